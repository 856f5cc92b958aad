/*
 * Callable that, when invoked, switches to the login activity's UI thread and launches a nickname
 * update request through that activity's login view model.
 */
package app.login.action

import com.galtelix.xmx.common.login.LoginActivity
import kotlin.jvm.internal.Ref

class NicknameUpdateAction(
    val activity: LoginActivity,
    val nickname: Ref.ObjectRef<String>,
    val fileName: String
) : () -> Unit {

    override fun invoke() {
        activity.runOnUiThread {
            updateNickname(activity, nickname, fileName)
        }
    }

    companion object {
        @JvmStatic
        fun updateNickname(
            activity: LoginActivity,
            nickname: Ref.ObjectRef<String>,
            fileName: String
        ) {
            val vm = LoginActivity.getLoginViewModel(activity)
            // nickname.element is read when the action runs rather than when it is built, so later
            // changes to the ref are the ones sent.
            vm.launchRequest(UpdateNickNameRequest(nickname.element, fileName, vm, null))
        }

    }

}
