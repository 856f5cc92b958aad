/*
 * Covers the refund page in two flows, both started through ARouter with type returnProdAndRefund
 * and a shopUrlInfo JSON string. In the edit flow, an order of 2 items and a refund pointing at it
 * are seeded, and only the refundId is passed. The page must load reason and count, log that
 * service is not available, and resubmit with the count lowered to 1. The new-refund flow passes
 * isFirst and the order data, then picks a reason and submits. It follows the started
 * ShopWebActivity, whose URL tail must occur in the refund table.
 */
package com.galtelix.xmx.mine.ui.refund

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.widget.TextView
import app.ui.click.data.api.TestBackend
import com.alibaba.android.arouter.launcher.ARouter
import com.galtelix.xmx.mine.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowLooper

/** The refund page opened by its route edits a refund held by the server; its service button reaches 7moor; a new refund, its reason picked from the reason row, opens its shop page. */
@RunWith(RobolectricTestRunner::class)
class RefundsActivityTest {

    private fun settle(until: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 15000
        while (!until() && System.currentTimeMillis() < deadline) { ShadowLooper.idleMainLooper(); Thread.sleep(5) }
    }

    @Test
    fun anEditedRefundIsResubmittedAndServiceIsNotAvailable() {
        TestBackend.init()
        val me = TestBackend.login("139" + (10_000_000..99_999_999).random())
        // The order carries prodCount 2 and payAmount 60, matching the refund's refundAmount, so
        // the page starts with 2 items to decrease from.
        val order = TestBackend.seed("order", """{"prodCount":2,"prodPrice":"30","payAmount":60.0}""").trim('[', ']', '"')
        val refund = TestBackend.seed("refund", """{"userId":"${me.id}","orderId":"$order","reason":"商家发错货",
            "explain":"发成了红色","refundAmount":"60.0"}""").trim('[', ']', '"')

        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        ARouter.getInstance().build("/mine/activity/refund").withString("type", "returnProdAndRefund")
            .withString("shopUrlInfo", """{"datas":{"refundId":"$refund"}}""").navigation(from)
        var intent: Intent? = null
        settle { shadowOf(from).nextStartedActivity?.also { intent = it } != null }
        val page = Robolectric.buildActivity(RefundsActivity::class.java, intent).setup().get()
        val reason = page.findViewById<TextView>(R.id.tvCargoWhy)
        // The reason text stays empty until the refund is loaded, so non-empty text marks the load
        // as done before the count is read.
        settle { reason.text.isNotEmpty() }
        assertEquals("商家发错货", reason.text.toString())
        assertEquals("2", page.findViewById<TextView>(R.id.tvShopNumber).text.toString())

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        page.findViewById<android.view.View>(R.id.btnService).performClick()
        // single() fails if the KfStartHelper tag logged zero or several messages, so the click
        // must log exactly one, containing "not available".
        assertTrue(ShadowLog.getLogsForTag("KfStartHelper").single().msg.contains("not available"))

        // One decrease takes the count from 2 to 1, the value the server record must hold after
        // submit.
        page.findViewById<android.view.View>(R.id.btnDecrease).performClick()
        page.findViewById<android.view.View>(R.id.btnSubmit).performClick()
        // this refund's record: other tests' refunds hold a count too
        fun count() = org.json.JSONArray(TestBackend.table("refund")).let { a -> (0 until a.length()).map(a::getJSONObject) }
            .first { it.optString("_id") == refund }.optInt("refundProdCount")
        // optInt gives 0 while refundProdCount is absent, so polling for non-zero waits for the
        // submit to reach the record. first throws if the refund id is missing from the table.
        settle { count() != 0 }
        assertEquals(1, count())
    }

    @Test
    fun aNewRefundOpensItsShopPage() {
        TestBackend.init()
        TestBackend.login("133" + (10_000_000..99_999_999).random())
        // Only the order is seeded here; the refund's id is not known to the test and is found
        // later through the shop URL.
        val order = TestBackend.seed("order", """{"prodCount":2,"prodPrice":"30","payAmount":60.0}""").trim('[', ']', '"')
        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        ARouter.getInstance().build("/mine/activity/refund").withString("type", "returnProdAndRefund")
            .withString("shopUrlInfo", """{"isFirst":true,"datas":{"_id":"$order","payAmount":"60","prodCount":2}}""").navigation(from)
        var intent: Intent? = null
        settle { shadowOf(from).nextStartedActivity?.also { intent = it } != null }
        val page = Robolectric.buildActivity(RefundsActivity::class.java, intent).setup().get()
        // the reason row, tapped, offers the reasons; the one tapped is the refund's
        TestBackend.tap(page.findViewById(R.id.linearReason))
        // isShown, not mere presence, is required, so the tap waits until the reason choice is
        // actually visible.
        settle { TestBackend.shown(page, "商家发错货")?.isShown == true }
        TestBackend.tap(TestBackend.shown(page, "商家发错货")!!)
        assertEquals("商家发错货", page.findViewById<TextView>(R.id.tvCargoWhy).text.toString())
        // Setting text on the EditText through the TextView type replaces what it holds.
        page.findViewById<TextView>(R.id.editFeedback).text = "发成了红色"
        page.findViewById<android.view.View>(R.id.btnSubmit).performClick()

        var shop: Intent? = null
        settle { shadowOf(page).nextStartedActivity?.also { shop = it } != null }
        assertEquals("com.galtelix.xmx.common.web.page.ShopWebActivity", shop?.component?.className)
        val web = Robolectric.buildActivity(com.galtelix.xmx.common.web.page.ShopWebActivity::class.java, shop).setup().get()
        assertTrue(web.resolvedUrl, web.resolvedUrl.startsWith(com.galtelix.xmx.core.AppConfig.webUrlPrefix))
        // Stripping AppConfig.webUrlPrefix leaves the URL's tail. Finding that tail in the refund
        // table ties the opened page to a stored refund.
        assertTrue(TestBackend.table("refund").contains(web.resolvedUrl.removePrefix(com.galtelix.xmx.core.AppConfig.webUrlPrefix)))
    }
}
