// Stands in for the app's missing UploadImageTask: uploads the image file at path to the file store under
// objectKey (FileService), on PictureThreadUtils' IO thread; success() or error(message) afterwards.
package com.galtelix.xmx.common

import app.ui.click.data.network.ApiServices
import com.luck.picture.lib.thread.PictureThreadUtils
import java.io.File
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

class UploadImageTask(
    private val path: String,
    private val error: (String) -> Unit,
    private val objectKey: String,
    private val success: () -> Unit
) : PictureThreadUtils.SimpleTask<Boolean>() {

    override fun doInBackground(): Boolean {
        val file = File(path)
        val part = MultipartBody.Part.createFormData("file", file.name, file.asRequestBody("image/*".toMediaType()))
        val response = ApiServices.fileService.upload(objectKey, part).execute()
        response.body()?.close()
        return response.isSuccessful
    }

    override fun onSuccess(result: Boolean) {
        if (result) success() else error("上传失败")
    }

    override fun onFail(t: Throwable) {
        error(t.message ?: "上传失败")
    }
}
