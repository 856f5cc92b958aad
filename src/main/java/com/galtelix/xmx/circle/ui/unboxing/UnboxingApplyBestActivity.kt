/*
 * Shows the outcome of one unboxing post's application to be featured, for the id passed in
 * through the route. initData requests the record through CircleViewModel, and the applyBest
 * observer turns the result into an error, empty or content state. The success case picks one of
 * three banners: gold bone awarded, still pending with a countdown, or rejected. The base class's
 * list hooks are left empty because the page holds a single record.
 */
package com.galtelix.xmx.circle.ui.unboxing

import com.galtelix.xmx.repository.network.handle
import app.base.media.BaseListActivity
import com.galtelix.xmx.circle.databinding.CircleActivityApplyBestBinding
import com.galtelix.xmx.common.util.ImageLoader
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.ToastUtils
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.galtelix.xmx.basic.vm.AbsViewModel
import com.galtelix.xmx.circle.R
import com.galtelix.xmx.circle.ui.CircleViewModel
import com.galtelix.xmx.repository.entity.UnboxingApplyBestBean
import com.galtelix.xmx.repository.network.Resource
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

@Route(path = "/circle/activity/unboxing/best")
class UnboxingApplyBestActivity : BaseListActivity<CircleActivityApplyBestBinding, CircleViewModel>() {

    /**
     * ARouter fills this from the "unboxingId" route extra. The empty default means no id was
     * passed, and loadUnboxingDetail then closes the page.
     */
    @Autowired(name = "unboxingId")
    @JvmField
    var unboxingId: String = ""

    override fun getLayoutId(): Int = R.layout.circle_activity_apply_best
    override fun initBundle(bundle: Bundle?) {
    }

    /**
     * The instance returned here is a CircleViewModel, which is why initObserver and
     * loadUnboxingDetail can cast viewModel to that type.
     */
    override fun createViewModel(): AbsViewModel {
        val circleViewModel: CircleViewModel by viewModels()
        return circleViewModel
    }

    override fun initListener() {
        binding.closeView.setOnClickListener {
            onCloseClick(it)
        }
    }

    override fun initData() {
        loadUnboxingDetail()
    }

    override fun initView() {
        registerLoadSir(binding.contentView)

    }

    override fun initObserver() {
        (viewModel as CircleViewModel).applyBest.observe(this) { onApplyBestResult(it) }
    }

    // ======= BaseListActivity 抽象方法：本页不使用 RecyclerView =======

    override fun getRecyclerView(): RecyclerView? = null

    /**
     * There is no list on this page, so the base class gets no RecyclerView or refresh layout, and
     * the refresh and load-more callbacks below do nothing.
     */
    override fun getRefreshLayout(): SmartRefreshLayout? = null

    override fun setupRecyclerView() {
        // no-op
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // 本页未使用下拉刷新
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // 本页未使用上拉加载
    }

    // ======= 业务逻辑 =======
    fun getDaysBetween(startDate: String?, endDate: String?, format: String?): Long {
        // Returns the whole days from startDate to endDate, truncated toward zero. The hour,
        // minute and second parts only feed the log line.
        val sdf = SimpleDateFormat(format)
        try {
            val end = sdf.parse(endDate)
            val start = sdf.parse(startDate)
            val totalTime = end.getTime() - start.getTime()
            val HOUR = 60 * 60 * 1000 //60分钟*60秒*1000毫秒
            val Day = totalTime / (24 * HOUR)
            val Hour = totalTime % (24 * HOUR) / HOUR
            val Min = totalTime % (24 * HOUR) % HOUR / (60 * 1000)
            val Second = totalTime % (24 * HOUR) % HOUR % (60 * 1000) / 1000
            println("时间相差：" + Day + "天" + Hour + "小时" + Min + "分钟" + Second + "秒。")
            // A positive gap is returned as is, a zero-day gap is raised to 1, and a negative gap
            // becomes 0. For example, end two days after start gives 2, the same day gives 1, and
            // end one day before start gives 0. A parse failure also falls through to 0.
            return if (Day >= 1) {
                Day
            } else if (Day == 0L) {
                1
            } else {
                0
            }

        } catch (e: ParseException) {
            e.printStackTrace()
        }
        return 0
    }
    fun loadUnboxingDetail() {
        // Without an id there is nothing to request, so the user gets a toast and the page closes.
        if (unboxingId != "") {
            (viewModel as CircleViewModel).loadUnboxingApplyBest(unboxingId)
        } else {
            ToastUtils.showShort("未找到申请的晒单！")
            finish()
        }

    }

