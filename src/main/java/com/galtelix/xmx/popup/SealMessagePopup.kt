/*
 * Shows a full-screen message popup, styled and filled from a SealMessageBean, with a countdown to
 * the end of the current week. initRefresh builds the dialog and button backgrounds from the
 * bean's color strings and fills in the user name and text. It also colors the listed phrases
 * orange and starts the countdown from nextWeekMon. The main button passes the bean's URL to
 * WebLauncher.open and then dismisses. The not-hint label stores a UserSession flag and dismisses,
 * and the close icon only dismisses.
 */
package com.galtelix.xmx.popup

import androidx.appcompat.app.AppCompatActivity
import com.galtelix.xmx.common.ext.dp2px
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.galtelix.xmx.MainViewModel
import com.galtelix.xmx.R
import com.galtelix.xmx.common.base.BaseViewModel
import com.galtelix.xmx.common.base.popup.core.XmxFullScreenPopup
import com.galtelix.xmx.databinding.XmxDialogSealMessageBinding
import com.galtelix.xmx.repository.entity.SealMessageBean
import com.galtelix.xmx.common.util.UserSession
import com.galtelix.xmx.util.web.WebLauncher
import java.util.Calendar
import java.util.Locale

class SealMessagePopup(activity: AppCompatActivity, data: SealMessageBean) :
    XmxFullScreenPopup<XmxDialogSealMessageBinding, BaseViewModel>(activity) {

    /**
     * This field is nullable, so initRefresh and onDetailClick do their work only inside let
     * blocks.
     */
    private var messageData: SealMessageBean? = data

    override fun getLayoutId() = R.layout.xmx_dialog_seal_message


    override fun initViews() {
        mBinding.ivClose.setOnClickListener { onCloseClick(it) }
        mBinding.tvButton.setOnClickListener { onDetailClick(it) }
        mBinding.tvNotHint.setOnClickListener { onNotHintClick(it) }
    }

    override fun initRefresh() {
        messageData?.let {

            val bgDrawable = GradientDrawable()
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so
            // each bean color must be in a form such as #RRGGBB.
            bgDrawable.setColor(Color.parseColor(it.dialogBgColor))
            bgDrawable.shape = GradientDrawable.RECTANGLE
            bgDrawable.cornerRadius = 5f
            mBinding.layoutContent.background = bgDrawable

            val buttonDrawable = GradientDrawable()
            buttonDrawable.setColor(Color.parseColor(it.dialogButtonColor))
            buttonDrawable.shape = GradientDrawable.RECTANGLE
            // Once 50dp reaches half the button's height, the ends are drawn as full semicircles.
            // The stroke width of 1 is in pixels, not dp.
            buttonDrawable.cornerRadius = dp2px(50).toFloat()
            buttonDrawable.setStroke(1, Color.parseColor("#ffffff"))
            mBinding.tvButton.background = buttonDrawable

            mBinding.tvName.text = UserSession.getUserName() + ":"
            mBinding.tvHint.text = it.dialogHint
            mBinding.tvButton.text = it.dialogButton

            val ssb = SpannableStringBuilder()
            ssb.append(it.dialogContent)
            if (!it.dialogHighlightContent.isNullOrEmpty()) {
                it.dialogHighlightContent?.forEach {
                    // Only the first occurrence of each phrase is colored, and a phrase absent
                    // from the content gives -1 and is skipped. Example: content Win 100 coins
                    // with phrase 100 gives start 4 and end 7.
                    val start: Int = ssb.indexOf(it)
                    if (start == -1) return@forEach
                    val end: Int = start + it.length
                    ssb.setSpan(
                        ForegroundColorSpan(Color.parseColor("#F5A623")),
                        start,
                        end,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
            }
            mBinding.tvContent.text = ssb
            // This is the number of milliseconds left until this week's Sunday 23:59:59. From
            // Friday 23:59:59 that is 48 hours, or 172,800,000 ms.
            val endTime = nextWeekMon - System.currentTimeMillis()
            mBinding.countdownView.startCountDown(endTime)
        }
    }

    /**
     * 获取本周日23:59:59时间戳（周一为一周第一天）
     */
    private val nextWeekMon: Long
        get() {
            val nowTime = System.currentTimeMillis()
            val cal: Calendar = Calendar.getInstance(Locale.CHINA)
            // Setting the first day to Monday before changing DAY_OF_WEEK makes SUNDAY resolve to
            // the last day of the current Monday-to-Sunday week.
            cal.firstDayOfWeek = Calendar.MONDAY
            cal.timeInMillis = nowTime
            cal[Calendar.DAY_OF_WEEK] = Calendar.SUNDAY
            cal[Calendar.HOUR_OF_DAY] = 23
            cal[Calendar.MINUTE] = 59
            // MILLISECOND keeps its current value, so the result carries the current millisecond.
            cal[Calendar.SECOND] = 59
            return cal.timeInMillis
        }


    override fun newViewModel(): BaseViewModel = createViewModel(MainViewModel::class.java)


    override fun initObservers() {

    }

    override fun initAdapter() {

    }

    override fun initLoadState() {

    }

    override fun onRefresh(refreshLayout: RefreshLayout) {

    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {

    }

    override fun getMainRecyclerview(): RecyclerView? {
        return null
    }

    override fun getRefreshLayout(): SmartRefreshLayout? {
        return null
    }


    /*******************************事件点击区域*********************************/

    private fun onCloseClick(view: View) {
        dismiss()
    }


    private fun onDetailClick(view: View) {
        messageData?.let {
            WebLauncher.open(
                context,
                it.dialogUrl
            )
            dismiss()
        }
    }

    private fun onNotHintClick(view: View) {
        // This class only stores true under notHintSealMessage and never reads the flag back.
        UserSession.put("notHintSealMessage", true)
        dismiss()
    }


}
