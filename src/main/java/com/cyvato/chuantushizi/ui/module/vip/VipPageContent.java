package com.cyvato.chuantushizi.ui.module.vip;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import app.ui.common.CommonCompose;
import app.theme.ColorTokens;
import app.vip.ui.VipPageViewKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

/**
 * VIP screen content: status bar colour, then the price list bound to the activity's selection and
 * purchase state.
 */
public final class VipPageContent extends Lambda implements Function2 {
    public final VipActivity activity;

    public VipPageContent(VipActivity vipActivity) {
        super(2);
        this.activity = vipActivity;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int i = ((Number) obj2).intValue();
        if ((i & 11) != 2 || !composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-2132623226, i, -1, "com.cyvato.chuantushizi.ui.module.vip.VipActivity.onCreate.<anonymous>.<anonymous> (VipActivity.kt:99)");
            }
            CommonCompose.InitImmersionBar(ColorTokens.background, false, composer, 54, 0);
            // Reading selectedPriceIndex and purchaseEnabled here subscribes this group, so a
            // change to either recomposes the page.
            VipPageViewKt.VipPageView(this.activity.prices, ((Number) this.activity.selectedPriceIndex.getValue()).intValue(), this.activity.purchaseEnabled.getValue().booleanValue(), new SelectVipPriceAction(this.activity), new PurchaseClickAction(this.activity), composer, 0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
