/*
 * Turns a tapped VipPrice into a selection index by looking up its position in the activity's
 * prices list and writing that position to the selected-index state.
 */
package com.cyvato.chuantushizi.ui.module.vip;

import com.cyvato.chuantushizi.network.data.VipPrice;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class SelectVipPriceAction extends Lambda<Unit> implements Function1<VipPrice, Unit> {
    public final VipActivity activity;

    public SelectVipPriceAction(VipActivity vipActivity) {
        super(1);
        this.activity = vipActivity;
    }

    @Override
    public final Unit invoke(VipPrice vipPrice) {
        Intrinsics.checkNotNullParameter(vipPrice, "it");
        int index = this.activity.getPrices().indexOf(vipPrice);
        // An unknown price leaves the selection unchanged. Because indexOf uses equals and returns
        // the first match, with prices [a, b, b] tapping either b selects index 1.
        if (index != -1) {
            this.activity.getSelectedPriceIndex().setValue(Integer.valueOf(index));
        }
        return Unit.INSTANCE;
    }
}
