/*
 * A full-screen popup that lets a logged-in user give a seal to one target: an unboxing post, a
 * topic, a comment, a comment reply or a user need. Each constructor records a type string, the
 * target id, the owner's id, the starting seal count and the entity, and initRefresh then draws
 * the header from whichever entity is set. initAdapter asks the CircleViewModel for the list of
 * sealing users and for today's seal allowance, and initObservers routes those results to the list
 * and to the daily-chance panel. The seal button sends type, typeId and userId through the view
 * model, and any of eight result streams then shows the reward popup, runs the caller's callback
 * and closes this popup.
 */
package com.galtelix.xmx.circle.ui.popup

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import android.content.Context
import com.galtelix.xmx.repository.network.handle
import com.galtelix.xmx.common.ext.isNotNullOrEmpty
import com.galtelix.xmx.common.ext.showPopup
import com.galtelix.xmx.common.util.ActivityStackManager
import com.galtelix.xmx.circle.databinding.CirclePopupSealBinding
import com.galtelix.xmx.circle.ui.popup.SealInfoRequest
import com.galtelix.xmx.common.SealUsersRequest
import com.galtelix.xmx.circle.ui.popup.SealUserItemBinder
import com.galtelix.xmx.common.util.UserAvatarHelper
import com.galtelix.xmx.common.util.LoginGuard as UserModelUtils

import android.animation.ObjectAnimator
import android.text.Html
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator

import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ToastUtils
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.galtelix.xmx.circle.R
import com.galtelix.xmx.circle.ui.CircleViewModel
import com.galtelix.xmx.common.base.BaseContentViewModel
import com.galtelix.xmx.common.base.BaseViewModel
import com.galtelix.xmx.common.base.popup.GetDogFoodPopup
import com.galtelix.xmx.common.base.popup.core.XmxFullScreenPopup
import com.galtelix.xmx.repository.entity.UserNeedBean
import com.galtelix.xmx.repository.entity.common.CommentBean
import com.galtelix.xmx.repository.entity.common.ReturnIdBean
import com.galtelix.xmx.repository.entity.common.TopicBean
import com.galtelix.xmx.repository.entity.common.UnboxingBean
import com.galtelix.xmx.repository.entity.common.UserBean
import com.galtelix.xmx.repository.network.Resource

class SealPopup : XmxFullScreenPopup<CirclePopupSealBinding, BaseViewModel> {

    /**
     * Selects the initRefresh branch and is the type sent by onSealButtonClick; initRefresh can
     * overwrite it, so the value sent may differ from the one passed in.
     */
    private var type: String = ""
    var typeId: String = ""
    var userId: String = ""
    /**
     * Taken once from the entity in the constructor and never updated here; it is read only by
     * onSealShowClick.
     */
    private var sealCount: Int = 0
    private var unboxing: UnboxingBean? = null
    private var comment: CommentBean? = null
    private var commentReply: CommentBean.CommentReplyBean? = null
    private var userNeed: UserNeedBean? = null
    private var topic: TopicBean? = null

    /**
     * Set by every constructor and run by showRewardPopup after a successful seal, just before
     * dismiss.
     */
    private var callBack: (() -> Unit)? = null

    /**
     * Builds an unboxing target with type "unboxing"; initRefresh may switch it to "topic" if the
     * post has a topicId.
     */
    constructor(activity: AppCompatActivity, entity: UnboxingBean, callBack: (() -> Unit)) : super(activity) {
        this.type = "unboxing"
        this.typeId = entity.id
        this.userId = entity.user.objectId
        this.sealCount = entity.sealDetails?.count ?: 0
        this.unboxing = entity
        this.callBack = callBack
    }

    /** The unboxing lists' form: their host activity, the post, and what to redraw after a seal. */
    constructor(context: FragmentActivity, bean: UnboxingBean, onSealDetails: (() -> Unit)) :
        this(context as AppCompatActivity, bean, onSealDetails)

    /** The topic list's form: its context (the host activity), the topic, and what to redraw after a seal. */
    constructor(context: Context, entity: TopicBean, callBack: (() -> Unit)) : this(context as AppCompatActivity, entity, callBack)

    /**
     * Builds a topic target with type "topic", so initRefresh draws from topic and not from
     * userNeed.
     */
    constructor(activity: AppCompatActivity, entity: TopicBean, callBack: (() -> Unit)) : super(activity) {
        this.type = "topic"
        this.typeId = entity.id
        this.userId = entity.user.objectId
        this.sealCount = entity.sealDetails?.count ?: 0
        this.topic = entity
        this.callBack = callBack
    }

