/*
 * Composable content lambda that draws SignComposeKt.SignBar from the signature list, the selected
 * sticker and index states, and the two selection callbacks, all captured at construction. It also
 * passes a new OpenDrawerAction built from the captured drawer state and coroutine scope, and
 * derives SignBar's flags from the caller's packed flags.
 */
package com.cyvato.chuantushizi.ui.module.editor;

import android.graphics.Bitmap;

import androidx.compose.material.BottomDrawerState;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableState;

import java.util.List;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

import kotlinx.coroutines.CoroutineScope;

import com.xiaopo.flying.sticker.SignatureDrawableItem;

public final class SignBarContent extends Lambda<Unit> implements Function2<Composer, Integer, Unit> {
    public final List<Pair<String, Bitmap>> $signs;
    public final MutableState<SignatureDrawableItem> $selectedSticker;
    public final MutableState<Integer> $selectedIndex;
    public final Function1<Bitmap, Unit> $onBitmapSelected;
    public final Function1<String, Unit> $onTextSelected;
    public final int $flags;
    public final CoroutineScope $scope;
    public final BottomDrawerState $drawerState;

    public SignBarContent(List<Pair<String, Bitmap>> signs, MutableState<SignatureDrawableItem> selectedSticker, MutableState<Integer> selectedIndex, Function1<? super Bitmap, Unit> onBitmapSelected, Function1<? super String, Unit> onTextSelected, int flags, CoroutineScope scope, BottomDrawerState drawerState) {
        super(2);
        this.$signs = signs;
        this.$selectedSticker = selectedSticker;
        this.$selectedIndex = selectedIndex;
        this.$onBitmapSelected = (Function1<Bitmap, Unit>) onBitmapSelected;
        this.$onTextSelected = (Function1<String, Unit>) onTextSelected;
        this.$flags = flags;
        this.$scope = scope;
        this.$drawerState = drawerState;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Unit invoke(Composer composer, Integer num) {
        // With masked change flags equal to 2 and a composer that allows skipping, nothing is
        // drawn and skipToGroupEnd keeps the previous group.
        if (((num.intValue() & 11) ^ 2) != 0 || !composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(969188886, num.intValue(), -1, "com.cyvato.chuantushizi.ui.module.editor.SignPage.<anonymous>.<anonymous> (SignCompose.kt:99)");
            }
            // Bit fields are lifted out of $flags and OR-ed with the constant 56: (flags >> 6) &
            // 896 keeps bits 7 to 9, and (flags >> 9) masked with 7168 and 57344 keeps bits 10 to
            // 15. For flags = 32768, 32768 >> 6 = 512 and 512 & 896 = 512, while 32768 >> 9 = 64
            // hits neither upper mask, giving 512 | 56 = 568.
            SignComposeKt.SignBar(this.$signs, this.$selectedSticker, this.$selectedIndex, this.$onBitmapSelected, this.$onTextSelected, new OpenDrawerAction(this.$drawerState, this.$scope), composer, ((this.$flags >> 6) & 896) | 56 | ((this.$flags >> 9) & 7168) | ((this.$flags >> 9) & 57344));
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
