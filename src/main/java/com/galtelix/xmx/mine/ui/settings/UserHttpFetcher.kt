// Stands in for the missing UserHttpFetcher of the change-phone page: changing the bound phone, and registering
// a WeChat login with a phone; each posts the user it answers to the UserViewModel's holder.
package com.galtelix.xmx.mine.ui.settings

import app.ui.click.data.network.ApiServices
import cn.sharesdk.framework.PlatformDb
import com.alibaba.fastjson.JSONObject
import com.galtelix.xmx.mine.ui.user.UserViewModel
import com.galtelix.xmx.repository.network.awaitResource
import com.galtelix.xmx.repository.network.toJsonBody

object UserHttpFetcher {

    /** Binds the signed-in user to the new phone, checked by its SMS code; the user goes to secondUserInfo. */
    suspend fun rxHttpPhone(viewModel: UserViewModel, phoneNumber: String, verifyCode: String) {
        val json = JSONObject()
        json["phoneNumber"] = phoneNumber
        json["verifyCode"] = verifyCode
        viewModel.secondUserInfo.postValue(ApiServices.userService.resetPhone(json.toJsonBody()).awaitResource())
    }

    /** Logs in (registering when new) with the phone, its SMS code and the WeChat token; the user goes to thirdUserInfo. */
    suspend fun getUserInfoById(viewModel: UserViewModel, db: PlatformDb, phoneNumber: String, verifyCode: String) {
        val json = JSONObject()
        json["phoneNumber"] = phoneNumber
        json["verifyCode"] = verifyCode
        json["weixin"] = JSONObject().apply {
            this["access_token"] = db.token
            this["openid"] = db.userId
            this["expires_in"] = db.expiresIn
        }
        viewModel.thirdUserInfo.postValue(ApiServices.loginService.getUserInfo(json.toJsonBody()).awaitResource())
    }
}
