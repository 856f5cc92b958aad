/*
 * Adds image picking on top of the list base. After the base initData runs, it requires a selector
 * view and binds a PictureSelectHelper with this activity as both host and callback. The picker's
 * result arrives through onActivityResult, is filtered to successful CHOOSE_REQUEST results, and
 * its LocalMedia list is handed to the helper through onMediaSelected. On destroy, the shared
 * media cache is cleared and the helper's fields are nulled.
 */
package app.base.media

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.galtelix.xmx.common.PictureSelectCallback
import com.galtelix.xmx.common.PictureSelectHelper
import com.blankj.utilcode.util.ToastUtils
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.entity.LocalMedia
import com.galtelix.xmx.common.base.BaseViewModel
import app.base.media.PictureSelectDefaults
import app.base.media.MediaSelectCache

abstract class PictureSelectActivity<B : ViewDataBinding, VM : BaseViewModel> : BaseListActivity<B, VM>(),
    PictureSelectCallback {

    abstract override fun getSelectorView(): RecyclerView?

    var pictureHelper: PictureSelectHelper = PictureSelectHelper()

    override fun initData() {
        super.initData()
        // Fails with a NullPointerException before the helper is bound when a subclass returns no
        // selector view.
        getSelectorView() ?: throw NullPointerException("getSelectorView is must be not null!")
        pictureHelper.bind(this, this)
    }

    open fun handleSelectResult(requestCode: Int, data: Intent?) {
        // Only CHOOSE_REQUEST is handled, and getRequestCode returns the same constant, so
        // overriding one of them means overriding the other as well.
        when (requestCode) {
            PictureConfig.CHOOSE_REQUEST -> {
                val selectList = PictureSelector.obtainMultipleResult(data)
                // Any exception from onMediaSelected, including one from a subclass override, is
                // caught and reported to the user only as a short toast.
                try {
                    onMediaSelected(selectList)
                } catch (e: Exception) {
                    ToastUtils.showShort("选择图片发生错误，请稍后重试~")
                }

            }
        }
    }

    open fun onMediaSelected(datas: List<LocalMedia>) {
        pictureHelper.updateSelected(datas)
    }

    override fun getMaxSelectCount(): Int {
        return 9
    }

    override fun getSelectMimeType(): Int {
        return PictureSelectDefaults.getDefaultSelectMimeType(this)
    }

    override fun getRequestCode(): Int {
        return PictureConfig.CHOOSE_REQUEST
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed results never reach handleSelectResult.
        if (resultCode == Activity.RESULT_OK) {
            handleSelectResult(requestCode, data)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        MediaSelectCache.clear()
        // Drop the helper's references so the activity is not leaked
        pictureHelper.hostActivity = null
        pictureHelper.callback = null
        pictureHelper.selectorView = null
        pictureHelper.imageAdapter = null
        pictureHelper.mediaList = null
    }

    override fun createSelectorLayoutManager(context: Context): RecyclerView.LayoutManager {
        return PictureSelectDefaults.createDefaultLayoutManager(this, context)
    }

}
