// Stands in for the app's missing UserService (Retrofit): the current user, phone binding, sign-in and
// dog food (points), tasks, ranking, refunds and the unread count, served at /user/<method>.
package app.ui.click.data.api

import com.galtelix.xmx.repository.entity.ContinuousCheckBean
import com.galtelix.xmx.repository.entity.DogInfoBean
import com.galtelix.xmx.repository.entity.SonTaskBean
import com.galtelix.xmx.repository.entity.TaskBean
import com.galtelix.xmx.repository.entity.UnReadMessageBean
import com.galtelix.xmx.repository.entity.common.ReturnIdBean
import com.galtelix.xmx.repository.entity.common.UserInfoBean
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Query

interface UserService {

    @POST("/user/getCurrentUser")
    fun getCurrentUser(): Call<UserInfoBean>

    //绑定手机 body{phoneNumber, verifyCode, destroyCode?, weixin?}
    @POST("/user/bindPhone")
    fun bindPhone(@Body body: RequestBody): Call<UserInfoBean>

    @POST("/user/unReadMessage")
    fun unReadMessage(): Call<UnReadMessageBean>

    @POST("/user/getContinuousCheckState")
    fun getContinuousCheckState(): Call<ContinuousCheckBean>

    //签到领狗粮 body{type}
    @POST("/user/signInGetDogFood")
    fun signInGetDogFood(@Body body: RequestBody): Call<ReturnIdBean>

    @POST("/user/getDogInfo")
    fun getDogInfo(): Call<DogInfoBean>

    @POST("/user/getRanking")
    fun getRanking(): Call<DogInfoBean>

    @POST("/user/getTask")
    fun getTask(): Call<List<TaskBean>>

    @POST("/user/updateRefundInfo")
    fun updateRefundInfo(@Query("id") orderidProid: String, @Body body: RequestBody): Call<ReturnIdBean>

    @POST("/user/followUser")
    fun followUser(@Query("id") id: String): Call<ReturnIdBean>

    @POST("/user/unFollowUser")
    fun unFollowUser(@Query("id") id: String): Call<ReturnIdBean>

    //某类型的任务及其子任务
    @POST("/user/getTaskList")
    fun getTaskList(@Query("type") type: String): Call<SonTaskBean>
}
