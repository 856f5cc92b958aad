/*
 * Shows a user's profile page, for the signed-in user or for someone else depending on whether the
 * routed id equals UserSession.userId. onResume asks the view model for the user info. The
 * userInfoUpdate observer fills the header, the follow button, the block state and the physics
 * layout of seal images, and the four tabs list the user's posts and replies. The accelerometer
 * listener pushes every tagged body in the physics layout as the phone tilts. It is registered
 * only once seals exist and the page is resumed, and it is removed on pause. Follow, unfollow and
 * unblock go through the view model, and their result observers update the same views.
 */
package com.galtelix.xmx.mine.ui.user

import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.Bundle
import android.os.CountDownTimer
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import com.galtelix.xmx.common.ext.dp
import com.galtelix.xmx.common.ext.getFragment
import com.galtelix.xmx.repository.network.handleResult
import com.galtelix.xmx.repository.network.handleResource
import com.galtelix.xmx.common.ext.hide
import com.galtelix.xmx.common.ext.navigate
import com.galtelix.xmx.common.ext.show
import com.galtelix.xmx.common.ext.showPopup
import com.galtelix.xmx.core.AppConfig
import com.galtelix.xmx.core.UrlConfig
import com.galtelix.xmx.mine.ui.user.AppBarOffsetListener
import com.galtelix.xmx.mine.ui.user.AppBarOffsetListener.OffsetState
import com.galtelix.xmx.common.util.ImageLoader
import app.client.core.mine.ui.fragment.TabPagerAdapter
import app.tabs.style.BaseTabIndicator
import app.tabs.style.BaseTabTextStyler
import app.tabs.style.TabIndicator
import app.tabs.style.TabTextStyler
import com.galtelix.xmx.common.util.LoginGuard
import com.galtelix.xmx.common.util.UserAvatarHelper
import com.galtelix.xmx.common.util.UserSession
import com.galtelix.xmx.util.web.WebLauncher
import com.galtelix.xmx.mine.databinding.MineActivityUserBinding as UserBinding
import com.galtelix.xmx.mine.databinding.MineLayoutSnackBarUserFollowBinding as UserSnackBarBinding
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.ToastUtils
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.jeremyliao.liveeventbus.LiveEventBus
import com.galtelix.xmx.basic.vm.AbsViewModel
import com.galtelix.xmx.common.base.activity.BaseActivity
import com.galtelix.xmx.common.provider.MoreActionService
import com.galtelix.xmx.mine.R
import com.galtelix.xmx.mine.ui.popup.UserSummaryPopup
import com.galtelix.xmx.repository.entity.common.UserInfoBean
import com.galtelix.xmx.repository.entity.event.UserBlockEvent
import org.jbox2d.common.Vec2
import org.jbox2d.dynamics.Body

@Route(path = "/mine/activity/user")
class UserActivity : BaseActivity<UserBinding, UserViewModel>() {

    /**
     * Last loaded user data, or null until the first successful fetch. The click handlers that
     * read it do nothing while it is null.
     */
    private var userInfo: UserInfoBean? = null
    /**
     * Both stay null if the system service or the sensor is missing; the registerListener calls
     * are null-safe, so the seals then just do not react to tilt.
     */
    private var mSensorManager: SensorManager? = null
    private var mAccelerometer: Sensor? = null

    // 上一次的重力数据
    private var mLastSensorX = 0f
    /**
     * The previous reading, so a repeated reading applies no impulse. Y is stored after doubling,
     * so it is compared in the same scale.
     */
    private var mLastSensorY = 0f

    /**
     * Created together with the snack bar view and cancelled in onDestroy.
     */
    private var snackBarTimer: CountDownTimer? = null
    // 保存视图以便销毁
    var snackBarView: View? = null

    /**
     * Filled by the ARouter syringe from the named service path; while null, the more button does
     * nothing.
     */
    @JvmField
    @Autowired(name = "/circle/service/user/need/more")
    var mMoreActionService: MoreActionService? = null

