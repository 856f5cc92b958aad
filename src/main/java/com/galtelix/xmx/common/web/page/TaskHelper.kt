// Stands in for the app's missing TaskHelper: does the web pages' tasks (doTask) and tells when each is done.
package com.galtelix.xmx.common.web.page

import android.app.Activity
import com.galtelix.xmx.common.util.EventTracker
import com.galtelix.xmx.common.util.ShareHelper
import com.galtelix.xmx.repository.entity.ResoltBean

/** Does the tasks that the web pages ask for (doTask); [execute]'s callback gets the task's type once it is done. */
object TaskHelper {

    /** A share task is done when the share is made; any other when its page opens. */
    fun execute(activity: Activity, task: ResoltBean, onDone: (String) -> Unit) {
        val type = task.type ?: return
        if (type == "share") {
            ShareHelper.share(task.title, task.url, task.content, task.image, onShared = { onDone(type) })
        } else if (EventTracker.navigate(activity, task.routeName, task.routeId)) {
            onDone(type)
        }
    }

    fun doTask(activity: Activity, task: ResoltBean, onDone: (String) -> Unit) = execute(activity, task, onDone)
}
