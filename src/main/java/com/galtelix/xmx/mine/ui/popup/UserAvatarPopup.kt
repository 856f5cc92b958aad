/*
 * Shows a bottom popup for picking an image to crop, with the crop size set by the type passed in.
 * initLoadSir maps "avatar" to 300x300 and "cover" to 750x360 and stores the result in cropWidth
 * and cropHeight. The crop and camera buttons both pass those fields to
 * ImageCropHelper.startPicker and then close the popup. The camera path first asks for the CAMERA
 * permission and starts the picker only from the permission callback.
 */
package com.galtelix.xmx.mine.ui.popup

import androidx.appcompat.app.AppCompatActivity
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.galtelix.xmx.common.util.PermissionHelper
import com.galtelix.xmx.mine.ui.popup.ImageCropHelper
import com.galtelix.xmx.mine.databinding.MinePopupUserAvatarPicBinding

import android.Manifest

import androidx.recyclerview.widget.RecyclerView

import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.galtelix.xmx.common.base.BaseViewModel
import com.galtelix.xmx.common.base.popup.core.XmxBottomPopup
import com.galtelix.xmx.mine.R
import com.galtelix.xmx.mine.ui.user.UserViewModel

class UserAvatarPopup(activity: AppCompatActivity, type: String) : XmxBottomPopup<MinePopupUserAvatarPicBinding, BaseViewModel>(activity) {

    /**
     * Both sizes stay 0 until initLoadSir matches a known type, and they are read when a button is
     * clicked, so the picker gets whatever values are set at that moment.
     */
    var cropWidth = 0
    var cropHeight = 0
    var type = ""

    init {
        this.type = type
    }

    override fun initViewModel(): BaseViewModel {

        return createViewModel(UserViewModel::class.java)
    }

    override fun initRefresh() {


        (mBinding as MinePopupUserAvatarPicBinding).cropButton.setOnClickListener {
            ImageCropHelper.startPicker(mActivity, 1, 17, true, cropWidth, cropHeight)
            dismiss()
        }
        (mBinding as MinePopupUserAvatarPicBinding).closeButton.setOnClickListener {
            dismiss()
        }

        (mBinding as MinePopupUserAvatarPicBinding).cameraButton.setOnClickListener {
            // The dismiss below runs as soon as the request is made, without waiting for the
            // user's answer; the picker opens later, from the callback.
            PermissionHelper.requestPermissions(mActivity, arrayOf(Manifest.permission.CAMERA), {
                ImageCropHelper.startPicker(mActivity, 1, 17, true, cropWidth, cropHeight)
            })
            dismiss()
        }
    }

    override fun initData() {

    }

    override fun initListener() {

    }

    override fun initLoadSir() {
        // Crop size depends on which image is being replaced
        if (type == "avatar") {
            cropWidth = 300
            cropHeight = 300
        } else if (type == "cover") {
            cropWidth = 750
            cropHeight = 360
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.mine_popup_user_avatar_pic
    }

    override fun getMainRecyclerview(): RecyclerView? {
        return null
    }

    override fun getRefreshLayout(): SmartRefreshLayout? {
        return null
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {

    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {

    }

    override fun refreshData() {

    }

}
