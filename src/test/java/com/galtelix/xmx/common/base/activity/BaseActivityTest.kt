/*
 * Exercises BaseActivity through TimerActivity, a minimal subclass showing the watch-task timer
 * layout. setUp initializes AppContextHolder and ARouter with Robolectric's application before
 * every test. The tests check the binding and view model wiring. They also check that two
 * showLoading calls and one dismiss leave no popup attached. Finally, with mTaskUrl set, a
 * countdown badge is attached to the decor view and removed when its time runs out.
 */
package com.galtelix.xmx.common.base.activity

import android.view.ViewGroup
import androidx.activity.viewModels
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.launcher.ARouter
import com.galtelix.xmx.basic.vm.AbsViewModel
import com.galtelix.xmx.common.R
import com.galtelix.xmx.common.base.BaseViewModel
import com.galtelix.xmx.common.databinding.CommonLayoutWatchTaskTimerBinding
import com.galtelix.xmx.core.app.AppContextHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class BaseActivityTest {

    /**
     * An empty view model, needed only as BaseActivity's type argument.
     */
    class TimerViewModel : BaseViewModel()

    /** The smallest BaseActivity: the watch-task badge layout as its content. */
    open class TimerActivity : BaseActivity<CommonLayoutWatchTaskTimerBinding, TimerViewModel>() {
        override fun getLayoutId() = R.layout.common_layout_watch_task_timer
        /**
         * Reading .value resolves the viewModels lazy, giving the instance that ViewModelProvider
         * returns for this activity.
         */
        override fun createViewModel(): AbsViewModel = viewModels<TimerViewModel>().value
    }

    /** Opened for a task: ARouter cannot inject on the JVM, so the url is preset. */
    class TaskActivity : TimerActivity() {
        init {
            // An init block runs at construction, so the url is set before any lifecycle call.
            mTaskUrl = "https://example.com/task"
        }
    }

    @Before
    fun setUp() {
        val app = RuntimeEnvironment.getApplication()
        AppContextHolder.init(app)
        ARouter.init(app)
    }

    @Test
    fun startsWithItsBindingAndViewModel() {
        val activity = Robolectric.buildActivity(TimerActivity::class.java).setup().get()

        assertTrue(activity.mBinding is CommonLayoutWatchTaskTimerBinding)
        assertSame(activity.mBinding, activity.getBinding())
        assertSame(activity.mBinding.root, activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0))
        assertSame(activity.mViewModel, ViewModelProvider(activity)[TimerViewModel::class.java])
        // Without a taskUrl no badge is added.
        assertNull(activity.watchTaskView)
    }

    @Test
    fun aLoadingShownTwiceLeavesNoneOnScreenOnceDismissed() {
        val activity = Robolectric.buildActivity(TimerActivity::class.java).setup().get()
        activity.showLoading("正在加载中...")
        // A second of looper time lets the popup finish showing.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        val first = activity.loadingPopup!!
        activity.showLoading("发送中...")
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        activity.dismissLoading()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        // The first popup must be detached too, not just the one held last.
        assertNull(first.parent)
        assertNull(activity.loadingPopup!!.parent)
    }

    @Test
    fun taskBadgeCountsDownAndIsRemovedWhenTimeIsUp() {
        val activity = Robolectric.buildActivity(TaskActivity::class.java).setup().get()
        val badge = activity.watchTaskView!!
        val decor = activity.window.decorView as ViewGroup
        assertSame(decor, badge.parent)

        // The badge shows the whole seconds left, one less each second.
        val tvSecond = badge.findViewById<android.widget.TextView>(R.id.tvSecond)
        ShadowLooper.idleMainLooper()
        val first = tvSecond.text.toString().toInt()
        // The start value is read, not fixed, and must lie between 1 and 10.
        assertTrue(first in 1..10)
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS)
        // Three seconds take three off the count, for example 10 to 7.
        assertEquals((first - 3).toString(), tvSecond.text.toString())

        // Ten more seconds pass any start value of at most 10, so the badge must be gone.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS)
        assertNull(badge.parent)
        assertNull(activity.watchTaskView)
    }
}
