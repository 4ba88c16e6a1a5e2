package app.editor.async;

import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.foundation.layout.SpacerKt;
import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.material.MaterialTheme;
import androidx.compose.material.TextKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.snapshots.SnapshotStateList;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.text.TextStyle;
import androidx.compose.ui.text.font.FontWeight;
import androidx.compose.ui.unit.Dp;

import com.cyvato.chuantushizi.network.data.VatInvoiceViewData;

import java.util.List;

/**
 * Draws one invoice entry. A row gets a labeled checkbox; any other entry gets a bold heading
 * followed by an 8dp spacer.
 */
public final class VatInvoiceItemsComposable extends s5.m_2 implements r5.r_2 {
    public final SnapshotStateList $checkedStates;
    public final r5.l_2 $onToggle;
    public final List $vatInvoiceItems;

    /**
     * The int argument is not used.
     */
    public VatInvoiceItemsComposable(SnapshotStateList list, SnapshotStateList list2, r5.l_2 callback, int i) {
        super(4);
        this.$vatInvoiceItems = list;
        this.$checkedStates = list2;
        this.$onToggle = callback;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3, Object obj4) {
        LazyItemScope lazyItemScope = (LazyItemScope) obj;
        int intValue = ((Number) obj2).intValue();
        Composer composer = (Composer) obj3;
        int intValue2 = ((Number) obj4).intValue();
        boolean z2 = false;
        s5.l_2.i(lazyItemScope, "$this$items");
        if ((intValue2 & 14) == 0) {
            intValue2 |= composer.changed(lazyItemScope) ? 4 : 2;
        }
        if ((intValue2 & 112) == 0) {
            intValue2 |= composer.changed(intValue) ? 32 : 16;
        }
        if ((intValue2 & 731) == 146 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return g5.s_2.a;
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-1091073711, intValue2, -1, "androidx.compose.foundation.lazy.itemsIndexed.<anonymous> (LazyDsl.kt:179)");
        }
        VatInvoiceViewData vatInvoiceViewData = (VatInvoiceViewData) this.$vatInvoiceItems.get(intValue);
        if (vatInvoiceViewData.getRow()) {
            // The group keys differ between the two branches so Compose does not mix up their
            // slots when an entry switches type.
            composer.startReplaceableGroup(304388848);
            List checkedStates = this.$checkedStates;
            // Out-of-range indices count as unchecked
            if (intValue >= 0 && intValue <= a2.j_2.G(checkedStates)) {
                z2 = true;
            }
            boolean isChecked = (Boolean) (z2 ? checkedStates.get(intValue) : Boolean.FALSE);
            String label = vatInvoiceViewData.getLabel();
            String value = vatInvoiceViewData.getValue();
            r5.l_2 onToggle = this.$onToggle;
            Integer originalIndex = Integer.valueOf(intValue);
            composer.startReplaceableGroup(511388516);
            boolean changed = composer.changed(onToggle) | composer.changed(originalIndex);
            Object callback = composer.rememberedValue();
            // The callback is rebuilt only when the callback or index changes; otherwise the
            // remembered one is reused.
            if (changed || callback == Composer.Companion.getEmpty()) {
                callback = new IndexedCallbackAction(onToggle, intValue);
                composer.updateRememberedValue(callback);
            }
            composer.endReplaceableGroup();
            LabeledCheckboxComposable.Content(label, value, isChecked, (r5.a) callback, composer, 0);
            composer.endReplaceableGroup();
        } else {
            composer.startReplaceableGroup(304388681);
            String value2 = vatInvoiceViewData.getValue();
            TextStyle h6 = MaterialTheme.INSTANCE.getTypography(composer, MaterialTheme.$stable).getH6();
            TextKt.Text__4IGK_g(value2, null, 0L, 0L, null, FontWeight.Companion.getBold(), null, 0L, null, null, 0L, 0, false, 0, 0, null, h6, composer, 196608, 0, 65502);
            SpacerKt.Spacer(SizeKt.height_3ABfNKs(Modifier.Companion, Dp.constructor_impl(8)), composer, 6);
            composer.endReplaceableGroup();
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        return g5.s_2.a;
    }
}
