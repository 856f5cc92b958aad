/*
 * Drives the daily check-in and task screen: a seven-slot week strip, the check-in button, the
 * user's dog food total, today's earnings line and a list of task rows. Each screen section is fed
 * by one UserViewModel LiveData observed in initObserver, and it is loaded by the four fetch calls
 * made in onResume, refreshData and after each result. A check-in request, whether from the
 * button, today's week slot or a share task, comes back through dogFoodResult, where requestType
 * tells a real check-in apart from a task-driven one. When opened with isFromDogH5 and a check-in
 * has succeeded, leaving the screen sets result code 1 so the caller can react.
 */
package com.galtelix.xmx.mine.ui.sign

import app.base.media.BaseListActivity
import com.galtelix.xmx.common.util.ShareHelper
import com.galtelix.xmx.core.AppConfig
import com.galtelix.xmx.mine.ui.sign.ShareConfig
import com.galtelix.xmx.mine.databinding.MineActivityIntegralBinding as ActivityIntegralBinding
import com.galtelix.xmx.mine.ui.sign.CheckInFullPopupCallback
import com.galtelix.xmx.mine.ui.sign.CheckInPopupCallback
import com.galtelix.xmx.mine.ui.sign.TaskItemBinder
import com.galtelix.xmx.mine.ui.sign.ReceiveTaskReward
import com.galtelix.xmx.common.ext.dp2px
import com.galtelix.xmx.common.ext.navigateTo as jumpTo
import com.galtelix.xmx.common.ext.openPage
import com.galtelix.xmx.repository.network.parseResource
import com.galtelix.xmx.common.ext.routeTo
import com.galtelix.xmx.common.ext.showPopup
import com.galtelix.xmx.common.util.Logger
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.ToastUtils
import com.jeremyliao.liveeventbus.LiveEventBus
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.galtelix.xmx.basic.vm.AbsViewModel
import com.galtelix.xmx.mine.R
import com.galtelix.xmx.mine.ui.user.UserViewModel
import com.galtelix.xmx.repository.entity.ContinuousCheckBean
import com.galtelix.xmx.repository.entity.DogInfoBean
import com.galtelix.xmx.repository.entity.RefreshMessage
import com.galtelix.xmx.repository.entity.TaskBean
import com.galtelix.xmx.repository.entity.common.ReturnIdBean
import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.recyclerview.widget.RecyclerView
import java.util.Calendar

@Route(path = "/mine/activity/integral")
class IntegralActivity : BaseListActivity<ActivityIntegralBinding, UserViewModel>() {

    /**
     * Set only by a successful "checkin" result and never cleared, so once set, every later exit
     * by the close button or back key returns result code 1 when isFromDogH5 is also true.
     */
    private var hasCheckedIn = false

    /**
     * Injected from the route extras under this key; the "checkin" task row below opens this same
     * route with it set to true.
     */
    @Autowired(name = "isFromDogH5")
    @JvmField
    var isFromDogH5 = false // 是否来自小狗H5页面

    /**
     * Three parallel lists filled in initView, where index i is week slot i + 1; the strip code
     * indexes 0..6 and treats index 6 as the final reward day, so each list must hold exactly
     * seven views in the same order.
     */
    private val weekLayouts: MutableList<RelativeLayout> = mutableListOf()
    private val weekTexts: MutableList<TextView>         = mutableListOf()
    private val weekImages: MutableList<ImageView>       = mutableListOf()

    override fun getLayoutId(): Int
        = R.layout.mine_activity_integral

    /**
     * The viewModels() delegate is scoped to this activity, so the same UserViewModel instance
     * serves every later call that casts viewModel.
     */
    override fun createViewModel(): AbsViewModel {
        val userViewModel: UserViewModel by viewModels()
        return userViewModel
    }

