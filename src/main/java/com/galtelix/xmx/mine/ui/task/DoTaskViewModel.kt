/*
 * Loads the sub-tasks of a given type through TaskRepository and posts the result to
 * taskListLiveData, which the list screen observes.
 */
package com.galtelix.xmx.mine.ui.task

import com.galtelix.xmx.common.base.BaseContentViewModel
import com.galtelix.xmx.repository.entity.SonTaskBean
import com.galtelix.xmx.repository.network.ResultLiveData
import com.galtelix.xmx.mine.ui.task.TaskRepository
import com.galtelix.xmx.mine.ui.task.TaskListRequest

class DoTaskViewModel : BaseContentViewModel() {
    private var taskRepository = TaskRepository()
    val taskListLiveData = ResultLiveData<List<SonTaskBean>>()

    fun loadTaskList(type: String) {
            fetchResource {
                // Each call posts one result object, and the observer decides between the success,
                // empty and error handling.
                taskListLiveData.postValue(taskRepository.request(TaskListRequest(type)))
        }
    }
}
