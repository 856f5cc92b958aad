// Stands in for the app's missing HeaderInterceptor: every request carries the logged-in user's id and
// session token from UserSession as x-xmx-user-id / x-xmx-user-token (left out while logged out).
package app.ui.click.data.network.interceptor

import com.galtelix.xmx.common.util.UserSession
import okhttp3.Interceptor
import okhttp3.Response

class HeaderInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val builder = chain.request().newBuilder()
        val userId = UserSession.getString(UserSession.KEY_USER_ID)
        val token = UserSession.getString(UserSession.KEY_USER_TOKEN)
        if (userId.isNotEmpty()) builder.header("x-xmx-user-id", userId)
        if (token.isNotEmpty()) builder.header("x-xmx-user-token", token)
        return chain.proceed(builder.build())
    }
}