    /**
     * Wires the header buttons; the check-in and web buttons all go through the view model or the
     * router rather than changing views directly.
     */
    override fun initListener() {
        val binding = mBinding as ActivityIntegralBinding
        binding.closeButton.setOnClickListener {
            // Result code 1 is sent only when both flags hold; otherwise the screen just finishes
            // with no result set.
            if (this.isFromDogH5 && this.hasCheckedIn) {
                this.setResult(1, Intent())
            }
            finish()
        }
        binding.moreButton.setOnClickListener {
            IntegralMorePopup(this).showPopup(
                hasShadowBg = false,
                atView = it,
                isDestroyOnDismiss = true,
                offsetY = dp2px(30)
            )
        }
        // The button is disabled before the request so a second tap cannot send a duplicate;
        // dogFoodResult enables it again on failure or on a "checkin" success.
        binding.checkinButton.setOnClickListener {
            binding.checkinButton.isEnabled = false
            (viewModel as UserViewModel).signInGetDogFood("checkin")
        }
        binding.gameButton.setOnClickListener {
            this@IntegralActivity.jumpTo("/common/activity/web/game")
        }
        // The shared web page reads the page address from "url" and the "type_rule" tag from
        // "type".
        binding.ruleButton.setOnClickListener {
            val bundle = Bundle()
            bundle.putString("url", AppConfig.ruleUrl)
            bundle.putString("type", "type_rule")
            this@IntegralActivity.jumpTo("/common/activity/web/common", bundle)
        }
    }

    /**
     * Compared with ReturnIdBean.requestType in dogFoodResult to decide whether a success shows
     * the check-in popup or only refreshes data.
     */
    private val requestType = "checkin"

    override fun initBundle(bundle: Bundle?) {
    }

    override fun getRecyclerView(): RecyclerView {
        return (mBinding as ActivityIntegralBinding).recyclerView
    }

