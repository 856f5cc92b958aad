// Stands in for the app's missing PageTracker: BaseBindingFragment tells it when a page resumes, pauses and is
// destroyed; it counts the pages now on screen.
package app.ui.base

object PageTracker {

    /** 当前处于前台的页面数 */
    var resumedPages: Int = 0
        private set

    fun onResume() {
        resumedPages++
    }

    fun onPause() {
        if (resumedPages > 0) resumedPages--
    }

    fun onDestroy() {
        // 页面在销毁前已经 onPause，计数无需变化
    }
}