    /**
     * The caller chooses the type, and it must match one of the initRefresh labels, or no header
     * is drawn. The owner id falls back from objectId to _id and then to an empty string.
     */
    constructor(activity: AppCompatActivity, type: String, entity: CommentBean, callBack: (() -> Unit)) : super(activity) {
        this.type = type
        this.typeId = entity.id
        this.userId = entity.user?.objectId ?: (entity.user?._id ?: "")
        this.sealCount = entity.sealDetails?.count ?: 0
        this.comment = entity
        this.callBack = callBack
    }

    /**
     * Like the CommentBean form, but it stores commentReply, which only the two "_comment_comment"
     * branches of initRefresh read.
     */
    constructor(activity: AppCompatActivity, type: String, entity: CommentBean.CommentReplyBean, callBack: (() -> Unit)) : super(activity) {
        this.type = type
        this.typeId = entity.id
        this.userId = entity.user?.objectId ?: (entity.user?._id ?: "")
        this.sealCount = entity.sealDetails?.count ?: 0
        this.commentReply = entity
        this.callBack = callBack
    }

    /**
     * Calling toString on a null objectId gives the text "null" and not an empty string.
     * sealDetails is read without a null check.
     */
    constructor(activity: AppCompatActivity, type: String, entity: UserNeedBean, callBack: (() -> Unit)) : super(activity) {
        this.type = type
        this.typeId = entity.id
        this.userId = entity.user?.objectId.toString()
        this.sealCount = entity.sealDetails.count
        this.userNeed = entity
        this.callBack = callBack
    }

    /**
     * Casts the base class's mBinding on each access, so it is only usable after the base class
     * has inflated the layout.
     */
    private val sealBinding: CirclePopupSealBinding
        get() = mBinding as CirclePopupSealBinding

    private var animator: android.animation.ObjectAnimator? = null

    /**
     * Every later use casts mViewModel back to CircleViewModel, or to BaseContentViewModel in
     * onSealButtonClick, so a different type here would throw ClassCastException at those casts.
     */
    override fun newViewModel(): BaseViewModel {
        return createViewModel(CircleViewModel::class.java)
    }

    override fun getLayoutId(): Int {
        return R.layout.circle_popup_seal
    }

    /**
     * isLogin is called with true, and when it returns false the popup closes before any request
     * is sent. Otherwise the two requests report back through the users and reportResult
     * observers.
     */
    override fun initAdapter() {
        if(!UserModelUtils.isLogin(mActivity,true)){
            dismiss()
            return
        }
        (mViewModel as CircleViewModel).fetchResource(SealUsersRequest(mViewModel as CircleViewModel, null))
        (mViewModel as CircleViewModel).fetchResource(SealInfoRequest(mViewModel as CircleViewModel, type, typeId, null))
    }

    override fun initViews() {

        // A listener makes the done overlay clickable, so taps on it do not reach the views
        // beneath.
        sealBinding.layoutSealDone.setOnClickListener { onEmptyClick(it) }

        sealBinding.ivClose.setOnClickListener { onCloseClick(it) }
        sealBinding.btnSeal.setOnClickListener { onSealButtonClick(it) }
        sealBinding.llSealCount.setOnClickListener { onSealShowClick(it) }


        sealBinding.ivSealListClose.setOnClickListener { hideSealView(it) }

    }

    /**
     * Ties UserBean items to SealUserItemBinder; this must be in place before handleCommentList
     * puts users into mDatas.
     */
    override fun initLoadState() {
        mAdapter.register(UserBean::class.java, SealUserItemBinder())
    }

    /**
     * Ten streams are observed with this popup as lifecycle owner. users feeds the list,
     * reportResult feeds the daily-chance panel, and the other eight all end in showRewardPopup.
     */
    override fun initObservers() {
        (mViewModel as CircleViewModel).users.observe(this) { handleCommentList(it) }
        (mViewModel as CircleViewModel).reportResult.observe(this) { handleSealInfo(it) }
        (mViewModel as CircleViewModel).replyResult.observe(this) { handleReplyResult(it) }
        (mViewModel as CircleViewModel).userNeedSealResult.observe(this) { handleUserNeedSealResult(it) }
        (mViewModel as CircleViewModel).homeSealResult.observe(this) { handleHomeSealResult(it) }
        (mViewModel as CircleViewModel).unsealResult.observe(this) { handleUnsealResult(it) }
        (mViewModel as CircleViewModel).rewardResult.observe(this) { handleRewardResult(it) }
        (mViewModel as CircleViewModel).sealResult.observe(this) { handleSealResult(it) }
        (mViewModel as CircleViewModel).topicSealResult.observe(this) { handleTopicSealResult(it) }
        (mViewModel as CircleViewModel).topicResult.observe(this) { handleCommentResult(it) }
    }

