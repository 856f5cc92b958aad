// Stands in for the app's missing mine (我的) tab page: the user row (the logged-in user's name and avatar,
// opening the own page; logged out, 登录/注册, which opens the login screen) and a row for each mine screen that
// no other screen opens. All rows but the settings go through the login gate (LoginHelper).
package com.galtelix.xmx.mine

import android.widget.TextView
import androidx.core.os.bundleOf
import com.galtelix.xmx.basic.vm.AbsViewModel
import com.galtelix.xmx.common.base.fragment.BaseFragment
import com.galtelix.xmx.common.ext.dp
import com.galtelix.xmx.common.ext.loadAvatar
import com.galtelix.xmx.common.ext.navigate
import com.galtelix.xmx.common.util.LoginHelper
import com.galtelix.xmx.common.util.UserSession
import com.galtelix.xmx.mine.databinding.MineFragmentMainBinding
import com.galtelix.xmx.repository.entity.event.LoginStatusEvent
import com.jeremyliao.liveeventbus.LiveEventBus
import com.lxj.xpopup.impl.BottomListPopupView

class MineMainFragment : BaseFragment<MineFragmentMainBinding, MineMainViewModel>() {

    /** Each row's title and what a tap on it does. */
    private val rows: List<Pair<String, () -> Unit>> = listOf(
        "个人帖子" to { open("/mine/activity/user/post") },
        "回复" to { open("/mine/activity/user/comment") },
        "收藏" to { open("/mine/activity/user/like") },
        "足迹" to { open("/mine/activity/user/foot/mark") },
        "我的关注" to { open("/mine/activity/own/fan/or/follow") },
        "我的粉丝" to { open("/mine/activity/fan/or/follow", "userId" to UserSession.userId, "type" to "fans") },
        "消息" to { if (LoginHelper.checkLogin(requireActivity())) showMessageKinds() },
        "对联" to { open("/mine/activity/couplet") },
        "申请" to { open("/mine/activity/user/apply") },
        "推荐商家" to { open("/mine/activity/businesses/recommend") },
        "积分" to { open("/mine/activity/integral") },
        "设置" to { navigate(requireActivity(), "/mine/activity/setting") },
    )

    override fun getLayoutId() = R.layout.mine_fragment_main

    override fun createViewModel(): AbsViewModel = MineMainViewModel()

    override fun initView() {
        mBinding.userItem.setOnClickListener { open("/mine/activity/user", "id" to UserSession.userId) }
        for ((title, onClick) in rows) {
            mBinding.llRows.addView(TextView(requireContext()).apply {
                text = title
                setPadding(16.dp, 12.dp, 16.dp, 12.dp)
                setOnClickListener { onClick() }
            })
        }
        showUser()
        LiveEventBus.get(LoginStatusEvent::class.java).observe(this) { showUser() }
    }

    /** Each kind of message that the message list draws: its title, type and interactType. */
    private val messageKinds = listOf(Triple("评论", "MESSAEG_TYPE_COMMENT", ""), Triple("关注", "MESSAEG_TYPE_FOLLOW", ""),
        Triple("系统消息", "MESSAEG_TYPE_SYSTEM", ""), Triple("推送", "MESSAEG_TYPE_PUSH", ""), Triple("盖章", "MESSAEG_TYPE_SEAL", ""),
        Triple("求助", "MESSAEG_TYPE_INTERACT", "help"), Triple("测评", "MESSAEG_TYPE_INTERACT", "vote"), Triple("反馈", "MESSAEG_TYPE_INTERACT", "feedback"))

    /** 消息: the kinds of message; the one tapped opens the message list of its type. */
    private fun showMessageKinds() = BottomListPopupView(requireContext(), 0, 0)
        .setStringData("消息", messageKinds.map { it.first }.toTypedArray(), null)
        .setOnSelectListener { i, title -> open("/common/activity/load/fragment", "path" to "/mine/fragment/user/message/list", "isShowTitle" to true,
            "title" to title, "bundle" to bundleOf("type" to messageKinds[i].second, "interactType" to messageKinds[i].third)) }.show()

    /** Opens [path] with [extras] when a user is logged in; else the login gate opens the login screen. */
    private fun open(path: String, vararg extras: Pair<String, Any>) {
        if (LoginHelper.checkLogin(requireActivity())) navigate(requireActivity(), path, bundleOf(*extras))
    }

    private fun showUser() {
        mBinding.tvUserName.text = if (UserSession.isLogin()) UserSession.username else getString(R.string.mn_login_item)
        mBinding.ivAvatar.loadAvatar(UserSession.avatar, R.drawable.avatar_noone)
    }
}
