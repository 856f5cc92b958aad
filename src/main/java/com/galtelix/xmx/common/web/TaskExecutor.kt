// Stands in for the app's missing TaskExecutor: runs a task off the main thread.
package com.galtelix.xmx.common.web

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

object TaskExecutor {
    private val executor: ExecutorService = Executors.newCachedThreadPool()

    fun execute(task: () -> Unit) {
        executor.execute(task)
    }
}
