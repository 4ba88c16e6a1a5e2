package app.vip.ui;

import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.unit.Dp;

import collections.ListUtils;

import com.cyvato.chuantushizi.network.data.VipPrice;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function4;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Renders one price cell; the selected index and list decide highlighting, and the unused
 * constructor argument is ignored.
 */
public final class VipPriceRowContent extends Lambda implements Function4<VipPrice, Dp, Composer, Integer, Unit> {
    public final Function1<VipPrice, Unit> $onPriceSelected;
    public final List<VipPrice> $prices;
    public final int $selectedIndex;

    public VipPriceRowContent(int selectedIndex, int unused, List<VipPrice> list, Function1<? super VipPrice, Unit> onPriceSelected) {
        super(4);
        this.$prices = list;
        this.$selectedIndex = selectedIndex;
        this.$onPriceSelected = (Function1<VipPrice, Unit>) onPriceSelected;
    }

    public final void invoke_Fx_hrF8(VipPrice data, float itemSize, Composer composer, int flags) {
        int dirty;
        Intrinsics.checkNotNullParameter(data, "data");
        // If the caller has not supplied the data's stability in the low bits, the composer is
        // asked: 4 means changed, 2 means the same.
        if ((flags & 14) == 0) {
            dirty = (composer.changed(data) ? 4 : 2) | flags;
        } else {
            dirty = flags;
        }
        // Same check for itemSize in bits 4 to 6: 32 means changed, 16 means the same.
        if ((flags & 112) == 0) {
            dirty |= composer.changed(itemSize) ? 32 : 16;
        }
        // A masked value of 146 means both inputs are unchanged, so the cell can be skipped.
        if ((dirty & 731) == 146 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return;
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-231084118, dirty, -1, "com.cyvato.chuantushizi.ui.module.vip.VipPageView.<anonymous>.<anonymous> (VipPageView.kt:172)");
        }
        // An out-of-range selectedIndex yields null, so no cell is selected.
        boolean selected = Intrinsics.areEqual(ListUtils.getOrNull(this.$selectedIndex, this.$prices), data);
        // The height is five quarters of the width; for example, an 80 dp width gives a 100 dp
        // height.
        Modifier modifier = SizeKt.size_VpY3zN4(Modifier.Companion, itemSize, Dp.constructor_impl(Dp.constructor_impl(5 * itemSize) / 4));
        Function1<VipPrice, Unit> onPriceSelected = this.$onPriceSelected;
        composer.startReplaceableGroup(511388516);
        boolean changed = composer.changed(onPriceSelected) | composer.changed(data);
        Object rememberedValue = composer.rememberedValue();
        // The click lambda is rebuilt only when the callback or the data changes, so clicks keep a
        // stable identity.
        if (changed || rememberedValue == Composer.Companion.getEmpty()) {
            rememberedValue = new PriceSelectAction(onPriceSelected, data);
            composer.updateRememberedValue(rememberedValue);
        }
        composer.endReplaceableGroup();
        // Only the data's change bits, dirty & 14, are forwarded to the item.
        VipPriceItemKt.VipPriceItem(data, selected, modifier, (Function0<Unit>) rememberedValue, composer, dirty & 14, 0);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    }

    @Override
    public Unit invoke(VipPrice vipPrice, Dp dp, Composer composer, Integer obj) {
        invoke_Fx_hrF8(vipPrice, dp.unbox_impl(), composer, obj.intValue());
        return Unit.INSTANCE;
    }
}
