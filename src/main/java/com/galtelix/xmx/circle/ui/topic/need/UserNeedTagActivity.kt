/*
 * Shows a topic tag page for user needs: a header describing the tag, a follow button, and a pager
 * of tag-list fragments, one per state filter. BaseActivity drives setup through its init hooks,
 * and initRequest asks CircleViewModel for the tag info. The observers registered in initObserver
 * pass results to onTagLoaded and to the two follow-result handlers. The loaded TagInfoBean is
 * kept in tagInfo: onFollowClick reads it to choose a call, and the result handlers change it in
 * place, so a follow click before the tag has loaded only shows a toast.
 */
package com.galtelix.xmx.circle.ui.topic.need

import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.ToastUtils
import com.galtelix.xmx.basic.vm.AbsViewModel
import com.galtelix.xmx.circle.R
import com.galtelix.xmx.circle.ui.CircleViewModel
import com.galtelix.xmx.common.base.activity.BaseActivity
import com.galtelix.xmx.common.view.tablayout.XmxTabLayout
import com.galtelix.xmx.repository.entity.common.ReturnIdBean
import com.galtelix.xmx.repository.entity.common.TagInfoBean
import com.galtelix.xmx.repository.network.Resource
import com.galtelix.xmx.common.ext.buildFragment
import com.galtelix.xmx.common.ext.dp2px
import com.galtelix.xmx.repository.network.handle
import com.galtelix.xmx.common.ext.navigation
import com.galtelix.xmx.core.AppConfig
import com.galtelix.xmx.common.ext.loadImage as loadImageUrl
import com.galtelix.xmx.common.util.UserAvatarHelper
import com.galtelix.xmx.common.util.LoginGuard
import app.tabs.style.IndicatorConfig
import app.tabs.style.IndicatorStyle
import com.galtelix.xmx.circle.ui.topic.need.TabTextConfig
import app.tabs.style.TabTextStyler
import app.client.core.mine.ui.fragment.TabPagerAdapter as TagPagerAdapter
import com.galtelix.xmx.circle.databinding.ActivityUserNeedTagBinding

@Route(path = "/circle/activity/topic/user/need/tag")
class UserNeedTagActivity : BaseActivity<ActivityUserNeedTagBinding, CircleViewModel>() {

    /**
     * Assigned in initView; reading it before then throws.
     */
    private lateinit var pagerAdapter: TagPagerAdapter
    /**
     * Stays null until a successful load; the follow click and both result handlers depend on it.
     */
    private var tagInfo: TagInfoBean? = null
    private var isFollowed = false

    /**
     * ARouter injection copies the "tag" extra into this field and keeps this default when the
     * extra is absent.
     */
    @JvmField
    @Autowired(name = "tag")
    var mTag: String = "问扔友就对了"

    val tabTitles: List<String> = mutableListOf(
        "全部", "最热","悬赏中", "已悬赏"
    )

    // Built at construction time, so the fragments receive the default tag
    val fragments: List<Fragment> = mutableListOf(
        "/circle/fragment/topic/user/need/tag/list".buildFragment(Bundle().apply {
            putString("tag", mTag)
            // All three fragments use the same route and tag, differing only in the "mState" value
            // that selects their filter.
            putString("mState", "TYPE_ALL")
        }),
        "/circle/fragment/topic/user/need/tag/list".buildFragment(Bundle().apply {
            putString("tag", mTag)
            putString("mState", "TYPE_HOT")
        }),
        "/circle/fragment/topic/user/need/tag/list".buildFragment(Bundle().apply {
            putString("tag", mTag)
            putString("mState", "TYPE_REWARDING")
        })
    )

    override fun getLayoutId(): Int = R.layout.circle_activity_topic_tag_user_need

    override fun initBundle(savedInstanceState: Bundle?) {}

