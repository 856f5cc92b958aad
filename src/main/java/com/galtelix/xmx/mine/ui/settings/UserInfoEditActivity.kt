/*
 * Shows the signed-in user's profile (name, masked phone, avatar, cover, summary, password state)
 * and lets each row open an editor or an image upload. Each onResume asks the view model for the
 * current user, and the liveUserInfo observer fills the views and caches userInfo for the summary
 * popup. An avatar or cover click sets tempType before opening the popup. The picked image comes
 * back through onActivityResult, which stores tempImagePath, previews it and calls uploadImage.
 * uploadImage uploads on an IO thread and, on success, saves the key as cover or avatar according
 * to tempType.
 */
package com.galtelix.xmx.mine.ui.settings

import com.galtelix.xmx.common.ext.getPath
import com.galtelix.xmx.common.ext.goActivity
import com.galtelix.xmx.repository.network.handleResult
import com.galtelix.xmx.repository.network.handleState
import com.galtelix.xmx.common.ext.showPopup
import com.galtelix.xmx.core.AppConfig
import com.galtelix.xmx.common.ext.loadAvatar
import com.galtelix.xmx.common.ext.loadAvatarRes
import com.galtelix.xmx.common.ext.loadImage
import com.galtelix.xmx.common.ext.loadImageRes
import com.galtelix.xmx.common.ext.loadPicture
import com.galtelix.xmx.common.UploadImageTask
import com.galtelix.xmx.common.util.UserSession
import com.galtelix.xmx.mine.databinding.MineActivityUserInfoBinding as ActivityUserInfoBinding

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.text.TextUtils
import android.view.View

import androidx.activity.viewModels
import androidx.core.os.bundleOf

import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.ToastUtils
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.thread.PictureThreadUtils
import com.galtelix.xmx.common.base.activity.BaseActivity
import com.galtelix.xmx.mine.R
import com.galtelix.xmx.mine.ui.popup.UserAvatarPopup
import com.galtelix.xmx.mine.ui.popup.UserSummaryPopup
import com.galtelix.xmx.mine.ui.user.UserViewModel
import com.galtelix.xmx.repository.entity.common.LoginBean
import com.galtelix.xmx.repository.entity.common.UserInfoBean
import com.galtelix.xmx.repository.network.Resource
import java.util.regex.Pattern

/**
 * 用户信息
 */
@Route(path = "/mine/activity/user/info")
class UserInfoEditActivity : BaseActivity<ActivityUserInfoBinding, UserViewModel>() {
    override fun getLayoutId(): Int {
        return R.layout.mine_activity_user_info
    }

    /**
     * Last user delivered by onUserInfoChanged; it stays null until the first successful load, so
     * an early summary popup gets a null summary.
     */
    private var userInfo: UserInfoBean? = null

    /**
     * Values kept in tempType; uploadImage and onActivityResult test only for USER_BACKGROUND, so
     * any other value, including the empty start value, is handled as avatar.
     */
    private val USER_AVATAR = "USER_AVATAR" // 上传头像
    private val USER_BACKGROUND = "USER_BACKGROUND" // 上传背景

    // 上传的图片路径
    private var tempImagePath = ""

    // 当前选择的图片类型：头像或背景
    private var tempType = ""
    /**
     * Request code for the second branch of onActivityResult, which only checks that data is
     * non-null before calling uploadImage.
     */
    private val PICK_IMAGE_REQUEST_CODE = 2
    private val TEMP_PHOTO_PATH = "file:///" + Environment.getExternalStorageDirectory().path + "/temp.jpg"
    private val TEMP_PHOTO_PATH_1 = Uri.parse(TEMP_PHOTO_PATH)

    override fun createViewModel(): UserViewModel {
        return viewModels<UserViewModel>().value
    }

    override fun initObserver() {
        // Password state toggles the password rows, user info fills the profile views, and the
        // password update result shows a toast and reloads the user.
        viewModel.passwordStatus.observe(this, ::onPasswordStateChanged)
        viewModel.liveUserInfo.observe(this, ::onUserInfoChanged)
        viewModel.liveUpdatePassword.observe(this, ::onPasswordUpdateResult)

    }

