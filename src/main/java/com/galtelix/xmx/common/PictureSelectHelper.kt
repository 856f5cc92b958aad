// Stands in for the app's missing PictureSelectHelper: picks pictures with PictureSelector (v2) for a
// PictureSelectCallback, shows them in its selector grid with an add cell, and uploads them one after
// another with UploadImageTask, reporting progress on the view model's pageNumber (the count uploaded so
// far, 0 on a failure). Some callers use other names for the same members (attach/init for bind,
// setSelectData for updateSelected, selectList/selectedImages, pathList/uploadedImages, upload for
// uploadPictureList, activity/adapter for hostActivity/imageAdapter).
package com.galtelix.xmx.common

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.activity.result.ActivityResultLauncher
import androidx.recyclerview.widget.RecyclerView
import com.galtelix.xmx.basic.vm.AbsViewModel
import com.galtelix.xmx.common.R
import com.galtelix.xmx.common.ext.loadImage
import com.galtelix.xmx.common.util.UserSession
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.listener.OnResultCallbackListener
import com.luck.picture.lib.thread.PictureThreadUtils

class PictureSelectHelper {

    var hostActivity: Activity? = null
    var callback: PictureSelectCallback? = null
    var selectorView: RecyclerView? = null
    var imageAdapter: ImageAdapter? = null
    var mediaList: MutableList<LocalMedia>? = ArrayList()

    /** Receives the upload progress on its pageNumber. */
    var viewModel: AbsViewModel? = null

    /** When set, the picker's result goes here instead of the host's onActivityResult. */
    var launcher: ActivityResultLauncher<Intent>? = null
    var resultCallback: OnResultCallbackListener<LocalMedia>? = null

    /** The stored keys of the pictures uploaded so far, in order. */
    val uploadedImages: MutableList<String> = ArrayList()

    var activity: Activity?
        get() = hostActivity
        set(value) { hostActivity = value }

    var adapter: ImageAdapter?
        get() = imageAdapter
        set(value) { imageAdapter = value }

    val selectList: List<LocalMedia> get() = mediaList ?: emptyList()
    val selectedImages: List<LocalMedia> get() = selectList
    val pathList: MutableList<String> get() = uploadedImages

    /** Shows the selection in the callback's selector view; its add cell opens the picker. */
    fun bind(activity: Activity, callback: PictureSelectCallback) {
        hostActivity = activity
        this.callback = callback
        val view = callback.getSelectorView() ?: return
        selectorView = view
        val adapter = ImageAdapter()
        imageAdapter = adapter
        view.layoutManager = callback.createSelectorLayoutManager(activity)
        view.adapter = adapter
    }

    fun attach(activity: Activity, callback: PictureSelectCallback) = bind(activity, callback)

    fun init(activity: Activity, callback: PictureSelectCallback) = bind(activity, callback)

    /** Replaces the selection with what the picker returned. */
    fun updateSelected(datas: List<LocalMedia>) {
        val list = mediaList ?: ArrayList<LocalMedia>().also { mediaList = it }
        list.clear()
        list.addAll(datas)
        imageAdapter?.notifyDataSetChanged()
    }

    fun setSelectData(datas: List<LocalMedia>) = updateSelected(datas)

    /** Opens the picker for the pictures still allowed, with the current selection checked. */
    fun openPicker() {
        val activity = hostActivity ?: return
        val callback = callback ?: return
        val model = PictureSelector.create(activity)
            .openGallery(callback.getSelectMimeType())
            .maxSelectNum(callback.getMaxSelectCount())
            .selectionMode(if (callback.getMaxSelectCount() > 1) PictureConfig.MULTIPLE else PictureConfig.SINGLE)
            .selectionData(selectList)
        val launcher = launcher
        val resultCallback = resultCallback
        when {
            launcher != null -> model.forResult(launcher)
            resultCallback != null -> model.forResult(resultCallback)
            else -> model.forResult(callback.getRequestCode())
        }
    }

    /**
     * Uploads the selection one picture after another. [uploadUrl] names where the caller's pictures go;
     * the stored key of each is collected in uploadedImages.
     */
    fun uploadPictureList(uploadUrl: String) {
        uploadedImages.clear()
        val pictures = selectList.toList()
        if (pictures.isEmpty()) return
        uploadFrom(pictures, 0, "${UserSession.userId}${System.currentTimeMillis()}")
    }

    fun upload(uploadUrl: String) = uploadPictureList(uploadUrl)

    private fun uploadFrom(pictures: List<LocalMedia>, index: Int, name: String) {
        val key = "upload/picture/${name}_$index"
        val error: (String) -> Unit = { viewModel?.postPage(0) }
        PictureThreadUtils.executeByIo(UploadImageTask(filePath(pictures[index]), error, key) {
            uploadedImages.add(key)
            viewModel?.postPage(uploadedImages.size)
            if (index + 1 < pictures.size) uploadFrom(pictures, index + 1, name)
        })
    }

    private fun filePath(media: LocalMedia): String = when {
        media.isCompressed && !media.compressPath.isNullOrEmpty() -> media.compressPath
        !media.realPath.isNullOrEmpty() -> media.realPath
        else -> media.path
    }

    /** The selector grid: the picked pictures, then the add cell while fewer than the maximum. */
    inner class ImageAdapter : RecyclerView.Adapter<ImageAdapter.Holder>() {

        inner class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val ivPicture: ImageView = itemView.findViewById(R.id.ivPicture)
            val ivDelete: ImageView = itemView.findViewById(R.id.ivDelete)
        }

        private fun canAdd(): Boolean = selectList.size < (callback?.getMaxSelectCount() ?: 0)

        override fun getItemCount(): Int = selectList.size + if (canAdd()) 1 else 0

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
            Holder(LayoutInflater.from(parent.context).inflate(R.layout.common_item_picture_select, parent, false))

        override fun onBindViewHolder(holder: Holder, position: Int) {
            if (position >= selectList.size) {
                holder.ivPicture.setImageResource(android.R.drawable.ic_input_add)
                holder.ivDelete.visibility = View.GONE
                holder.itemView.setOnClickListener { openPicker() }
                return
            }
            val media = selectList[position]
            holder.ivPicture.loadImage(if (PictureMimeType.isContent(media.path)) media.path else filePath(media))
            holder.ivDelete.visibility = View.VISIBLE
            holder.itemView.setOnClickListener(null)
            holder.ivDelete.setOnClickListener {
                val at = holder.bindingAdapterPosition
                if (at != RecyclerView.NO_POSITION && at < selectList.size) {
                    mediaList?.removeAt(at)
                    notifyDataSetChanged()
                }
            }
        }
    }

    companion object {
        /** Opens the picker for up to [maxCount] pictures; the result comes back to [activity] with [requestCode]. */
        @JvmStatic
        fun openAlbum(activity: Activity, maxCount: Int, requestCode: Int) {
            PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())
                .maxSelectNum(maxCount)
                .selectionMode(if (maxCount > 1) PictureConfig.MULTIPLE else PictureConfig.SINGLE)
                .forResult(requestCode)
        }
    }
}
