/*
 * Exercises two common-popup paths against TestBackend, with a fresh logged-in user created in
 * setUp. The first shows TopicAwardInfoPopup in a Robolectric activity over a seeded award_info
 * row and a linked reward row. The second runs CoupletViewModel's fetch and send requests. The
 * award test reads the bound texts and the winner count. The couplet test reads the view model's
 * LiveData and then queries the given list through the user service directly.
 */
package com.galtelix.xmx.common.popup

import app.ui.click.data.api.TestBackend.waitFor
import androidx.appcompat.app.AppCompatActivity
import app.ui.click.data.api.TestBackend
import com.alibaba.fastjson.JSONObject
import com.galtelix.xmx.common.databinding.CommonPopupTopicAwardInfoBinding
import com.galtelix.xmx.common.ext.showPopup
import com.galtelix.xmx.repository.entity.CoupletBean
import com.galtelix.xmx.repository.entity.common.UserInfoBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** The common popups' requests: the award popup (shown whole) and the couplet view model, through the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class CommonPopupsTest {

    /**
     * Holds the user returned by login in setUp; the award test uses its id to make that user the
     * winner.
     */
    private lateinit var me: UserInfoBean

    @Before
    fun setUp() {
        TestBackend.init()
        me = TestBackend.login("135" + (10_000_000..99_999_999).random())
    }


    @Test
    fun awardPopupShowsTheAwardAndItsWinner() {
        // trim strips any [, ] and " characters from both ends of what seed returns, and what
        // remains is used as the award id.
        val id = TestBackend.seed("award_info", """{"title":"话题豪礼","content":"c","award":{"title":"台灯","rewardAwardStock":3}}""")
            .trim('[', ']', '"')
        // The reward row points at the seeded award and at the logged-in user, giving the popup
        // exactly one winner, which the childCount of 1 below checks.
        TestBackend.seed("reward", """{"awardId":"$id","userId":"${me.id}","officeRewardAward":{"title":"台灯"}}""")
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val popup = TopicAwardInfoPopup(activity, id).showPopup()
        waitFor("award shown") { runCatching { popup.mBinding.tvTitle.text.toString() == "话题豪礼" }.getOrDefault(false) }
        val b = popup.mBinding as CommonPopupTopicAwardInfoBinding
        // The expected text joins the award's title with its rewardAwardStock of 3 as "title x3".
        assertEquals("台灯 x3", b.tvAward.text.toString())
        assertEquals(1, b.vfUsers.childCount)
        // its 300dp content shows whole at the default size: XPopup caps only a wrap or match width
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS)
        TestBackend.placed(popup.popupImplView)
    }

    @Test
    fun aSentCoupletIsListedAsGivenAndTemplatesLoad() {
        TestBackend.seed("couplet_template", """{"top":"上联","bottom":"下联","center":"横批"}""")
        val vm = CoupletViewModel()
        vm.fetchCouplets()
        waitFor("templates") { vm.coupletsResult.value != null }
        assertTrue(vm.coupletsResult.value!!.data!!.any { it.center == "横批" })

        // The couplet goes to another user's id, beneFactorUserId, while the sender is this run's
        // freshly logged-in user.
        vm.sendCouplet(JSONObject().apply { this["beneFactorUserId"] = "u-friend"; this["couplet"] = CoupletBean("春", "福", "安") })
        waitFor("sent") { vm.sendResult.value != null }
        // getCouplets is called synchronously with execute(), bypassing the view model, and must
        // hold exactly the one couplet just sent.
        val given = app.ui.click.data.network.ApiServices.userService.getCouplets("give", "", 20).execute().body()!!
        assertEquals(1, given.size)
        assertTrue(TestBackend.table("couplet").contains("u-friend"))
    }
}