    override fun initView() {
        UserSession.getPhone()

        // Password state is fetched only when a phone is stored; without one, layoutChangePassword
        // keeps whatever visibility the layout gives it.
        if (!TextUtils.isEmpty(UserSession.getPhone())) {
            binding.layoutBindPhone.visibility = View.GONE
            binding.layoutPhone.visibility = View.VISIBLE
            binding.tvPhone.text = maskPhoneNumber(UserSession.getUserInfo()?.mobilePhoneNumber!!)
            binding.layoutSetPassword.visibility = View.VISIBLE
            viewModel.getPasswordState()

        } else {
            binding.layoutBindPhone.visibility = View.VISIBLE
            binding.layoutSetPassword.visibility = View.GONE
            binding.layoutPhone.visibility = View.GONE
        }
    }

    override fun initData() {

    }

    override fun initListener() {
        binding.layoutSummary.setOnClickListener(::showSummaryPopup)
        binding.ivBack.setOnClickListener(::onBackClick)
        binding.layoutName.setOnClickListener(::onNameClick)
        binding.layoutAvatar.setOnClickListener(::onAvatarClick)
        binding.layoutPhone.setOnClickListener(::onPhoneClick)
        binding.layoutCover.setOnClickListener(::onCoverClick)
        binding.layoutSetPassword.setOnClickListener(::onPasswordClick)
    }


    private fun showSummaryPopup(view: View) {
        // The popup starts from the cached summary, and its callback writes the returned summary
        // straight into tvSummary without reloading the user.
        UserSummaryPopup(
            this,
            userInfo?.summary,
            { user: LoginBean ->
                binding.tvSummary.text = user.summary
            },
        )
            .showPopup()
    }

    private fun uploadImage() {
        showLoading("上传中......")
        // With user id "42" and time 1700000000000, key is "421700000000000" and objectKey is
        // "upload/user/421700000000000". Only the bare key is saved on the user, and
        // onUserInfoChanged later prefixes it with AppConfig.fileUrl().
        val key = UserSession.getUserId() + System.currentTimeMillis()
        val path = tempImagePath
        val objectKey = "upload/user/" + key
        // tempType is read when the callback runs, not when the upload starts, so a later avatar
        // or cover click redirects where the key is saved.
        val success: () -> Unit = {
            if (tempType == USER_BACKGROUND) {
                viewModel.updateUserInfo(cover = key)
            } else {
                viewModel.updateUserInfo(avatar = key)
            }
        }
        // Closes the loading dialog opened above and shows a fixed toast.
        val error: (String) -> Unit = {
            dismissLoading()
            ToastUtils.showShort("更换头像失败~")
        }
        // An empty path fails at once and no upload task is started.
        if (path.isEmpty()) {
            error("路径错误，请重新选择")
        } else {
            // The upload runs on PictureSelector's IO executor so the main thread is not blocked.
            PictureThreadUtils.executeByIo(UploadImageTask(path, error, objectKey, success))
        }
    }

    private fun maskPhoneNumber(username: String): String {
        // Only 11-digit numbers match: a 13x, 15x other than 154, 18x, 17x or 147 prefix followed
        // by eight digits.
        val regex = "^((13[0-9])|(15[^4])|(18[0-9])|(17[0-9])|(147))\\d{8}$"
        // For example, "13812345678" becomes "138" + "*****" + "678", because substring(8) keeps
        // the last three digits.
        return if (Pattern.compile(regex).matcher(username).matches()) {
            // 只遮盖第 4 到第 8 位
            username.substring(0, 3) + "*****" + username.substring(8)
        } else {
            // Numbers that do not match, including other lengths, are shown unmasked.
            username
        }
    }


