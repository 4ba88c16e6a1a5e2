/*
 * Composable content for the signature page's top app bar. At the start is a back icon that calls
 * onDone with true; the title 添加签名 is centred; at the end is a 完成 text that sets the enable state
 * to true. Both click actions are remembered in the composition and rebuilt only when onDone or
 * enable changes, or when nothing has been stored yet. The whole body is skipped when the change
 * flags show its inputs unchanged and the composer allows skipping.
 */
package com.cyvato.chuantushizi.ui.module.editor;

import androidx.compose.foundation.layout.BoxScope;
import androidx.compose.material.TextKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.painter.Painter;
import androidx.compose.ui.res.PainterResources_androidKt;
import androidx.compose.ui.unit.TextUnitKt;

import com.cyvato.chuantushizi.R;

import app.ui.common.CommonCompose;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import app.theme.ColorTokens;

public final class SignTopBar extends Lambda implements Function3 {
    public final Function1<Boolean, Unit> onDone;
    public final MutableState<Boolean> enable;

    @Override
    // kotlin.jvm.functions.Function3
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        BoxScope bar = (BoxScope) obj;
        Composer composer = (Composer) obj2;
        int changed = ((Number) obj3).intValue();
        Intrinsics.checkNotNullParameter(bar, "$this$CommonTopAppBar");
        // If the caller's flags do not already say whether bar changed, the composer is asked and
        // its answer is merged into them. The body then runs unless the combined flags show
        // nothing changed and the composer permits skipping.
        if ((((changed & 14) == 0 ? changed | (composer.changed(bar) ? 4 : 2) : changed) & 91) != 18 || !composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1028484574, changed, -1, "com.cyvato.chuantushizi.ui.module.editor.SignPage.<anonymous>.<anonymous>.<anonymous> (SignCompose.kt:79)");
            }
            Painter painter = PainterResources_androidKt.painterResource(R.drawable.back, composer, 0);
            Modifier.Companion modifierCompanion = Modifier.Companion;
            Alignment.Companion alignmentCompanion = Alignment.Companion;
            Modifier startModifier = bar.align(modifierCompanion, alignmentCompanion.getCenterStart());
            Function1<Boolean, Unit> onDone = this.onDone;
            // Remember group: the TrueCallbackAction stored at this slot is reused across
            // recompositions and replaced only when onDone differs or the slot is still empty.
            composer.startReplaceableGroup(1157296644);
            boolean invalid = composer.changed(onDone);
            Object backAction = composer.rememberedValue();
            if (invalid || backAction == Composer.Companion.getEmpty()) {
                backAction = new TrueCallbackAction(onDone);
                composer.updateRememberedValue(backAction);
            }
            composer.endReplaceableGroup();
            // The remembered back action is the icon's click handler, so tapping back reports true
            // to onDone.
            CommonCompose.CommonIcon(painter, startModifier, null, null, null, (Function0) backAction, composer, 8, 28);
            CommonCompose.CommonTitle("添加签名", bar.align(modifierCompanion, alignmentCompanion.getCenter()), 0L, composer, 6, 4);
            long color = CommonCompose.buttonPrimary;
            long fontSize = TextUnitKt.getSp(14);
            Modifier endModifier = bar.align(modifierCompanion, alignmentCompanion.getCenterEnd());
            MutableState<Boolean> enable = this.enable;
            // Same remember pattern, keyed on the enable state holder, so a new EnableStateAction
            // is built only when a different holder is passed in.
            composer.startReplaceableGroup(1157296644);
            boolean invalid2 = composer.changed(enable);
            Object doneAction = composer.rememberedValue();
            if (invalid2 || doneAction == Composer.Companion.getEmpty()) {
                doneAction = new EnableStateAction(enable);
                composer.updateRememberedValue(doneAction);
            }
            composer.endReplaceableGroup();
            // clickableWithoutRipple makes the 14sp text tappable with no ripple; the tap sets
            // enable to true instead of calling onDone.
            CommonCompose.Text("完成", CommonCompose.clickableWithoutRipple(endModifier, (Function0) doneAction), color, fontSize, composer, 0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            // Skipping keeps this group's previous output without re-running the body.
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    public SignTopBar(Function1<? super Boolean, Unit> onDone, int mode, MutableState<Boolean> enable) {
        super(3);
        this.onDone = (Function1<Boolean, Unit>) onDone;
        this.enable = enable;
    }
}
