/*
 * Holds the login screen's request results as observable ResultLiveData fields and fills them from
 * two calls. sendSmsCode builds a JSON body from the phone number, and login forwards a
 * RequestBody built by the caller. Each call runs inside fetchResource, hands its request object
 * to RequestExecutor.execute and posts what comes back to its field.
 */
package com.galtelix.xmx.common.login

import app.request.user.UserInfoRequest
import app.request.user.UserRepository
import app.request.user.VerifyCodeRequest
import com.galtelix.xmx.common.util.RequestExecutor
import com.galtelix.xmx.repository.network.ResultLiveData
import com.galtelix.xmx.repository.network.toRequestBody
import com.alibaba.fastjson.JSONObject
import com.galtelix.xmx.common.base.BaseViewModel
import com.galtelix.xmx.repository.entity.common.LoginBean
import com.galtelix.xmx.repository.entity.common.UserInfoBean
import com.galtelix.xmx.repository.entity.common.VerifyCodeBean
import okhttp3.RequestBody

class LoginViewModel :BaseViewModel() {

    private val repository = UserRepository()


    val userInfoResult = ResultLiveData<UserInfoBean>()

    val verifyCodeResult = ResultLiveData<VerifyCodeBean>()
    val loginResult = ResultLiveData<LoginBean>()
    fun sendSmsCode(phone: String){
        val jsonObject = JSONObject()
        // phoneNumber is the only key sent, and the phone string is passed on without any check,
        // so an empty string goes out as is.
        jsonObject["phoneNumber"] = phone

        fetchResource {
            verifyCodeResult.postValue(
                RequestExecutor.execute(
                    VerifyCodeRequest(
                        jsonObject.toRequestBody()
                    )
                )
            )
        }
    }

    /**
     * 登录
     */
    fun login(body: RequestBody) {
        fetchResource {
            // The login response is posted to userInfoResult, so observers of that field receive
            // it.
            userInfoResult.postValue(
                RequestExecutor.execute(
                    UserInfoRequest(
                        body
                    )
                )
            )
        }
    }
}
