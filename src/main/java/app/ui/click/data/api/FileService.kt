// Stands in for the app's missing FileService (Retrofit, built without converters): uploads of files,
// kept by the server under the key the app chooses, served at /file/<method>.
package app.ui.click.data.api

import okhttp3.MultipartBody
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query

interface FileService {

    //上传文件，key为存储路径（如 upload/user/xxx），返回 {key, url}
    @Multipart
    @POST("/file/upload")
    fun upload(@Query("key") key: String, @Part file: MultipartBody.Part): Call<ResponseBody>
}