    /**
     * Returning null leaves the list without pull-to-refresh, which is why onRefresh and
     * onLoadMore below do nothing.
     */
    override fun getRefreshLayout(): SmartRefreshLayout?
        = null

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // 无刷新逻辑
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // 无加载更多逻辑
    }

    /**
     * Registers the only row type, TaskBean, so items must hold TaskBean objects for the casts in
     * the click handler to work.
     */
    override fun setupRecyclerView() {
        // 根据 taskType 分发任务跳转路由
        adapter.register(
            TaskBean::class.java,
            TaskItemBinder(object : TaskItemBinder.OnTaskClickListener {
                // The row reports the label of the tapped button, and the handler branches on that
                // text rather than on a state field.
                override fun onClick(position: Int, text: String) {
                    val task = items[position] as TaskBean
                    // Only when the label equals the task's normal title is the task started; the
                    // "待领取" label claims a reward instead, and any other label does nothing.
                    if (text == task.buttonNormalTitle) {
                        // 分享任务：分享完成后按任务类型签到领取
                        if (task.supType == "share") {
                            // The completion callback runs the check-in request with the task's
                            // supType, so its result reaches dogFoodResult with a requestType
                            // other than "checkin" and only refreshes data, with no popup.
                            ShareHelper.share(
                                "一个有用的app",
                                "https://download.example/app",
                                "示例商城：发现优选商铺\nhttps://download.example/app",
                                ShareConfig.shareImage(),
                                {
                                    (viewModel as UserViewModel).signInGetDogFood((items[position] as TaskBean).supType)
                                })
                            // Returning here skips the routing below and the DO_TASK broadcast, so
                            // share tasks rely on the sign-in result for their refresh.
                            return
                        }
                        val activity = this@IntegralActivity
                        val supType = (items[position] as TaskBean).supType
                        Logger.d("旺财任务=>", "taskType: $supType")
                        // Stays true for every listed supType and is cleared only in the else
                        // branch, so an unknown supType opens nothing and posts no refresh.
                        var handled = true
                        when (supType) {
                            "unboxingIsBested" -> {
                                val bundle = Bundle()
                                bundle.putString("type", "post_unboxing_topic_booth")
                                bundle.putString("title", "去发布")
                                routeTo(activity, "/mine/activity/do/task/list", bundle)
                            }

                            "becomeRank" -> {
                                val bundle = Bundle()
                                bundle.putBoolean("isShowTitle", true)
                                bundle.putString("title", "闲置")
                                bundle.putString("path", "/circle/fragment/booth")
                                routeTo(activity, "/common/activity/load/fragment", bundle)
                            }

                            "comment_unboxing_topic_booth" -> {
                                val bundle = Bundle()
                                bundle.putString("type", supType)
                                bundle.putString("title", "去评论")
                                routeTo(activity, "/mine/activity/do/task/list", bundle)
                            }

                            "post_user_need" -> {
                                openPage(activity, "/circle/activity/topic/user/need/tag")
                            }

                            "feedback" -> {
                                openPage(activity, "/mine/activity/feedback")
                            }

                            "post_unboxing_topic_booth" -> {
                                val bundle = Bundle()
                                bundle.putString("type", supType)
                                bundle.putString("title", "去发布")
                                routeTo(activity, "/mine/activity/do/task/list", bundle)
                            }

                            "SEAL" -> {
                                val bundle = Bundle()
                                bundle.putBoolean("isShowTitle", true)
                                bundle.putString("title", "晒单")
                                bundle.putString("path", "/circle/fragment/unboxing")
                                routeTo(activity, "/common/activity/load/fragment", bundle)
                            }

                            "seal" -> {
                                val bundle = Bundle()
                                bundle.putBoolean("isShowTitle", true)
                                bundle.putString("title", "晒单")
                                bundle.putString("path", "/circle/fragment/unboxing")
                                routeTo(activity, "/common/activity/load/fragment", bundle)
                            }

                            "checkin" -> {
                                // Opens the route bound to this class with isFromDogH5 set, so the
                                // new screen will return result code 1 after a successful
                                // check-in.
                                val bundle = Bundle()
                                bundle.putBoolean("isFromDogH5", true)
                                routeTo(activity, "/mine/activity/integral", bundle)
                            }

                            "hitRank" -> {
                                val bundle = Bundle()
                                bundle.putBoolean("isShowTitle", true)
                                bundle.putString("title", "闲置")
                                bundle.putString("path", "/circle/fragment/booth")
                                routeTo(activity, "/common/activity/load/fragment", bundle)
                            }

                            else -> handled = false
                        }
                        // The posted DO_TASK message is caught by this activity's own LiveEventBus
                        // observer in initObserver, which refetches all four data sets.
                        if (handled) {
                            LiveEventBus.get(RefreshMessage::class.java)
                                .post(
                                    RefreshMessage(
                                        "DO_TASK",
                                        666
                                    )
                                )
                        }
                    } else if (text == "待领取") {
                        val model = viewModel as UserViewModel
                        val supType = (items[position] as TaskBean).supType
                        // The reward result comes back through operationResult, which shows a
                        // toast and calls refreshData.
                        model.request(ReceiveTaskReward(supType, model, null))
                    }
                }
            })
        )
    }

    /**
     * The add order sets the slot mapping: mRllday1, day1 and image1 all land at index 0, through
     * slot 7 at index 6.
     */
    override fun initView() {
        val binding = mBinding as ActivityIntegralBinding
        weekLayouts.add(binding.mRllday1)
        weekLayouts.add(binding.mRllday2)
        weekLayouts.add(binding.mRllday3)
        weekLayouts.add(binding.mRllday4)
        weekLayouts.add(binding.mRllday5)
        weekLayouts.add(binding.mRllday6)
        weekLayouts.add(binding.mRllday7)
        weekTexts.add(binding.day1)
        weekTexts.add(binding.day2)
        weekTexts.add(binding.day3)
        weekTexts.add(binding.day4)
        weekTexts.add(binding.day5)
        weekTexts.add(binding.day6)
        weekTexts.add(binding.day7)
        weekImages.add(binding.image1)
        weekImages.add(binding.image2)
        weekImages.add(binding.image3)
        weekImages.add(binding.image4)
        weekImages.add(binding.image5)
        weekImages.add(binding.image6)
        weekImages.add(binding.image7)
    }

    /**
     * Fetches all four sections; each result is applied by its observer in initObserver, in
     * whatever order the responses arrive.
     */
    fun refreshData() {
        val userViewModel = viewModel as UserViewModel
        userViewModel.getContinuousCheckState()
        userViewModel.getDogInfo()
        userViewModel.getTask()
        userViewModel.getRanking()
    }

    @SuppressLint("SetTextI18n")
    override fun initObserver() {
        val binding = mBinding as ActivityIntegralBinding
        val userViewModel = viewModel as UserViewModel
        // Observed with this activity as owner, so the message is delivered only while the screen
        // is active and stops once it is destroyed.
        LiveEventBus.get(RefreshMessage::class.java)
            .observe(this) { message ->
                if (message.message == "DO_TASK") {
                    userViewModel.getContinuousCheckState()
                    userViewModel.getDogInfo()
                    userViewModel.getTask()
                    userViewModel.getRanking()
                }
            }
        // Results from every check-in source share this observer: the button, today's week slot
        // and the share task callback.
        userViewModel.dogFoodResult.observe(this) { resource ->
            parseResource(
                resource,
                {
                    // Any failure is reported as already checked in. The button and the day slots
                    // are re-enabled so the user can try again.
                    ToastUtils.showShort("今天已经签到了")
                    binding.checkinButton.isEnabled = true
                    weekTexts.forEach { it.isEnabled = true }
                },
                {}
            ) { bean: ReturnIdBean ->
                if (bean.requestType == requestType) {
                    // Recorded before the popup so the close button and back key can return result
                    // code 1 even if the user leaves right away.
                    this.hasCheckedIn = true // 记录签到成功
                    binding.checkinButton.setBackgroundResource(R.mipmap.mine_bg_sigin)
                    // The count text still holds the value from before this check-in; for example
                    // 3 gives 3 + 1 = 4, which is at most 6, so the 20g popup says 7 - 3 - 1 = 3
                    // more days, while a shown 6 takes the 40g branch.
                    if ((binding.continuousDaysText.text.toString()
                            .toInt() + 1) <= 6
                    ) {
                        IntegralPopup(
                            this,
                            "签到成功，获得20g狗粮",
                            "再连续签到" + (7 - binding.continuousDaysText.text.toString()
                                .toInt() - 1) + "天，可领取40g狗粮",
                            "去领取你的旺财吧",
                            CheckInPopupCallback(this)
                        ).showPopup()
                    } else {
                        IntegralPopup(
                            this,
                            "签到成功，获得40g狗粮",
                            "不要断签哦～以后每天都有40g狗粮呐！",
                            "去领取的你的旺财吧",
                            CheckInFullPopupCallback(this)
                        ).showPopup()
                    }
                    // Enabled again only here for a "checkin" success; tasks are not refetched in
                    // this branch, unlike the other paths.
                    binding.checkinButton.isEnabled = true
                    userViewModel.getContinuousCheckState()
                    userViewModel.getDogInfo()
                    userViewModel.getRanking()
                } else {
                    userViewModel.getContinuousCheckState()
                    userViewModel.getDogInfo()
                    userViewModel.getTask()
                    userViewModel.getRanking()
                    // 其他关联任务签到，无积分弹窗
                }
            }
        }

        // Redraws the whole week strip each time the check-in state arrives, with one layout when
        // today is already checked in and another when it is not.
        userViewModel.continuousCheckResult
            .observe(this) { resource ->
                parseResource(resource, {}, {}) { bean: ContinuousCheckBean ->
                    binding.continuousDaysText
                        .setText(
                            bean.continuousDays
                                .toString()
                        )
                    val continuousDays: Int = bean.continuousDays
                    val originalContinuousDays =
                        bean.continuousDays
                    // For example 4 days gives 7 - 4 = 3 days left; 7 or more always shows the
                    // keep-going line.
                    if (continuousDays < 7) {
                        binding.tipText
                            .setText(
                                "再连续签到" +
                                        (7 - continuousDays) +
                                        "天，可领取40g狗粮"
                            )
                    } else {
                        binding.tipText
                            .setText(
                                "继续保持，以后每天都可以领40g狗粮!"
                            )
                    }
                    // Checked-in branch: today is the last lit slot; it returns early so the
                    // not-checked-in layout below is skipped.
                    if (bean.isIsCheckin) {
                        binding.checkinButton.setBackgroundResource(R.mipmap.mine_bg_sigin)
                        // 今天已签到：按 7 天一轮，整轮时 7 天全部点亮
                        var cycleDay = continuousDays % 7
                        // A remainder of 0 means a full cycle, so all seven slots light up; 10
                        // days gives cycleDay 3, lighting slots 0..2 with dates two days ago,
                        // yesterday and today.
                        if (cycleDay == 0) cycleDay = 7
                        for (i in 0 until cycleDay) {
                            val date = getDayDate(i - cycleDay + 1)
                            weekLayouts[i].setBackgroundResource(R.drawable.mine_bg_week_red)
                            weekImages[i].visibility = View.VISIBLE
                            weekTexts[i].setTextColor(resources.getColor(R.color.white))
                            weekTexts[i].text =
                                date.first.toString() + "." + date.second
                        }
                        // The remaining slots are future days, so 10 days fills slots 3..6 with
                        // the dates 1..4 days ahead.
                        for (i in cycleDay until weekLayouts.size) {
                            val date = getDayDate(i - cycleDay + 1)
                            weekImages[i].visibility = View.GONE
                            // Index 6 always uses the yellow background with 40g; slots 0..5 use
                            // the plain day background.
                            if (i != 6) {
                                weekLayouts[i].setBackgroundResource(R.drawable.mine_bg_week_day)
                                weekTexts[i].setTextColor(resources.getColor(R.color.black))
                                // Strictly above 7 here, while the not-checked-in branch uses 7 or
                                // more, so exactly 7 days checked in shows 20g on future slots.
                                if (originalContinuousDays > 7) {
                                    weekTexts[i].text =
                                        date.first.toString() + "." + date.second + "\n40g"
                                } else {
                                    weekTexts[i].text =
                                        date.first.toString() + "." + date.second + "\n20g"
                                }
                            } else {
                                weekLayouts[i].setBackgroundResource(R.drawable.mine_bg_week_day_yellow)
                                weekTexts[i].setTextColor(resources.getColor(R.color.white))
                                weekTexts[i].text =
                                    date.first.toString() + "." + date.second + "\n40g"
                            }
                        }
                        return@parseResource
                    } else {
                        binding.checkinButton.setBackgroundResource(R.mipmap.mine_img_not_sigin)
                    }
                    // Not-checked-in branch: the remainder is 0..6 and marks today's slot; for
                    // example 3 days lights slots 0..2 as the previous three days and makes slot 3
                    // today.
                    val currentDay = continuousDays % 7
                    for (i in 0 until currentDay) {
                        // The offset i - currentDay puts slot 0 at currentDay days ago and makes
                        // the last lit slot yesterday.
                        val date = getDayDate(i - currentDay)
                        weekLayouts[i].setBackgroundResource(R.drawable.mine_bg_week_red)
                        weekTexts[i].setTextColor(resources.getColor(R.color.white))
                        weekTexts[i].text =
                            date.first.toString() + "." + date.second
                        weekImages[i].visibility = View.VISIBLE
                    }
                    // Today's slot gets the plain background with red text and no check mark,
                    // which marks it as the open slot to tap.
                    weekLayouts[currentDay].setBackgroundResource(R.drawable.mine_bg_week_day)
                    weekTexts[currentDay].setTextColor(Color.parseColor("#FA3A3A"))
                    weekImages[currentDay].visibility = View.GONE
                    // With 6 or more days, today's check-in is at least the seventh in a row, so
                    // it shows 40g.
                    if (originalContinuousDays >= 6) {
                        weekTexts[currentDay].text = "今天\n40g"
                    } else {
                        weekTexts[currentDay].text = "今天\n20g"
                    }
                    // The listener is set again on each redraw; a tap sends the same "checkin"
                    // request as the button, and a failure enables all week texts again.
                    weekTexts[currentDay]
                        .setOnClickListener {
                            userViewModel.signInGetDogFood("checkin")
                            weekTexts[currentDay].isEnabled = false
                        }
                    // Future slots run from tomorrow on, using the offset i - currentDay, which
                    // starts at 1.
                    for (i in currentDay + 1 until weekLayouts.size) {
                        val date = getDayDate(i - currentDay)
                        weekImages[i].visibility = View.GONE
                        if (i != 6) {
                            weekLayouts[i].setBackgroundResource(R.drawable.mine_bg_week_day)
                            weekTexts[i].setTextColor(resources.getColor(R.color.black))
                            if (originalContinuousDays >= 7) {
                                weekTexts[i].text =
                                    date.first.toString() + "." + date.second + "\n40g"
                            } else {
                                weekTexts[i].text =
                                    date.first.toString() + "." + date.second + "\n20g"
                            }
                        } else {
                            weekLayouts[i].setBackgroundResource(R.drawable.mine_bg_week_day_yellow)
                            weekTexts[i].setTextColor(resources.getColor(R.color.white))
                            weekTexts[i].text =
                                date.first.toString() + "." + date.second + "\n40g"
                        }
                    }
                }
            }

        // Shows the user's dog food total; failure and loading callbacks are empty, so the
        // previous text stays on error.
        userViewModel.dogInfoResult
            .observe(this) { resource ->
                parseResource(resource, {}, {}) { bean: DogInfoBean ->
                    binding.dogFoodWeightText
                        .setText(
                            bean.user
                                ?.dogFoodWeight
                                .toString()
                        )
                }
            }

        // The ranking response reuses DogInfoBean and fills the earnings line with two red spans.
        userViewModel.rankingResult
            .observe(this) { resource ->
                parseResource(resource, {}, {}) { bean: DogInfoBean ->
                    val dayGetDogFood: Int =
                        bean.theDayGetedDogFoodWeight
                    val overPercent: Int = bean.exceedPercent
                    // The fixed text layout sets the span offsets: "今日已赚" is 4 characters and
                    // "g狗粮\t超过" is 6, so the percent number starts at 10 + digits of the earned
                    // amount.
                    val ssb =
                        SpannableString("今日已赚" + dayGetDogFood + "g狗粮\t超过" + overPercent + "%的用户")
                    // For 20g earned the first span covers indices 4 to 6, which is just "20".
                    ssb.setSpan(
                        ForegroundColorSpan(Color.RED),
                        4,
                        (dayGetDogFood.toString().length + 4),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    // For 20g earned and 35 percent, the span runs from 12 to 15, covering "35"
                    // and the "%" sign after it.
                    ssb.setSpan(
                        ForegroundColorSpan(Color.RED),
                        (10 + dayGetDogFood.toString().length),
                        ((11 + dayGetDogFood.toString().length +
                                overPercent.toString().length)),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    binding.rewardText.setText(ssb)
                }
            }

        // Replaces the whole task list, so a full notifyDataSetChanged is used rather than
        // item-level updates.
        userViewModel.taskResult
            .observe(this) { resource ->
                parseResource(resource, {}, {}) { list ->
                    items.clear()
                    items.addAll(list)
                    adapter.notifyDataSetChanged()
                }
            }

        // Any emission is treated as a claimed reward; the value is not inspected before the toast
        // and refresh.
        userViewModel.operationResult
            .observe(this) {
                ToastUtils.showShort("领取成功!")
                refreshData()
            }
    }

    /**
     * Returns the month as 1..12, the day of month padded to two digits and a fixed 0; the strip
     * shows the first two joined by a dot, such as 3.05.
     */
    fun getDayDate(day: Int): Triple<Int, String, Int> {
        val calendar = Calendar.getInstance()
        // Calendar.add rolls over month and year, so an offset of -2 on March 1 gives the end of
        // February.
        calendar.add(Calendar.DATE, day)
        var date = calendar[Calendar.DATE].toString()
        // Only single-digit days are padded, so 5 becomes "05" and 12 stays "12".
        if (date.length == 1) {
            date = "0$date"
        }
        // 返回 Triple(月份, 两位日期, 0)
        return Triple(calendar[Calendar.MONTH] + 1, date, 0)
    }

    /**
     * Sets result code 1 only when opened with isFromDogH5 and a check-in has succeeded; in every
     * case the default back handling runs afterwards.
     */
    override fun onBackPressed() {
        if (hasCheckedIn && isFromDogH5) {
            this.setResult(1, Intent())
            finish()
        }
        super.onBackPressed()
    }

    /**
     * Refetches all four sections on every resume, so returning from a task page or popup shows
     * current counts.
     */
    override fun onResume() {
        super.onResume()
        val userViewModel = viewModel as UserViewModel
        userViewModel.getContinuousCheckState()
        userViewModel.getDogInfo()
        userViewModel.getTask()
        userViewModel.getRanking()
    }

    // 从H5进入且已签到时，返回键带结果关闭页面
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // The back key is handled here first; when both flags hold it finishes with result 1 and
        // consumes the event, so onBackPressed is not reached for it.
        if (keyCode == KeyEvent.KEYCODE_BACK && hasCheckedIn && isFromDogH5) {
            this.setResult(1, Intent())
            finish()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }
}
