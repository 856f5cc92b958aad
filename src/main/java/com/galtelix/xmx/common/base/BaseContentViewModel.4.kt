package com.galtelix.xmx.common.base

import androidx.lifecycle.MutableLiveData
import app.request.user.UnFollowRequest
import app.request.user.UserRepository

class BaseContentViewModel : BaseViewModel() {
     /**
      * Must be assigned before unFollow runs, or access throws.
      */
     lateinit var repository: UserRepository
     lateinit var prodLikeResult: MutableLiveData<Any?>

    fun unFollow(type: String, id: String) {
        fetchResource {
            // Only "user" is handled; other types post nothing.
            when (type) {
                "user" -> {
                    prodLikeResult.postValue(repository.unFUser(UnFollowRequest(id)))
                }
            }
        }
    }
}
