// Stands in for the app's missing PictureSelectHelper: the picked-images grid of a publish screen (a cell per
// image with a delete mark, then an add cell that opens the gallery) and the upload of the picked images,
// one after another, under <key><uuid><time>: the key is the prefix (a file URL) from "upload/" on, as the unboxing
// editor cuts it, so the picture answers at that URL. Progress goes to the view model's page number: each upload
// done counts one (nextPage), a failure posts 0. The decompiled callers name the same members differently;
// the aliases below are those names.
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
import com.galtelix.xmx.common.ext.loadImage
import com.galtelix.xmx.common.util.UserSession
import com.galtelix.xmx.common.view.editor.popup.PictureSelectorLauncher
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.listener.OnResultCallbackListener
import com.luck.picture.lib.thread.PictureThreadUtils

class PictureSelectHelper {

    var hostActivity: Activity? = null
    var callback: PictureSelectCallback? = null
    var selectorView: RecyclerView? = null
    var imageAdapter: SelectedImageAdapter? = null

    /** 已选择的图片 */
    var mediaList: MutableList<LocalMedia>? = ArrayList()

    /** 已上传图片的文件名（不含前缀） */
    val pathList: MutableList<String> = ArrayList()

    /** 接收上传进度的 ViewModel */
    var viewModel: AbsViewModel? = null

    /** Result hooks a caller may keep with the helper (the tree-hole popup drops them on destroy). */
    var launcher: ActivityResultLauncher<Intent>? = null
    var resultCallback: OnResultCallbackListener<LocalMedia>? = null

    val selectList: MutableList<LocalMedia>
        get() = mediaList ?: ArrayList<LocalMedia>().also { mediaList = it }

    // 调用方使用的别名
    var activity: Activity?
        get() = hostActivity
        set(value) { hostActivity = value }
    var adapter: SelectedImageAdapter?
        get() = imageAdapter
        set(value) { imageAdapter = value }
    var vm: AbsViewModel?
        get() = viewModel
        set(value) { viewModel = value }
    val selectedImages: MutableList<LocalMedia> get() = selectList
    val selectedPhotos: MutableList<LocalMedia> get() = selectList
    val uploadedImages: MutableList<String> get() = pathList
    val uploadPhotoPaths: MutableList<String> get() = pathList
    val pendingImages: MutableList<LocalMedia> get() = selectList
    val selectedPictures: MutableList<LocalMedia> get() = selectList
    val photos: MutableList<String> get() = pathList
    val uploadedUrls: MutableList<String> get() = pathList
    fun uploadImages(prefix: String) = upload(prefix)
    /** Shows images already uploaded under prefix (an edited refund's proof) as selected. */
    fun setImages(prefix: String, names: List<String>) = updateSelected(names.map { LocalMedia().apply { path = prefix + it } })
    val selectedMedia: MutableList<LocalMedia> get() = selectList
    val imagePaths: MutableList<String> get() = pathList
    val mediaResult: SelectedImageAdapter? get() = imageAdapter

    /** 绑定宿主与选择器列表 */
    fun bind(activity: Activity, callback: PictureSelectCallback) {
        this.hostActivity = activity
        this.callback = callback
        val view = callback.getSelectorView() ?: return
        selectorView = view
        view.layoutManager = callback.createSelectorLayoutManager(activity)
        val adapter = SelectedImageAdapter(this)
        imageAdapter = adapter
        view.adapter = adapter
    }

    fun init(activity: Activity, callback: PictureSelectCallback) = bind(activity, callback)

    fun attach(activity: Activity, callback: PictureSelectCallback) = bind(activity, callback)

    /** 图库返回的选择结果 */
    fun updateSelected(datas: List<LocalMedia>) {
        val max = callback?.getMaxSelectCount() ?: datas.size
        selectList.addAll(datas.take((max - selectList.size).coerceAtLeast(0)))
        imageAdapter?.notifyDataSetChanged()
    }

    fun setSelectData(datas: List<LocalMedia>) = updateSelected(datas)

    /** 打开图库，可选数量为剩余数量 */
    fun openGallery() {
        val activity = hostActivity ?: return
        val callback = callback ?: return
        PictureSelectorLauncher.openGallery(activity, callback.getMaxSelectCount() - selectList.size, callback.getRequestCode())
    }

    fun removeAt(position: Int) {
        if (position in selectList.indices) {
            selectList.removeAt(position)
            imageAdapter?.notifyDataSetChanged()
        }
    }

    /** 依次上传已选择的图片，prefix 为存储路径前缀 */
    fun upload(prefix: String) {
        // The page count starts again, so a retry after a failure reports 1, 2, ... again.
        viewModel?.resetPage()
        pathList.clear()
        uploadFrom(0, prefix.substring(prefix.indexOf("upload/").coerceAtLeast(0)))
    }

    fun uploadPictureList(prefix: String) = upload(prefix)

    fun uploadMedia(prefix: String) = upload(prefix)

    fun loadMedia(prefix: String, images: List<String>?) = setImages(prefix, images.orEmpty())

    private fun uploadFrom(index: Int, prefix: String) {
        if (index >= selectList.size) return
        val media = selectList[index]
        val fileName = UserSession.getUuid() + System.currentTimeMillis()
        val onError: (String) -> Unit = { viewModel?.postPage(0) }
        PictureThreadUtils.executeByIo(UploadImageTask(localPath(media), onError, prefix + fileName) {
            pathList.add(fileName)
            viewModel?.nextPage()
            uploadFrom(index + 1, prefix)
        })
    }

    private fun localPath(media: LocalMedia): String = when {
        media.isCompressed && !media.compressPath.isNullOrEmpty() -> media.compressPath
        !media.androidQToPath.isNullOrEmpty() -> media.androidQToPath
        !media.realPath.isNullOrEmpty() -> media.realPath
        else -> media.path
    }

    /** 选择器列表：每张已选图片一格，未满时末尾一格为添加 */
    class SelectedImageAdapter(private val helper: PictureSelectHelper) : RecyclerView.Adapter<SelectedImageAdapter.Holder>() {

        class Holder(view: View) : RecyclerView.ViewHolder(view) {
            val ivImage: ImageView = view.findViewById(R.id.ivImage)
            val ivDelete: ImageView = view.findViewById(R.id.ivDelete)
        }

        val data: MutableList<LocalMedia> get() = helper.selectList

        private fun canAdd() = helper.selectList.size < (helper.callback?.getMaxSelectCount() ?: 0)

        override fun getItemCount(): Int = helper.selectList.size + if (canAdd()) 1 else 0

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
            Holder(LayoutInflater.from(parent.context).inflate(R.layout.common_item_select_image, parent, false))

        override fun onBindViewHolder(holder: Holder, position: Int) {
            if (position >= helper.selectList.size) {
                holder.ivImage.setImageResource(R.mipmap.img_photo_selector_add)
                holder.ivDelete.visibility = View.GONE
                holder.itemView.setOnClickListener { helper.openGallery() }
            } else {
                holder.ivImage.loadImage(helper.selectList[position].path)
                holder.ivDelete.visibility = View.VISIBLE
                holder.ivDelete.setOnClickListener { helper.removeAt(holder.bindingAdapterPosition) }
                holder.itemView.setOnClickListener(null)
            }
        }
    }

    companion object {
        /** Opens the gallery for up to [maxCount] pictures; the result comes back to [activity] with [requestCode]. */
        @JvmStatic
        fun openAlbum(activity: Activity, maxCount: Int, requestCode: Int) =
            PictureSelectorLauncher.openGallery(activity, maxCount, requestCode)
    }
}
