// Stands in for the app's missing LoginService (Retrofit): SMS code and login, served at /login/<method>.
package app.ui.click.data.api

import com.galtelix.xmx.repository.entity.common.UserInfoBean
import com.galtelix.xmx.repository.entity.common.VerifyCodeBean
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

interface LoginService {

    //发送短信验证码 body{phoneNumber}
    @POST("/login/sendVerifyCode")
    fun sendVerifyCode(@Body body: RequestBody): Call<VerifyCodeBean>

    //登录 body{phoneNumber, verifyCode} 或 {phoneNumber, hashPassword}
    @POST("/login/getUserInfo")
    fun getUserInfo(@Body body: RequestBody): Call<UserInfoBean>
}
