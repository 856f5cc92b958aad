// Stands in for the missing UpdateNickNameRequest of NicknameUpdateAction: the block that sets the signed-in
// user's name and avatar; the updated user goes to the login view model's userInfoResult (the last parameter,
// always null, is the continuation of the decompiled lambda class).
package app.login.action

import app.ui.click.data.network.ApiServices
import com.alibaba.fastjson.JSONObject
import com.galtelix.xmx.common.login.LoginViewModel
import com.galtelix.xmx.repository.network.awaitResource
import com.galtelix.xmx.repository.network.toJsonBody
import kotlinx.coroutines.CoroutineScope

fun UpdateNickNameRequest(nickname: String?, fileName: String, viewModel: LoginViewModel, completion: Any?): suspend CoroutineScope.() -> Unit = {
    val json = JSONObject()
    json["username"] = nickname
    json["avatar"] = fileName
    viewModel.userInfoResult.postValue(ApiServices.userService.updateUserInfo(json.toJsonBody()).awaitResource())
}
