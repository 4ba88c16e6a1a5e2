/*
 * Shows the VIP page with the activity's prices, current selection and purchase flag, sending
 * selection and purchase clicks back to the activity.
 */
package com.cyvato.chuantushizi.ui.module.vip

import androidx.compose.runtime.Composable

import app.ui.common.InitImmersionBar
import app.theme.ColorTokens
import app.vip.ui.VipPageView

@Composable
fun VipPageContent(activity: VipActivity) {
            InitImmersionBar(ColorTokens.background, false)
            VipPageView(activity.prices, activity.selectedPriceIndex.value, activity.purchaseEnabled.value, SelectVipPriceAction(activity), PurchaseClickAction(activity))
}