    /**
     * Draws the header from the entity that matches type. Each branch loads the avatar, appends a
     * fixed suffix to the username, sets fixed worth text and "x<count> >", and uses an HTML title
     * with a coloured span when sealDetails.official is non-null. Most branches also grey out and
     * disable the button when isSealed is true.
     */
    override fun initRefresh() {

        when (type) {
            "unboxing" -> {
                UserAvatarHelper.loadAvatar(sealBinding.ivAvatar, unboxing?.user, false)
                // A null user or username is turned into the text "null" by Kotlin's nullable
                // string concatenation, so the label is never empty.
                val name = unboxing?.user?.username + " 盖奖章"
                sealBinding.tvName.text = name
                sealBinding.tvSealWorth.text = "x10"
                sealBinding.tvSealCount.text = "x${unboxing?.sealDetails?.count} >"
                if (unboxing?.sealDetails?.official != null) {
                    sealBinding.tvSealTitle.text = Html.fromHtml("TA收到的勋章<font color = '#F5A623'>(包含扔扔认证)</font>")
                } else sealBinding.tvSealTitle.text = "TA收到的勋章"
                // The unboxing branch never disables the button. Because onSealButtonClick reads
                // type later, the rewrite below changes which type the seal request carries.
                val topicId = unboxing?.topicId
                // an unboxing linked to a topic is sealed with the "topic" type
                if (topicId.isNotNullOrEmpty()) {
                    type = "topic"
                }
            }
            "topic" -> {
                // topic is null when the popup was built from a constructor other than the
                // TopicBean ones, for example the UserNeedBean form given the type "topic", so
                // this half draws from userNeed.
                if (topic == null) {
                    UserAvatarHelper.loadAvatar(sealBinding.ivAvatar, userNeed?.user, false)
                    val name = userNeed?.user?.username + " 盖奖章"
                    sealBinding.tvName.text = name
                    sealBinding.tvSealWorth.text = "x10"
                    sealBinding.tvSealCount.text = "x${userNeed?.sealDetails?.count} >"
                    if (userNeed?.sealDetails?.official != null) {
                        sealBinding.tvSealTitle.text = Html.fromHtml("TA收到的勋章<font color = '#F5A623'>(包含扔扔认证)</font>")
                    } else sealBinding.tvSealTitle.text = "TA收到的勋章"
                    if (userNeed?.sealDetails?.isSealed == true) {
                        ToastUtils.showShort("ta已经收到你的勋章啦~")
                        sealBinding.btnSeal.setBackgroundResource(R.drawable.bg_e7_round20_all)
                        sealBinding.btnSeal.isEnabled = false
                    }
                } else {
                    UserAvatarHelper.loadAvatar(sealBinding.ivAvatar, topic?.user, false)
                    val name = topic?.user?.username + " 盖奖章"
                    sealBinding.tvName.text = name
                    sealBinding.tvSealWorth.text = "x10"
                    sealBinding.tvSealCount.text = "x${topic?.sealDetails?.count} >"
                    if (topic?.sealDetails?.official != null) {
                        sealBinding.tvSealTitle.text = Html.fromHtml("TA收到的勋章<font color = '#F5A623'>(包含扔扔认证)</font>")
                    } else sealBinding.tvSealTitle.text = "TA收到的勋章"
                    if (topic?.sealDetails?.isSealed == true) {
                        // Only the topic half uses this toast text; every other isSealed check
                        // shows the same shared message.
                        ToastUtils.showShort("今天已经给ta盖过啦~")
                        sealBinding.btnSeal.setBackgroundResource(R.drawable.bg_e7_round20_all)
                        sealBinding.btnSeal.isEnabled = false
                    }
                }
            }

            "home_activity_comment",
            "topic_comment",
            "user_need_comment" -> {
                UserAvatarHelper.loadAvatar(sealBinding.ivAvatar, comment?.user, false)
                val name = comment?.user?.username + " 盖奖章"
                sealBinding.tvName.text = name
                sealBinding.tvSealWorth.text = "x10"
                // The comment branches default a null count to 0. The reply branches below do not,
                // so a missing count there prints as "null".
                sealBinding.tvSealCount.text = "x${comment?.sealDetails?.count ?: 0} >"
                if (comment?.sealDetails?.official != null) {
                    sealBinding.tvSealTitle.text = Html.fromHtml("TA收到的勋章<font color = '#F5A623'>(包含扔扔认证)</font>")
                } else sealBinding.tvSealTitle.text = "TA收到的勋章"
                if (comment?.sealDetails?.isSealed == true) {
                    ToastUtils.showShort("ta已经收到你的勋章啦~")
                    sealBinding.btnSeal.setBackgroundResource(R.drawable.bg_e7_round20_all)
                    sealBinding.btnSeal.isEnabled = false
                }
            }

            "unboxing_comment" -> {
                UserAvatarHelper.loadAvatar(sealBinding.ivAvatar, comment?.user, false)
                val name = comment?.user?.username + " 盖奖章"
                sealBinding.tvName.text = name
                sealBinding.tvSealWorth.text = "x10"
                sealBinding.tvSealCount.text = "x${comment?.sealDetails?.count ?: 0} >"
                if (comment?.sealDetails?.official != null) {
                    sealBinding.tvSealTitle.text = Html.fromHtml("TA收到的勋章<font color = '#F5A623'>(包含扔扔认证)</font>")
                } else sealBinding.tvSealTitle.text = "TA收到的勋章"
                if (comment?.sealDetails?.isSealed == true) {
                    ToastUtils.showShort("ta已经收到你的勋章啦~")
                    sealBinding.btnSeal.setBackgroundResource(R.drawable.bg_e7_round20_all)
                    sealBinding.btnSeal.isEnabled = false
                }
            }

            "topic_comment_comment" -> {
                // "topic_comment_comment" keeps its type, so the request is sent with it
                // unchanged.
                UserAvatarHelper.loadAvatar(sealBinding.ivAvatar, commentReply?.user, false)
                val name = commentReply?.user?.username + " 盖奖章"
                sealBinding.tvName.text = name
                sealBinding.tvSealWorth.text = "x10"
                sealBinding.tvSealCount.text = "x${commentReply?.sealDetails?.count} >"
                if (commentReply?.sealDetails?.official != null) {
                    sealBinding.tvSealTitle.text = Html.fromHtml("TA收到的勋章<font color = '#F5A623'>(包含扔扔认证)</font>")
                } else sealBinding.tvSealTitle.text = "TA收到的勋章"
                if (commentReply?.sealDetails?.isSealed == true) {
                    ToastUtils.showShort("ta已经收到你的勋章啦~")
                    sealBinding.btnSeal.setBackgroundResource(R.drawable.bg_e7_round20_all)
                    sealBinding.btnSeal.isEnabled = false
                }
            }

            "home_activity_comment_comment" -> {
                UserAvatarHelper.loadAvatar(sealBinding.ivAvatar, commentReply?.user, false)
                val name = commentReply?.user?.username + " 盖奖章"
                sealBinding.tvName.text = name
                sealBinding.tvSealWorth.text = "x10"
                sealBinding.tvSealCount.text = "x${commentReply?.sealDetails?.count} >"
                if (commentReply?.sealDetails?.official != null) {
                    sealBinding.tvSealTitle.text = Html.fromHtml("TA收到的勋章<font color = '#F5A623'>(包含扔扔认证)</font>")
                } else sealBinding.tvSealTitle.text = "TA收到的勋章"
                if (commentReply?.sealDetails?.isSealed == true) {
                    ToastUtils.showShort("ta已经收到你的勋章啦~")
                    sealBinding.btnSeal.setBackgroundResource(R.drawable.bg_e7_round20_all)
                    sealBinding.btnSeal.isEnabled = false
                }
                // The reply is drawn first and then sealed under the parent comment's type, so
                // onSealButtonClick sends "home_activity_comment" with the reply's own id.
                type = "home_activity_comment"
            }
        }


    }