    override fun initView() {
        registerLoadSir(mBinding.loadSirTarget)

        // Titles are passed alongside fragments so setupWithViewPager can label each tab from the
        // adapter.
        pagerAdapter = TagPagerAdapter(supportFragmentManager, fragments, tabTitles)
        // With three pages, a limit of 2 keeps every page alive while switching tabs, so none is
        // rebuilt.
        mBinding.viewPager.offscreenPageLimit = fragments.size - 1
        mBinding.viewPager.adapter = pagerAdapter
        mBinding.tbLayout.setupWithViewPager(mBinding.viewPager)

        // Indicator and text styles are created reflectively, bound to the tab layout, then applied
        val indicatorLayout: XmxTabLayout = mBinding.tbLayout
        // newInstance needs a public no-arg constructor, and the style must be attached to the
        // layout before buildIndicator.
        val indicator: IndicatorConfig = IndicatorStyle::class.java.newInstance()
        indicator.attachIndicator(indicatorLayout)
        (indicator as IndicatorStyle).setIndicatorDrawable(R.drawable.bg_tab_round)
        indicator.buildIndicator()

        val textLayout: XmxTabLayout = mBinding.tbLayout
        val textConfig: TabTextConfig = TabTextStyler::class.java.newInstance()
        textConfig.attachText(textLayout)
        (textConfig as TabTextStyler).apply {
            // Every field is set before applyTextStyle, which applies them to the attached layout;
            // selected tabs get the darker colour and size 14f against 13f.
            normalColor = Color.parseColor("#999999")
            selectedColor = Color.parseColor("#222222")
            isNormalBold = false
            isSelectedBold = false
            normalSize = 13f
            selectedSize = 14f
            useSelectedStyle = true
            applyTextStyle()
        }

    }

    override fun createViewModel(): AbsViewModel {
        // The viewModels() delegate gives an activity-scoped CircleViewModel that outlives
        // configuration changes.
        val circleViewModel: CircleViewModel by viewModels()
        return circleViewModel
    }

    override fun initListener() {
        mBinding.btnBack.setOnClickListener(this::onBackClick)
        mBinding.btnOfficial.setOnClickListener(this::onOfficialClick)
        mBinding.btnPublish.setOnClickListener(this::onPublishClick)
        mBinding.btnFollow.setOnClickListener(this::onFollowClick)
    }

    /**
     * Uses mTag, which holds the injected value at this point, unlike the fragment arguments built
     * at construction.
     */
    override fun initRequest() {
        (viewModel as CircleViewModel).loadTopicTagInfo(tag = mTag)
    }

    /**
     * Observers are bound to this activity's lifecycle, so results stop arriving once it is
     * destroyed.
     */
    override fun initObserver() {
        (viewModel as CircleViewModel).run {
            topicTagInfo.observe(this@UserNeedTagActivity, this@UserNeedTagActivity::onTagLoaded)
            unfollowResult.observe(this@UserNeedTagActivity, this@UserNeedTagActivity::onUnfollowResult)
            followResult.observe(this@UserNeedTagActivity, this@UserNeedTagActivity::onFollowResult)
        }
    }

    /**
     * Shows the loading state first so an earlier error state is replaced while the same request
     * is repeated.
     */
    override fun retryLoad() {
        showLoadingState()
        (viewModel as CircleViewModel).loadTopicTagInfo(tag = mTag)
    }

    private fun onBackClick(view: View) {
        finish()
    }
    private fun onOfficialClick(view: View) {
        navigation("/user/need/activity/official")
    }
    private fun onPublishClick(view: View) {
        // The publish screen receives a literal tag string rather than mTag.
        navigation("/circle/activity/topic/publish/dynamic", Bundle().apply {
            putString("tag", "问扔友就对了")
        })
    }
    private fun onFollowClick(view: View) {
         // With showMsg true, the guard shows a message when the user is not logged in, and
         // nothing else runs.
         if (LoginGuard.checkLogin(this, showMsg = true)) {
             if (tagInfo?.id == null || tagInfo?.id == "") {
                 ToastUtils.showShort("不支持关注此类标签哦！！！")
                 return
             }
             showLoading(null)
             // The current follow state chooses which view-model call runs; the !! are sound
             // because the guard above ensured tagInfo and its id are non-null.
             if(tagInfo!!.isfollow)(viewModel as CircleViewModel).hideTopic(tagInfo!!.id!!)
             else (viewModel as CircleViewModel).loadTopicsByType(_id = tagInfo!!.id!!)
         }
    }

