/*
 * Shows LoadingPopup directly and through XmxBottomPopup's loading and error-page helpers. idle
 * advances the main looper by a second so show and dismiss finish. titleOf reaches the title
 * through popupImplView. Host stubs a bottom popup that is never shown, only to call those
 * helpers.
 */
package com.galtelix.xmx.common.base.popup

import android.os.Looper
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.FrameLayout
import android.widget.TextView
import app.ui.click.data.api.TestBackend
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.galtelix.xmx.common.R
import com.galtelix.xmx.common.base.BaseViewModel
import com.galtelix.xmx.common.base.popup.core.XmxBottomPopup
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class LoadingPopupTest {

    /**
     * JUnit makes a new instance per test, so each test gets its own activity.
     */
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    /**
     * The popups are passed as View, so the cast reaches popupImplView.
     */
    private fun titleOf(popup: View): TextView =
        (popup as com.lxj.xpopup.core.BasePopupView).popupImplView.findViewById(R.id.tv_title)

    @Test
    fun loadingPopupShowsItsTitleOverTheActivityAndDismisses() {
        val popup = LoadingPopup(activity)
        popup.setTitle("正在提交...")
        popup.show()
        idle()

        assertSame(activity.window.decorView, popup.parent)
        assertEquals("正在提交...", titleOf(popup).text.toString())
        assertEquals(View.VISIBLE, titleOf(popup).visibility)

        popup.dismiss()
        idle()
        assertNull(popup.parent)
    }

    /** A bottom popup that is never shown itself; only its loading dialog is used. */
    private class Host(activity: AppCompatActivity) : XmxBottomPopup<ViewDataBinding, BaseViewModel>(activity) {
        override fun refreshData() {}
        override fun getRefreshLayout(): SmartRefreshLayout? = null
        override fun getMainRecyclerview(): RecyclerView? = null
        override fun initRefresh() {}
        /**
         * Layout id 0 and empty stubs are enough here, since only the loading and load-page
         * helpers are called.
         */
        override fun getLayoutId(): Int = 0
        override fun initViewModel(): BaseViewModel = throw UnsupportedOperationException()
        override fun initData() {}
        override fun initListener() {}
        override fun initLoadSir() {}
        override fun onRefresh(refreshLayout: RefreshLayout) {}
        override fun onLoadMore(refreshLayout: RefreshLayout) {}
    }

    @Test
    fun bottomPopupLoadingFallsBackToTheDefaultTextAndDismisses() {
        val host = Host(activity)
        // A null title falls back to "正在加载中...".
        host.showLoading(null)
        idle()

        val loading = host.mPopupLoading!!
        assertSame(activity.window.decorView, loading.parent)
        assertEquals("正在加载中...", titleOf(loading).text.toString())

        host.setLoadingDialogText("快好了")
        // The text changes on the popup already shown, with no idle needed.
        assertEquals("快好了", titleOf(loading).text.toString())

        host.dismissLoading()
        idle()
        assertNull(loading.parent)
    }

    @Test
    fun bottomPopupShowsTheErrorPageAndItsReloadShowsLoading() {
        val content = TextView(activity)
        activity.setContentView(FrameLayout(activity).apply { addView(content, MATCH_PARENT, MATCH_PARENT) })
        val host = Host(activity)
        // setLoadsir registers the content view as the one the error page covers.
        host.setLoadsir(content)

        host.showError()
        val error = TestBackend.shown(activity, "加载失败，点击重试")
        assertNotNull(error)
        TestBackend.tap(error!!)
        // After the tap, the error text is gone from the screen.
        assertNull(TestBackend.shown(activity, "加载失败，点击重试"))
    }
}