    /**
     * Error and empty results only switch the page state. On success the branches are tested in
     * order, so an awarded gold bone wins even if the apply or handle times are also set.
     */
    private fun onApplyBestResult(resource: Resource<UnboxingApplyBestBean>) {
        resource.handle(
            doOnError = {
                showErrorState()
            },
            doOnEmpty = {
                showEmptyState()
            },
            doOnSuccess = {

                //刷新申请记录
                if (it.agreeAwardGoldBoneAt != null) {
                    ImageLoader.load(binding.imageViewDog, R.mipmap.img_dog_avatar)
                    binding.bannerLayout.setBackgroundColor(Color.parseColor("#F3B001"))
                    binding.titleText.setTextColor(Color.parseColor("#FFFFFF"))
                    binding.descText.setText("恭喜小姐姐获得一枚金骨头奖励！以后可以解锁更多福利哦～")
                } else if (it.applyBestAt != null && it.handleBestAt == null) {
                    ImageLoader.load(binding.imageViewDog, R.mipmap.img_dog_avatar)
                    // A 10-digit sec value is taken as seconds and padded with "000" to make
                    // milliseconds, for example "1600000000" becomes "1600000000000". Any other
                    // length is used as milliseconds unchanged.
                    val strTime: String = "${it.applyBestAt?.sec}"
                    val strReTime = if (strTime.length == 10) "${strTime}000" else strTime

                    // Formatting to yyyy-MM-dd and parsing again drops the time of day, so the
                    // countdown counts calendar days.
                    val sdf = SimpleDateFormat("yyyy-MM-dd")
                    val dateStr = sdf.format(Date(java.lang.Long.parseLong(strReTime)))
                    val formatters = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
                    val days = try {
                        val date = formatters.parse(dateStr)
                        val calendar = Calendar.getInstance()
                        calendar.time = date
                        // The result is due three days after the application day. Applied on day D
                        // and viewed on D+1, the end date is D+3, getDaysBetween gives 2, and the
                        // text reads "2天后".
                        calendar.add(Calendar.DAY_OF_YEAR, 3)
                        val endTime = formatters.format(calendar.time)
                        val currentTime = SimpleDateFormat("yyyy-MM-dd").format(Date(System.currentTimeMillis()))
                        getDaysBetween(currentTime, endTime, "yyyy-MM-dd")
                    } catch (e: ParseException) {
                        e.printStackTrace()
                        throw NullPointerException()
                    }
                    binding.descText.setText("${days}天后可查看申请结果哦~")
                } else {
                    // This branch covers every other state, such as a handled application with no
                    // award. It shows the server's rejectBestReason or the built-in text, together
                    // with the sad-dog image.
                    val tips = it.rejectBestReason ?: "很遗憾小姐姐的晒单未能入精选\n需要更真实动人的分享体验哈\n下次可以更很走心一点呢~"
                    binding.descText.setText(tips)
                    ImageLoader.load(binding.imageViewDog, R.mipmap.circle_img_bg_wronged_iv_dog)
                    binding.bannerLayout.setBackgroundColor(Color.parseColor("#F3B001"))
                    binding.titleText.setTextColor(Color.parseColor("#FFFFFF"))
                }
                showContent()
            }
        )
    }

    /**
     * Shows the loading state, then re-runs the same request, which still toasts and closes if the
     * id is empty.
     */
    override fun retryLoad() {
        showLoadingState()
        loadUnboxingDetail()
    }

    private fun onCloseClick(view: View) {
        finish()
    }

}