    /**
     * Route extra; when empty, onResume fetches nothing. Comparing it with UserSession.userId
     * decides whether this is the signed-in user's own page.
     */
    @JvmField
    @Autowired(name = "id")
    var id: String = ""

    /**
     * Turns tilt into motion of the seal bodies in the physics layout; registered and removed by
     * the lifecycle methods and the user info observer.
     */
    private var mSensorListener: SensorEventListener? = object : SensorEventListener {
        override fun onSensorChanged(event: SensorEvent) {
            //传感器类型判断
            if (event.sensor.type == Sensor.TYPE_ACCELEROMETER) {
                val values = event.values
                val sensorX = values[0]
                // The vertical reading is doubled before the comparison and before scaling, so
                // tilt along Y pushes harder than along X.
                val sensorY = values[1] * 2

                // Skips the work when neither axis changed since the last event.
                if ((mLastSensorX != sensorX || mLastSensorY != sensorY) && binding.physicsLayout.physics2DView != null) {
                    val physics2DView = binding.physicsLayout.physics2DView
                    // The X reading is negated before scaling, so bodies move opposite in sign to
                    // the raw X value.
                    val forceX = -sensorX
                    val childCount = physics2DView.viewGroup.childCount
                    // 按重力方向给每个刚体施加冲量
                    for (i in 0 until childCount) {
                        // Example: raw x = 2 and raw y = 4.9 give forceX = -2 and sensorY = 9.8,
                        // so the impulse is (-6, 49). The same impulse goes to every body.
                        val impulse = Vec2(3 * forceX, 5 * sensorY)
                        // Only children carrying the body tag are moved; the tag is cast to a
                        // jbox2d Body.
                        val tag = physics2DView.viewGroup.getChildAt(i).getTag(R.id.mine_physics_2d_body_tag)
                        if (tag != null) {
                            val body = tag as Body
                            // Applying the impulse at the body's world center adds no spin, only
                            // linear velocity.
                            body.applyLinearImpulse(impulse, body.worldCenter)
                        }
                    }
                }
                // Updated even when no impulse was applied, so the next event compares against the
                // latest reading.
                mLastSensorX = sensorX
                mLastSensorY = sensorY
            }
        }

        // Accuracy changes are ignored.
        override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}
    }

    /**
     * Wires every click, scroll and tab callback; the handlers read userInfo and id at click time,
     * not at wiring time.
     */
    override fun initListener() {
        binding.run {

            tvDelete.setOnClickListener {
                // Acts only once a blockId is known. The block event stores it; the result comes
                // back through saveResult.
                userInfo?.blockId?.let { blockId ->
                    viewModel.fetchResource(UnblockFetch(blockId, viewModel, null))
                }
            }

            tvSetting.setOnClickListener {
                // Opens the profile info editing page by route.
                navigate("/mine/activity/user/info")

            }
            ivBack.setOnClickListener {
                finish()
            }
            ivRule.setOnClickListener {
                WebLauncher.launch(
                    this@UserActivity,
                    url = UrlConfig.ruleUrl
                )
            }
            ivHelp.setOnClickListener {
                WebLauncher.launch(
                    this@UserActivity,
                    url = UrlConfig.helpUrl
                )

            }
            // The bar title is shown only when the app bar is fully collapsed; expanded and
            // mid-scroll both hide it.
            appBar.addOnOffsetChangedListener(object :
                AppBarOffsetListener {
                override fun onOffsetChanged(
                    appBarLayout: AppBarLayout,
                    state: OffsetState
                ) {
                    when (state) {
                        OffsetState.EXPANDED -> { // 展开
                            binding.tvTitle.visibility = View.GONE
                        }

                        OffsetState.COLLAPSED -> { // 折叠
                            binding.tvTitle.visibility = View.VISIBLE
                        }

                        OffsetState.IDLE -> { // 中间滑动状态
                            binding.tvTitle.visibility = View.GONE
                        }
                    }
                }
            })

            // A selected tab shows its title with a count, and an unselected tab goes back to the
            // plain title. Example: after updateTabCount("topic", 7), tab 1 reads "唠嗑(7条)" only
            // while it is selected.
            tbLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabReselected(tab: TabLayout.Tab) {
                    val tabView = binding.tbLayout.getTabAt(tab.position)?.let { it.customView as TextView }
                    tabView?.text = titlesWithCount[tab.position]
                }

                override fun onTabSelected(tab: TabLayout.Tab) {
                    val tabView = binding.tbLayout.getTabAt(tab.position)?.let { it.customView as TextView }
                    tabView?.text = titlesWithCount[tab.position]
                }

                override fun onTabUnselected(tab: TabLayout.Tab) {
                    val tabView = binding.tbLayout.getTabAt(tab.position)?.let { it.customView as TextView }
                    tabView?.text = titles[tab.position]
                    // Sets the tab's own text as well as the custom view's text, so both go back
                    // to the plain title.
                    tab.setText(titles[tab.position])
                }
            })
            tvFollow.setOnClickListener {
                userInfo?.let {
                    val isFollow = it.isFollow
                    // The result observers flip userInfo.isFollow, so the next click makes the
                    // opposite call.
                    if(isFollow){
                        //取消关注
                        viewModel.unFollow("user", it.user?.objectId.toString())
                    }else{
                        //点击关注
                        viewModel.follow("user", it.user?.objectId.toString())
                    }
                }
            }
            ivMore.setOnClickListener {
                userInfo?.let {
                    // Hands the whole loaded user info to the injected service, which builds the
                    // actions menu.
                    mMoreActionService?.showUserActions(this@UserActivity, it)
                }
            }
            btnSummary.setOnClickListener {
                // The popup opens only on the user's own page. Its callback writes the new summary
                // straight into tvSummary without a refetch.
                val isOwn = id == UserSession.userId
                if (isOwn) {
                    val popup = UserSummaryPopup(
                        this@UserActivity,
                        userInfo?.user?.summary
                    ) { summary ->
                        binding.tvSummary.text = summary.summary
                    }
                    popup.showPopup()
                }
            }
        }
    }

    // =========================================================================
    //  观察数据
    // =========================================================================
    override fun initObserver() {
        // Only a "user" event for the user shown on this page is accepted. Its blockId is stored
        // so the unblock button has an id to send.
        LiveEventBus.get(UserBlockEvent::class.java).observe(this) { event ->
            if (event.type == "user" && !event.id.isNullOrEmpty() &&
                (event.id == id || event.id == userInfo?.user?.objectId)) {
                // Stores the blockId so that the unblock button has an id to send.
                userInfo?.blockId = event.blockId
                updateBlockedUi(true)
            }
        }

        // A successful unblock shows the tabs again. The more button comes back unless the user's
        // objectId contains "official".
        viewModel.saveResult.observe(this) { res ->
            res.handleResult(errorHandler = {
                ToastUtils.showShort("解除屏蔽失败")
            }, successHandler = {
                ToastUtils.showShort("已解除屏蔽")
                updateBlockedUi(false)
                if (userInfo?.user?.objectId?.contains("official") == true) binding.ivMore.hide() else binding.ivMore.show()
            })
        }

        // Error and empty both show the error state. Success rebuilds the whole header, which
        // happens after each onResume fetch.
        viewModel.userInfoUpdate.observe(this) { res ->
            res.handleResource(
                onError = { showErrorState() },
                onEmpty = { showErrorState() },
                onSuccess = { data ->
                    userInfo = data
                    /*关注状态*/
                    if (data.isFollow) {
                        // Followed state: muted text and a grey rounded background, the same
                        // styling the follow-success observer applies.
                        binding.tvFollow.text = "已关注"
                        binding.tvFollow.setTextColor(
                            ContextCompat.getColor(this, R.color.text_color_followed)
                        )
                        binding.tvFollow.setBackgroundResource(R.drawable.bg_f2_round50_all)
                    } else {
                        binding.tvFollow.text = "关注"
                        binding.tvFollow.setTextColor(ContextCompat.getColor(this, R.color.white))
                        binding.tvFollow.setBackgroundResource(R.drawable.bg_primary_round50_all)

                        // The follow snack bar is built only for a user who is not followed, not
                        // blocked and not the signed-in user, and only if the viewer is logged in.
                        // Because snackBarView is then non-null, later fetches do not build it
                        // again.
                        if (!data.isBlocked && LoginGuard.isLogin(this, false) && id != UserSession.userId) {
                            if (snackBarView == null) {
                                val snackBinding = DataBindingUtil.inflate<UserSnackBarBinding>(
                                    layoutInflater,
                                    R.layout.mine_layout_snack_bar_user_follow,
                                    null,
                                    false
                                )
                                // Kept so that removeDecorView can drop it when a follow succeeds
                                // or the user becomes blocked.
                                snackBarView = snackBinding.root

                                val cover = snackBinding.ivCover
                                // The avatar URL is the configured image base URL plus the user's
                                // avatar path.
                                ImageLoader.avatar(cover,
                                    AppConfig.imageBaseUrl + data.user?.avatar,
                                    placeholder = R.mipmap.img_default_avatar)
                                snackBinding.tvUsername.text = data.user?.username
                                // Follows through the same view model call as the main button, so
                                // the same result observer updates both.
                                snackBinding.btnFollow.setOnClickListener {
                                    viewModel.follow(
                                        "user",
                                        data.user?.objectId.toString()
                                    )
                                }


                                // Started at once with 3000 ms; onDestroy cancels it if the page
                                // closes first.
                                snackBarTimer = SnackBarTimer(this@UserActivity, 3000L).also { it.start() }
                            }
                        }
                    }

                    UserAvatarHelper.bind(binding.ivAvatar, data.user, true)
                    binding.tvName.text = data.user?.username
                    binding.tvFollowCount.text = "${data.followCount}关注"
                    binding.tvFansCount.text = "${data.fansCount}粉丝"

                    binding.tvLikeCount.text = "${data.getLikeAndVoteupCount}获赞&收藏"

                    binding.tvBoneCount.text = "x${data.boneCount}"
                    binding.tvSealCount.text = "x${data.sealCount}"
                    binding.tvSummary.text =
                        if (data.user?.summary.isNullOrEmpty())
                            "TA什么都没有留下哦~"
                        else
                            data.user?.summary
                    if (!data.user?.cover.isNullOrEmpty()) {
                        // The background cover is loaded only when the user has a cover path;
                        // otherwise the layout's default stays.
                        ImageLoader.cover(
                            binding.ivBg,
                            AppConfig.imageBaseUrl + data.user?.cover
                        )
                    }

                    if (binding.physicsLayout.childCount == 0) {
                        // 动态加载印章
                        if (data.sealCount > 0) {
                            // Seal views are added only while the physics layout is still empty,
                            // so refetches on resume add none twice. At most 15 are added.
                            // Example: sealCount 20 gives 15 views, and index 7 uses sealImages[7
                            // % 5], the third image.
                            val count = data.sealCount.coerceAtMost(15)
                            for (i in 0 until count) {
                                val immgPrefabs = ImageView(this).apply {
                                    // An official seal, when present, takes the first slot in
                                    // place of a regular image.
                                    if (i == 0 && data.isSealedFromOfficial) {
                                        setImageResource(R.mipmap.mine_img_official_seal)
                                    } else {
                                        setImageResource(sealImages[i % sealImages.size])
                                    }
                                    // Every seal view gets the circle tag.
                                    setTag(R.id.mine_physics_2d_view_circle_tag, true)
                                }
                                binding.physicsLayout.addView(
                                    immgPrefabs,
                                    FrameLayout.LayoutParams(45.dp, 45.dp).apply {
                                        // Each seal starts at the top center, 45 dp square.
                                        gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
                                    })
                            }
                        }
                        //添加金骨印签
                        if(data.goldBoneCount>0){
                            // Only one gold bone seal is added, however large goldBoneCount is.
                            // Afterwards the tilt listener is registered if the page is resumed,
                            // because onResume ran before any seal existed and skipped it.
                            val immgPrefabs = ImageView(this).apply {
                                setTag(R.id.mine_physics_2d_view_circle_tag, true)
                                setImageResource(R.mipmap.mine_img_gold_bone_seal)
                            }

                            binding.physicsLayout.addView(
                                immgPrefabs,
                                FrameLayout.LayoutParams(45.dp, 45.dp).apply {
                                    gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
                                }
                            )
                        }
                        //开启重力传感
                        if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) mSensorManager?.registerListener(
                            mSensorListener,
                            mAccelerometer,
                            SensorManager.SENSOR_DELAY_UI
                        )
                    }
                    if (data.user?.objectId?.contains("official") == true) {
                        // An objectId containing "official" always hides the more button.
                        binding.ivMore.hide()
                    } else {
                        // Otherwise the button shows only for a user who is not blocked and not
                        // the signed-in user.
                        if (!data.isBlocked && id != UserSession.userId) {
                            binding.ivMore.show()
                        } else {
                            binding.ivMore.hide()
                        }
                    }
                    updateBlockedUi(data.isBlocked)

                    showContent()
                })
        }
        // Treated as follow success: it updates the local flag and the button and removes the
        // snack bar.
        viewModel.prodCommentReplyResult.observe(this) {
            userInfo?.isFollow = true
            ToastUtils.showShort("关注成功~")
            // 关注成功
            binding.tvFollow.text = "已关注"
            binding.tvFollow.setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.text_color_followed
                )
            )
            binding.tvFollow.setBackgroundResource(R.drawable.bg_f2_round50_all)

            // Removes the follow snack bar, since the user is now followed.
            snackBarView.removeDecorView()
        }
        // Treated as unfollow success: it clears the local flag and restores the unfollowed button
        // style.
        viewModel.prodLikeResult.observe(this) {
            userInfo?.isFollow = false
            ToastUtils.showShort("取消关注成功~")
            binding.tvFollow.text = "关注"
            binding.tvFollow.setTextColor(ContextCompat.getColor(this, R.color.white))
            binding.tvFollow.setBackgroundResource(R.drawable.bg_primary_round50_all)
        }
    }

    /**
     * Also writes the flag into userInfo, so later checks see the same state. Blocked hides the
     * tab strip and pager and shows the block panel with the unblock button; unblocked does the
     * reverse.
     */
    private fun updateBlockedUi(isBlocked: Boolean) {
        userInfo?.isBlocked = isBlocked
        if (isBlocked) {
            // A blocked user gets no follow prompt, so any snack bar is removed.
            snackBarView.removeDecorView()
            binding.vpContainer.hide()
            binding.tbLayout.hide()
            binding.rlBlock.show()
            binding.tvDelete.show()
        } else {
            binding.vpContainer.show()
            binding.tbLayout.show()
            binding.rlBlock.hide()
            binding.tvDelete.hide()
        }
    }

    // 保存原始标题列表（无数量）
    private val titles = listOf("晒单", "唠嗑", "闲置", "回复")
    /**
     * Indexed like titles. updateTabCount replaces the whole list with a copy that has one entry
     * changed.
     */
    private var titlesWithCount = listOf("晒单", "唠嗑", "闲置", "回复") // 带数量的标题，默认无数量

    /**
     * Filled in initView and passed to the pager adapter.
     */
    private var fragments: List<Fragment> = mutableListOf()
    override fun getLayoutId() = R.layout.mine_activity_user
    // 指定 ViewModel 的创建逻辑
    override fun createViewModel(): AbsViewModel {
        // Resolves the lazy viewModels delegate right away, so the view model exists when the base
        // class asks for it.
        return viewModels<UserViewModel>().value
    }

    override fun initData() {}

    override fun initBundle(savedInstanceState: Bundle?) {

    }

    /**
     * Sets up the load-state target, the own/other controls, the sensor and the tabs. Everything
     * user-specific beyond id waits for the fetch in onResume.
     */
    override fun initView() {
        registerLoadSir(binding.loadSirTarget)

        // Decided once from the routed id, which the syringe has already injected.
        val isOwn = id == UserSession.userId

        if (isOwn) {
            //如果是自己
            binding.tvSetting.show()
            binding.tvFollow.hide()
            binding.rlMeans.show()
            binding.tvTitle.text = "我的主页"
            binding.ivSummary.show()
            binding.ivMore.hide() // 自己看自己时隐藏更多
        } else {
            binding.tvSetting.hide()
            binding.tvFollow.show()
            // INVISIBLE, unlike GONE, keeps the space of the hidden stats row for other users.
            binding.rlMeans.visibility = View.INVISIBLE
            binding.tvTitle.text = "TA的主页"
            binding.ivSummary.hide()
            // Other users cannot edit the summary, so both the icon and the button are hidden.
            binding.btnSummary.hide()
            //具体由异步决定
        }
        // The sensor is only looked up here; registration waits until seal views exist.
        mSensorManager = getSystemService(SENSOR_SERVICE) as SensorManager?
        mAccelerometer = mSensorManager?.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
        // 初始化 Fragments
        fragments = mutableListOf(
            "/mine/fragment/user/post".getFragment(bundleOf("type" to "unboxing").apply {
                // The three post tabs use one route and differ only by type, which matches the
                // keys updateTabCount accepts. The replies tab gets only userId.
                putString("userId",id)
                putBoolean("search",true)
            }),
            "/mine/fragment/user/post".getFragment(bundleOf("type" to "topic").apply {
                putString("userId",id)
                putBoolean("search",true)
            }),
            "/mine/fragment/user/post".getFragment(bundleOf("type" to "booth").apply {
                putString("userId",id)
                putBoolean("search",true)
            }),
            "/mine/fragment/user/comment".getFragment(Bundle().apply {
                putString("userId",id)
            })
        )

        initViewPager2WithTabLayout(
            supportFragmentManager,
            fragments,
            titles
        )
    }

    // 初始化 ViewPager + TabLayout 联动
    private fun initViewPager2WithTabLayout(
        fragmentManager: FragmentManager,
        fragments: List<Fragment>,
        titles: List<String>
    ) {

        binding.run {
            // 初始化适配器
            val adapter = TabPagerAdapter(fragmentManager, fragments, titles)
            // With four fragments this is 3, so every page stays alive off-screen and keeps its
            // state while tabs change.
            vpContainer.offscreenPageLimit = fragments.size-1
            vpContainer.adapter = adapter
            // The tab strip takes its tab titles from the adapter through the pager.
            tbLayout.setupWithViewPager(vpContainer)

            // Made by reflection, so the class needs a public no-argument constructor. build()
            // applies the values that are set before it.
            val indicator: BaseTabIndicator = TabIndicator::class.java.newInstance()
            indicator.bind(tbLayout)
            (indicator as TabIndicator).apply {
                this.color = ContextCompat.getColor(this@UserActivity, R.color.black)
                this.width = 15.dp
                this.height = 6.dp
                // A gravity value of 0 is passed straight through to the indicator.
                this.gravity = 0
                build()
            }

            // Selected and unselected tabs get the same bold 14 size.
            val text: BaseTabTextStyler = TabTextStyler::class.java.newInstance()
            text.bind(tbLayout)
            (text as TabTextStyler).apply {
                this.boldSelected = true
                this.boldUnselected = true
                this.selectedSize = 14f
                this.unselectedSize = 14f
                build()
            }
        }
    }

    /**
     * Only "unboxing", "topic" and "booth" are handled, for tabs 0 to 2; other types, including
     * replies, change nothing. Example: ("booth", 12) stores "闲置(12条)" at index 2 and shows it now
     * only if tab 2 is selected; otherwise the tab listener shows it on selection.
     */
    fun updateTabCount(type: String, count: Int) {
        when (type) {
            "unboxing" -> {
                // Returns without changes if the tab does not exist yet.
                val tab = binding.tbLayout.getTabAt(0) ?: return
                val baseTitle = titles[0] // "晒单"
                val newTitle = "$baseTitle(${count}条)"
                // 判断是否选中，用 selectedTabPosition
                if (binding.tbLayout.selectedTabPosition == 0) tab.setText(newTitle)
                titlesWithCount = titlesWithCount.toMutableList().apply { this[0] = newTitle }
            }

            "topic" -> {
                val tab = binding.tbLayout.getTabAt(1) ?: return
                val baseTitle = titles[1] // "唠嗑"
                val newTitle = "$baseTitle(${count}条)"
                if (binding.tbLayout.selectedTabPosition == 1) tab.setText(newTitle)
                titlesWithCount = titlesWithCount.toMutableList().apply { this[1] = newTitle }
            }

            "booth" -> {
                val tab = binding.tbLayout.getTabAt(2) ?: return
                val baseTitle = titles[2] // "闲置"
                val newTitle = "$baseTitle(${count}条)"
                if (binding.tbLayout.selectedTabPosition == 2) tab.setText(newTitle)
                titlesWithCount = titlesWithCount.toMutableList().apply { this[2] = newTitle }
            }
        }
    }

    // =========================================================================
    //  系统生命周期管理与效果控制
    // =========================================================================
    override fun onResume() {
        // Refetches the user info on every resume, so edits made on other pages show up here.
        super.onResume()
        if (id.isNotEmpty()) {
            viewModel.fetchResource(UserInfoFetch(viewModel, id, null))
        }
        // 已加载印章时重新注册重力传感器
        if (mSensorListener != null && binding.physicsLayout.childCount > 0) {
            // The listener is registered again only after seals exist; the first registration
            // happens in the user info observer.
            mSensorManager?.registerListener(mSensorListener, mAccelerometer, SensorManager.SENSOR_DELAY_UI)
        }
    }

    override fun onPause() {
        // Tilt events stop while the page is paused and resume through onResume.
        super.onPause()
        // 页面不可见时注销重力传感器
        mSensorListener?.let { mSensorManager?.unregisterListener(it) }
    }

    override fun onStart() {
        super.onStart()
        // 页面可见时启用物理引擎
        val physics2DView = binding.physicsLayout.physics2DView
        // The physics simulation runs only between onStart and onStop; invalidate redraws the
        // layout in its new state.
        physics2DView.enable = true
        physics2DView.viewGroup.invalidate()
    }

    override fun onStop() {
        super.onStop()
        // 页面不可见时停用物理引擎
        val physics2DView = binding.physicsLayout.physics2DView
        // The simulation stops while the page is not visible.
        physics2DView.enable = false
        physics2DView.viewGroup.invalidate()
    }
    override fun onDestroy() {
        super.onDestroy()
        // 销毁时停掉计时器
        snackBarTimer?.cancel()
        // Drops the timer so that no reference to it remains after destroy.
        snackBarTimer = null
    }

    /**
     * Five regular seal images, picked in turn by index modulo their count.
     */
    private val sealImages = intArrayOf(
        R.mipmap.mine_img_seal_1, R.mipmap.mine_img_seal_2, R.mipmap.mine_img_seal_3,
        R.mipmap.mine_img_seal_4, R.mipmap.mine_img_seal_5
    )


}
