/*
 * Covers the VIP purchase screen: prices loaded from Stub fill activity.prices, tapping a cell
 * moves selectedPriceIndex, and the buy button either routes to LoginActivity or creates an order
 * that cannot be paid here. Every test goes through open(), which waits for the price list before
 * anything is asserted. buy() scrolls the button into view, taps it and idles. Tests start signed
 * out and call Stub.signIn before open when they need a session.
 */
package com.cyvato.chuantushizi.account

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performScrollToNode
import app.agreement.AgreementType
import app.manager.LoginManager
import com.cyvato.chuantushizi.network.data.VipPrice
import com.cyvato.chuantushizi.ui.module.login.LoginActivity
import com.cyvato.chuantushizi.ui.module.vip.VipActivity
import com.cyvato.chuantushizi.ui.module.web.WebActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class VipActivityTest {
    @get:Rule
    val composeClock = com.cyvato.chuantushizi.ComposeClockRule()

    @get:Rule
    val compose = createEmptyComposeRule()

    @After
    fun close() = Stub.closeAll()

    /**
     * Only a reset, no sign-in: the signed-out case is the default, and tests that buy sign in
     * themselves.
     */
    @Before
    fun signedOut() = Stub.reset()

    private fun open(): VipActivity {
        val activity = Stub.launch(VipActivity::class.java)
        // Blocks until the server's prices have arrived, so no test sees an empty list.
        Stub.idleUntil { activity.prices.isNotEmpty() }
        return activity
    }

    private fun buy() {
        // The button can lie below the visible area of the 360x740-dp-free default screen, so the
        // scrollable container is scrolled to it before the click.
        compose.onNode(hasScrollToNodeAction()).performScrollToNode(hasText("立即开通"))
        compose.onNodeWithText("立即开通").performClick()
        // A fixed span of 300 gives the click's navigation or request time to start.
        Stub.idleUntil(300)
    }

    @Test
    fun pricesFromTheServerAreShownOnePerCellAndSelectable() {
        val activity = open()
        // The list keeps the server's order, so 年度会员 sits at index 2; the selection check below
        // relies on that.
        assertEquals(listOf("月度会员", "季度会员", "年度会员", "永久会员"), activity.prices.map { it.name })
        compose.onNodeWithText("¥98.00").assertExists()  // the discounted price, with the origin price struck through
        compose.onNodeWithText("¥198.00").assertExists()
        compose.onNodeWithText("年度会员").performClick()
        // Tapping a cell sets selectedPriceIndex to that cell's list index: the third entry gives
        // 2.
        assertEquals(2, activity.selectedPriceIndex.value)
    }

    @Test
    fun buyingSignedOutAsksForSignIn() {
        val activity = open()
        buy()
        // Signed out, the button makes no order and starts LoginActivity instead, read from
        // Robolectric's record of started activities.
        assertEquals(LoginActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }

    @Test
    fun buyingMakesAnOrderThatStaysUnpaidSoVipStaysOff() {
        Stub.signIn()
        val activity = open()
        // A plan the server lists is chosen, so the order itself is accepted.
        compose.onNodeWithText("年度会员").performClick()
        buy()
        Stub.idleUntil { ShadowToast.getTextOfLatestToast() != null }
        // The order was made (the stub answered); paying needs the WeChat app, which isn't here.
        assertEquals("未安装微信客户端，无法支付", ShadowToast.getTextOfLatestToast())
        // Once payment cannot start, the button is enabled again, and VIP stays off because no
        // payment was confirmed.
        assertTrue(activity.purchaseEnabled.value)
        assertFalse(LoginManager.isVipActive)
    }

    @Test
    fun aRefusedOrderIsReportedAndTheButtonWorksAgain() {
        Stub.signIn()
        val activity = open()
        // A price with id 999 that the server does not list is appended, so order creation is
        // refused; the toast must begin with 创建订单失败.
        activity.prices.add(VipPrice(id = 999, name = "已下架套餐", originPrice = "1.00"))
        // lastIndex points at the entry just appended.
        activity.selectedPriceIndex.value = activity.prices.lastIndex
        buy()
        Stub.idleUntil { ShadowToast.getTextOfLatestToast() != null }
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("创建订单失败"))
        // After the refusal the button must work again rather than stay disabled.
        assertTrue(activity.purchaseEnabled.value)
    }

    @Test
    fun agreementLinksOpenTheWebScreen() {
        val activity = open()
        compose.onNode(hasScrollToNodeAction()).performScrollToNode(hasText("《服务协议》"))
        compose.onNodeWithText("《服务协议》").performClick()
        val page = shadowOf(activity).nextStartedActivity
        assertEquals(WebActivity::class.java.name, page.component?.className)
        // The agreement kind travels to WebActivity as the serializable extra "type".
        assertEquals(AgreementType.USER_AGREEMENT, page.getSerializableExtra("type"))
    }
}
