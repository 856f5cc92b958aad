// Stands in for the app's missing UploadPhotoTask: the comment editor's photo upload, UploadImageTask's
// upload with the stored key handed to success.
package com.galtelix.xmx.common.view.editor.popup

import com.galtelix.xmx.common.UploadImageTask
import com.luck.picture.lib.thread.PictureThreadUtils

class UploadPhotoTask(
    path: String,
    private val error: (String) -> Unit,
    private val key: String,
    private val success: (String) -> Unit
) : PictureThreadUtils.SimpleTask<Boolean>() {

    private val upload = UploadImageTask(path, error, key) { success(key) }

    override fun doInBackground(): Boolean = upload.doInBackground()

    override fun onSuccess(result: Boolean) = upload.onSuccess(result)

    override fun onFail(t: Throwable) = upload.onFail(t)
}