    private fun onUserInfoChanged(res: Resource<UserInfoBean>) {
        res.handleResult { user ->
            userInfo = user
            binding.tvUsername.text = user.username
            val number = user.mobilePhoneNumber
            // The phone text is replaced only when a number is present, so an earlier masked value
            // stays otherwise.
            if (number != null && !TextUtils.isEmpty(number)) {
                binding.tvPhone.text = maskPhoneNumber(number)
            }
            if (!user.avatar.isNullOrEmpty()) {
                // Avatar and cover are stored as keys relative to AppConfig.fileUrl(); an empty
                // value falls back to the bundled default images.
                binding.imageAvatar.loadAvatar(AppConfig.fileUrl() + user.avatar)
            } else {
                binding.imageAvatar.loadAvatarRes(R.mipmap.img_default_avatar)
            }
            if (!user.cover.isNullOrEmpty()) {
                binding.ivBg.loadImage(AppConfig.fileUrl() + user.cover)
            } else {
                binding.ivBg.loadImageRes(R.mipmap.mine_img_bg_user_info_top)
            }
            // The summary is overwritten only when non-empty, so an empty summary leaves the
            // previous text or the popup's value on screen.
            if (!user.summary.isNullOrEmpty()) {
                binding.tvSummary.text = user.summary.toString()
            }
        }
    }

    override fun initBundle(bundle: Bundle?) {
    }


    private fun onPasswordUpdateResult(res: Resource<LoginBean>) {
        // The loading dialog is closed for every result before branching.
        dismissLoading()
        // The first lambda shows the failure toast; the trailing one shows success and reloads the
        // user so liveUserInfo refreshes.
        res.handleResult({
            ToastUtils.showShort("修改失败~")
        }) {
            ToastUtils.showShort("修改成功~")
            viewModel.getCurrentUser()
        }
    }

    private fun onPasswordStateChanged(res: Resource<UserInfoBean>) {
        // Only the last lambda acts; the two empty ones leave both password rows unchanged for
        // other states.
        res.handleState({ }, { }) { user ->
            if (user.passwordChangedAt != null) {
                binding.layoutChangePassword.visibility = View.VISIBLE
                binding.layoutSetPassword.visibility = View.GONE
            } else {
                binding.layoutChangePassword.visibility = View.GONE
                binding.layoutSetPassword.visibility = View.VISIBLE
            }
        }
    }


    fun onBackClick(view: View) {
        finish()
    }

    fun onNameClick(view: View) {
        // Passes the username currently on screen under the key "username"; the onResume reload
        // shows any change on return.
        goActivity(
            "/mine/activity/user/name",
            bundleOf("username" to binding.tvUsername.text.toString())
        )
    }

    fun onAvatarClick(view: View) {
        // tempType must be set before the result arrives so the image is previewed and saved as
        // avatar.
        tempType = USER_AVATAR
        UserAvatarPopup(this, "avatar").showPopup()
    }


    fun onCoverClick(view: View) {
        // Marks the next picked image as the cover for both the preview and the saved field.
        tempType = USER_BACKGROUND
        UserAvatarPopup(this, "cover").showPopup()
    }

    fun onPhoneClick(view: View) {
        val bundle = Bundle()
        // Tells the change-phone page that this is not a bind flow.
        bundle.putBoolean("mIsBind", false)
        goActivity("/mine/activity/change/phone", bundle)

    }


    fun onPasswordClick(view: View) {
        goActivity("/mine/activity/update/password")
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every return to the foreground, which refreshes the views after the name,
        // phone or password pages.
        viewModel.getCurrentUser()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled results are ignored.
        if (resultCode == RESULT_OK) {
            //  上传共用
            if (requestCode == 17) {
                // Only the first selected item is used; an empty or null list returns without
                // uploading.
                val result = PictureSelector.obtainMultipleResult(data)
                try {
                    if (result == null || result.isEmpty()) {
                        return
                    }
                    val media = result[0]
                    // The local preview shows before the upload; the avatar is circle-cropped, the
                    // cover is not.
                    tempImagePath = getPath(media)
                    if (tempType == USER_BACKGROUND) {
                        binding.ivBg.loadPicture(tempImagePath, circleCrop = false)
                    } else {
                        binding.imageAvatar.loadPicture(tempImagePath, circleCrop = true)
                    }
                    uploadImage()
                } catch (e: Exception) {
                    ToastUtils.showShort("选择图片发生错误，请稍后重试~")
                }

            } else if (requestCode == PICK_IMAGE_REQUEST_CODE) {
                if (null != data) {
                    uploadImage()
                }
            }

        }
    }
}
