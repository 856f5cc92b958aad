package com.galtelix.xmx.prod.ui.prodRecommend

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import com.galtelix.xmx.R
import com.galtelix.xmx.common.login.VerifyCodeActivity
import app.ui.click.data.api.TestBackend
import com.alibaba.android.arouter.launcher.ARouter
import com.galtelix.xmx.common.login.LoginActivity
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

/**
 * A recommendation with a lottery (/prod/activity/prodRecommend): its detail is shown with its bars' buttons and counts, the
 * draw button asks a logged-out user to log in (each time; the login page's 输入验证码 opens the code page) and draws the
 * user's first code, and the service button goes through KfChatStartAction to the 7moor stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class ProdRecommendActivityTest {

    private fun idleUntil(check: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 15000
        while (!check() && System.currentTimeMillis() < deadline) {
            Thread.sleep(5); ShadowLooper.idleMainLooper()
        }
    }

    @Test
    fun theRecommendationDrawsALotteryCodeAndAsksTheKfStandIn() {
        TestBackend.init()
        val id = TestBackend.seed("prodRecommend", """{"title":"露营灯","summary":"三档","openLottery":true,"lotteryIntervalSecs":3600,
            "goods":[{"title":"灯"}],"unboxings":[{"content":"开箱"}]}""")
            .trim('[', ']', '"')
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)

        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        ARouter.getInstance().build("/prod/activity/prodRecommend").withString("id", id).navigation(from)
        var started = shadowOf(from).nextStartedActivity
        idleUntil { started = started ?: shadowOf(from).nextStartedActivity; started != null }
        val detail = Robolectric.buildActivity(ProdRecommendActivity::class.java, started).setup().get()
        val b = detail.binding
        idleUntil { b.tvTitle.text.toString() == "露营灯" && b.llLottery.visibility == View.VISIBLE }
        assertEquals("露营灯", b.tvTitle.text.toString())
        // no code drawn yet: the lottery part with its draw button shows (no error page over it)
        assertEquals(View.VISIBLE, b.llLottery.visibility)
        // back, like, share and 客服 show their art or word; the product and unboxing counts show in the bottom bar
        assertTrue(b.ivBack.drawable != null && b.ivLike.drawable != null && b.ivShare.text.isNotEmpty() && b.ivService.text.isNotEmpty())
        for (count in listOf(b.ivProds, b.ivUnboxings))
            assertTrue(count.run { TestBackend.placed(this); text == "1" && compoundPaddingTop + layout.height + compoundPaddingBottom <= height })

        // logged out, the draw asks to log in, again after the user backed out of the login page
        repeat(2) {
            b.tvDraw.performClick()
            var login: Intent? = null
            idleUntil { login = shadowOf(detail).nextStartedActivity; login != null }
            assertEquals(LoginActivity::class.java.name, login!!.component!!.className)
            val page = Robolectric.buildActivity(LoginActivity::class.java, login).setup()
            if (it == 0) { // its 输入验证码 opens the code page, whose boxes show whole
                page.get().findViewById<EditText>(R.id.phoneInput).setText("13900000000")
                page.get().findViewById<CheckBox>(R.id.agreementCheckBox).isChecked = true
                TestBackend.tap(page.get().findViewById(R.id.sendCodeButton))
                var code: Intent? = null
                idleUntil { code = shadowOf(page.get()).nextStartedActivity; code != null }
                TestBackend.placed(Robolectric.buildActivity(VerifyCodeActivity::class.java, code).setup().get().findViewById(R.id.tvCode1))
            }
            page.pause().stop().destroy()
        }
        val user = TestBackend.login("139" + (10_000_000..99_999_999).random())
        b.tvDraw.performClick()
        idleUntil { b.flowCodes.childCount == 1 }
        assertEquals("100001", (b.flowCodes.getChildAt(0) as TextView).text.toString())
        assertTrue(TestBackend.table("lottery_code").let { it.contains(id) && it.contains(user.id) })
        assertEquals(false, b.tvDraw.isEnabled)

        ShadowLog.clear()
        TestBackend.tap(b.ivService)
        val said = ShadowLog.getLogsForTag("KfStartHelper").single().msg
        assertTrue(said, said.contains(user.id) && said.endsWith("prodRecommend/$id from ProdRecommendActivity"))
    }
}