    /**
     * The list sits inside layoutSealList, which stays hidden until onSealShowClick shows it.
     */
    override fun getMainRecyclerview(): RecyclerView {
        return sealBinding.rvSealUsers
    }

    /**
     * With no refresh layout and empty onRefresh and onLoadMore, the user list is loaded only
     * once, in initAdapter.
     */
    override fun getRefreshLayout(): SmartRefreshLayout? = null

    override fun onRefresh(refreshLayout: RefreshLayout) {

    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {

    }

    // consumes the click without doing anything
    private fun onEmptyClick(v: View?) {

    }

    /**
     * Replaces the whole list on each data result; only dataCallback is passed, so error and
     * loading states leave the list as it was.
     */
    private fun handleCommentList(resource: Resource<List<UserBean>>?) {
        resource.handle(
            dataCallback = {
                mDatas.clear()
                mDatas.addAll(it)
                mAdapter.setNewData(mDatas)
            }
        )
    }

    /**
     * 处理盖章信息结果
     */
    private fun handleSealInfo(resource: Resource<ReturnIdBean>?) {
        (resource.handle<ReturnIdBean>(
            errorCallback = {
                ToastUtils.showShort("获取盖章信息失败")
                dismiss()
            },
            dataCallback = { bean ->
                if (bean.count > 0) {
                    // Example: with countOfEveryDay 3 and count 1 the text says 2 chances are
                    // left. With count equal to countOfEveryDay (say 3 and 3), the branch below
                    // disables the button.
                    sealBinding.tvSealChance.text = "今日还剩余${bean.countOfEveryDay - bean.count}次盖章机会！"
                    if (bean.count == bean.countOfEveryDay) {
                        ToastUtils.showShort("今天的盖章机会用完啦~明天再来吧~")
                        sealBinding.layoutGetSeal.visibility = View.INVISIBLE
                        sealBinding.layoutSealDone.visibility = View.VISIBLE
                        sealBinding.btnSeal.setBackgroundResource(R.drawable.bg_e7_round20_all)
                        sealBinding.btnSeal.isEnabled = false
                    } else {
                        // Chances remain, so the done state is shown straight away without the
                        // falling-seal animation.
                        sealBinding.layoutGetSeal.visibility = View.INVISIBLE
                        sealBinding.ivSealAnim.visibility = View.INVISIBLE
                        sealBinding.ivSealTarget.visibility = View.VISIBLE
                        sealBinding.layoutSealDone.visibility = View.VISIBLE
                    }
                } else {
                    // A count of 0 is treated as the first visit of the day: the grant panel shows
                    // the daily allowance in two views and the seal drops into place.
                    sealBinding.layoutGetSeal.visibility = View.VISIBLE
                    sealBinding.ivSealAnim.visibility = View.VISIBLE
                    sealBinding.ivSealTarget.visibility = View.INVISIBLE
                    sealBinding.layoutSealDone.visibility = View.INVISIBLE
                    sealBinding.tvGetSealTip.text =
                        "获得奖章${bean.countOfEveryDay}枚\n奖章可以用于你对社区优质内容的认证哟！\n每天仅有${bean.countOfEveryDay}次盖章机会！"

                    sealBinding.tvSealChance.text =
                        "获得奖章${bean.countOfEveryDay}枚\n奖章可以用于你对社区优质内容的认证哟！\n每天仅有${bean.countOfEveryDay}次盖章机会！"
                    // The 500 ms delay gives both image views time to be laid out, so
                    // animateSealView reads real window positions.
                    sealBinding.ivSealTarget.postDelayed(
                        {
                            animateSealView()
                        },
                        500
                    )
                }
            }
        ))
    }


    /**
     * The seal moves down by the vertical distance between the two views in window coordinates.
     * Example: target y 800 and seal y 300 give a 500 px move over 1000 ms, easing in and out.
     */
    private fun animateSealView() {
        val targetPosition = IntArray(2)
        val sealPosition = IntArray(2)
        sealBinding.ivSealTarget.getLocationInWindow(targetPosition)
        sealBinding.ivSealAnim.getLocationInWindow(sealPosition)
        animator = ObjectAnimator.ofFloat(
            sealBinding.ivSealAnim,
            "translationY", 0f,
            (targetPosition[1] - sealPosition[1]).toFloat()
        ).apply {
            interpolator = AccelerateDecelerateInterpolator()
            duration = 1000
            addListener(object : android.animation.Animator.AnimatorListener {
                override fun onAnimationStart(animation: android.animation.Animator) {
                }

                // Ends in the same visibility state as the chances-left branch of handleSealInfo,
                // so both paths leave the popup looking the same.
                override fun onAnimationEnd(animation: android.animation.Animator) {
                    sealBinding.layoutGetSeal.visibility = View.INVISIBLE
                    sealBinding.ivSealAnim.visibility = View.INVISIBLE

                    sealBinding.ivSealTarget.visibility = View.VISIBLE
                    sealBinding.layoutSealDone.visibility = View.VISIBLE

                }

                override fun onAnimationCancel(animation: android.animation.Animator) {
                }

                override fun onAnimationRepeat(animation: android.animation.Animator) {
                }
            })
        }
        animator?.start()

    }


    /**
     * Every seal result handler has this body: an error shows the server message or a fallback
     * toast and keeps the popup open, and data passes rewordWorth to showRewardPopup.
     */
    private fun handleReplyResult(resource: Resource<ReturnIdBean>?) {
        (resource.handle<ReturnIdBean>(
            errorCallback = { ToastUtils.showShort(it?.message ?: "盖章失败") },
            dataCallback = { bean ->
                showRewardPopup(bean.rewordWorth)
            }
        ))
    }

    private fun handleUserNeedSealResult(resource: Resource<ReturnIdBean>?) {
        (resource.handle<ReturnIdBean>(
            errorCallback = { ToastUtils.showShort(it?.message ?: "盖章失败") },
            dataCallback = { bean ->
                showRewardPopup(bean.rewordWorth)
            }
        ))
    }

    private fun handleHomeSealResult(resource: Resource<ReturnIdBean>?) {
        (resource.handle<ReturnIdBean>(
            errorCallback = { ToastUtils.showShort(it?.message ?: "盖章失败") },
            dataCallback = { bean ->
                showRewardPopup(bean.rewordWorth)
            }
        ))
    }

    /**
     * An unseal result takes the same path, so it too shows the success reward and closes.
     */
    private fun handleUnsealResult(resource: Resource<ReturnIdBean>?) {
        (resource.handle<ReturnIdBean>(
            errorCallback = { ToastUtils.showShort(it?.message ?: "盖章失败") },
            dataCallback = { bean ->
                showRewardPopup(bean.rewordWorth)
            }
        ))
    }

    private fun handleRewardResult(resource: Resource<ReturnIdBean>?) {
        (resource.handle<ReturnIdBean>(
            errorCallback = { ToastUtils.showShort(it?.message ?: "盖章失败") },
            dataCallback = { bean ->
                showRewardPopup(bean.rewordWorth)
            }
        ))
    }

    private fun handleSealResult(resource: Resource<ReturnIdBean>?) {
        (resource.handle<ReturnIdBean>(
            errorCallback = { ToastUtils.showShort(it?.message ?: "盖章失败") },
            dataCallback = { bean ->
                showRewardPopup(bean.rewordWorth)
            }
        ))
    }

    private fun handleTopicSealResult(resource: Resource<ReturnIdBean>?) {
        (resource.handle<ReturnIdBean>(
            errorCallback = { ToastUtils.showShort(it?.message ?: "盖章失败") },
            dataCallback = { bean ->
                showRewardPopup(bean.rewordWorth)
            }
        ))
    }

    private fun handleCommentResult(resource: Resource<ReturnIdBean>?) {
        (resource.handle<ReturnIdBean>(
            errorCallback = { ToastUtils.showShort(it?.message ?: "盖章失败") },
            dataCallback = { bean ->
                showRewardPopup(bean.rewordWorth)
            }
        ))
    }

    /**
     * 显示奖励弹窗
     */
    private fun showRewardPopup(word: Int) {
        GetDogFoodPopup(ActivityStackManager.getInstance().currentActivity(), "盖章成功", word).showPopup(
            dismissDuration = 2500
        )
        callBack?.invoke()
        dismiss()
    }

    private fun onCloseClick(v: View?) {
        dismiss()
    }

    /**
     * Login is checked again here because the session may change while the popup is open. Blank
     * type or typeId stops the request with a retry toast.
     */
    private fun onSealButtonClick(v: View?) {
        if (UserModelUtils.isLogin(mActivity, true)) {
            if (type.isEmpty() || typeId.isEmpty()) {
                ToastUtils.showShort("盖章失败，请稍后重试")
                return
            }
            (mViewModel as BaseContentViewModel).sendAuthorizedRequest(type, typeId, userId = userId)
        }
    }

    /**
     * Uses the constructor snapshot, so a target that had no seals still shows the toast even
     * after a seal made in this popup.
     */
    private fun onSealShowClick(view: View?) {
        if (sealCount == 0) {
            ToastUtils.showShort("TA还没有收到奖章~")
            return
        }
        sealBinding.layoutSealList.visibility = View.VISIBLE
    }

    /**
     * GONE, unlike the INVISIBLE used for the seal panels, so the hidden list takes up no layout
     * space.
     */
    private fun hideSealView(view: View?) {
        sealBinding.layoutSealList.visibility = View.GONE
    }
}