    /**
     * Error shows the error state and empty leaves the page as it is. Success fills the header,
     * for example intro "abc" becomes "#abc#", while a null or empty intro gives "##". The cover
     * URL is the server prefix joined directly to the cover path.
     */
    private fun onTagLoaded(res: Resource<TagInfoBean>) {
        res.handle(
            onError = { showErrorState() },
            onEmpty = {},
            onSuccess = {
                tagInfo = it
                mBinding.tvAvatar.loadImageUrl(AppConfig.getMinioServer() + it.cover, dp2px(5))
                it.user?.let { user ->
                    UserAvatarHelper.showAvatar(mBinding.avatarContainer, user, false)
                    // Falls back to the tag's content when the sender's username is null or empty.
                    mBinding.tvSender.text = StringBuilder("发起人：").append(if (user.username.isNullOrEmpty()) it.content else user.username).toString()
                }
                mBinding.tvIntro.text = StringBuilder("#").append(if (it.intro == null || it.intro == "") "" else it.intro).append('#').toString()
                mBinding.tvTopicSum.text = StringBuilder("${it.topicSum}篇帖子").toString()
                mBinding.tvViewCount.text = StringBuilder("${it.viewCount}人阅读").toString()
                mBinding.tvJoinCount.text = StringBuilder("${it.followCount}人加入").toString()
                mBinding.tvTitle.text = StringBuilder("#").append(it.content).append('#').toString()
                if (it.isfollow) {
                    // The followed and unfollowed button styles here match the ones the result
                    // handlers apply, so all three places must change together.
                    mBinding.btnFollow.setBackgroundResource(R.drawable.bg_e9_round4_all)
                    mBinding.btnFollow.setTextColor(resources.getColor(R.color.text_color_followed))
                    mBinding.btnFollow.setText("已加入")
                } else {
                    mBinding.btnFollow.setBackgroundResource(R.drawable.bg_eb_round5_all)
                    mBinding.btnFollow.setTextColor(resources.getColor(R.color.white))
                    mBinding.btnFollow.setText("加入")
                }
                isFollowed = it.isfollow
                mBinding.tvSender.visibility = View.VISIBLE
                mBinding.tvAvatar.visibility = View.VISIBLE
                showContent()
            },
        )
    }
    /**
     * Success and error both dismiss the loading dialog that onFollowClick opened; the empty case
     * leaves it shown.
     */
    private fun onFollowResult(res: Resource<ReturnIdBean>) {
        res.handle(
            onError = {
                dismissLoading()
                ToastUtils.showShort("关注失败，请重试！")
            },
            onEmpty = {},
            onSuccess = {
                dismissLoading()

                tagInfo?.let {
                    ToastUtils.showShort("关注成功~")
                    it.run {
                        isfollow = true
                        // followCount must be non-null or !! throws; for example 12 becomes 13.
                        followCount = followCount!! + 1
                    }
                    mBinding.btnFollow.setBackgroundResource(R.drawable.bg_e9_round4_all)
                    mBinding.btnFollow.setTextColor(resources.getColor(R.color.text_color_followed))
                    mBinding.btnFollow.setText("已加入")
                    // Shows the count that was just updated in tagInfo, so the label matches the
                    // model.
                    mBinding.tvJoinCount.text = "${tagInfo?.followCount}人加入"
                }

            }
        )
    }
    /**
     * Mirrors onFollowResult, marking the tag as not followed and restoring the unjoined button
     * style.
     */
    private fun onUnfollowResult(res: Resource<ReturnIdBean>) {
        res.handle(
            onError = {
                dismissLoading()
                ToastUtils.showShort("取消关注失败，请重试！")
            },
            onEmpty = {},
            onSuccess = {
                dismissLoading()

                tagInfo?.let {
                    ToastUtils.showShort("取消关注成功~")
                    it.run {
                        isfollow = false
                        // For example 12 becomes 11; a null count throws here.
                        followCount = followCount!! - 1
                    }
                    mBinding.btnFollow.setBackgroundResource(R.drawable.bg_eb_round5_all)
                    mBinding.btnFollow.setTextColor(resources.getColor(R.color.white))
                    mBinding.btnFollow.setText("加入")
                    mBinding.tvJoinCount.text = "${tagInfo?.followCount}人加入"
                }

            }
        )
    }
}
