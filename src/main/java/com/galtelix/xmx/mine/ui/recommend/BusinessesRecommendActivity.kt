/*
 * Collects a product recommendation (one picture plus six text fields), uploads the picture, then
 * submits the text through BusinessesRecommendViewModel. The picked picture's path arrives in
 * onActivityResult and is kept in imageUrl. The submit listener validates the fields, shows
 * loading, starts an IO upload and, on success, calls submitProduct on the UI thread. initObserver
 * ends the flow: a prodLiveData emission shows a toast, hides loading and closes the screen.
 */
package com.galtelix.xmx.mine.ui.recommend

import com.galtelix.xmx.common.PictureSelectHelper
import com.galtelix.xmx.common.UploadImageTask
import com.galtelix.xmx.common.util.UserSession
import com.galtelix.xmx.common.ext.load
import com.galtelix.xmx.mine.databinding.MineActivityBusinessesRecommendBinding
import com.galtelix.xmx.common.ext.gotoActivity
import com.galtelix.xmx.common.ext.imageUrl

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils

import androidx.activity.viewModels

import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.ToastUtils
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.thread.PictureThreadUtils
import com.galtelix.xmx.basic.vm.AbsViewModel
import com.galtelix.xmx.common.base.activity.BaseActivity
import com.galtelix.xmx.mine.R

@Route(path = "/mine/activity/businesses/recommend")
class BusinessesRecommendActivity : BaseActivity<MineActivityBusinessesRecommendBinding, BusinessesRecommendViewModel>() {
    /**
     * Local path of the picked picture, set only in onActivityResult; the submit listener refuses
     * to go on while it is empty.
     */
    private var imageUrl = ""

    override fun initBundle(bundle: Bundle?) {
    }

    override fun initView() {

    }

    override fun initData() {

    }

    override fun getLayoutId() = R.layout.mine_activity_businesses_recommend

    override fun createViewModel(): AbsViewModel {
        return viewModels<BusinessesRecommendViewModel>().value
    }

    override fun initListener() {
        mBinding.backButton.setOnClickListener { finish() }
        mBinding.imageProd.setOnClickListener {
            // 选择一张图片，结果在onActivityResult中以请求码17返回
            PictureSelectHelper.openAlbum(this, 1, 17)
        }
        mBinding.submitButton.setOnClickListener {
            // Checks run in screen order (picture, intro, link, discount, note, phone) and stop at
            // the first failure, so only one toast shows; trimming makes a whitespace-only field
            // count as empty.
            if (imageUrl == "") {
                ToastUtils.showShort("商品图片不能为空!")
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(mBinding.introEdit.text.toString().trim())) {
                ToastUtils.showShort("商品介绍不能为空!")
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(mBinding.urlEdit.text.toString().trim())) {
                ToastUtils.showShort("商品链接不能为空!")
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(mBinding.discountEdit.text.toString().trim())) {
                ToastUtils.showShort("优惠信息不能为空!")
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(mBinding.noteEdit.text.toString().trim())) {
                ToastUtils.showShort("备注信息不能为空!")
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(mBinding.phoneEdit.text.toString().trim())) {
                ToastUtils.showShort("联系方式不能为空!")
                return@setOnClickListener
            }
            // The loading indicator stays up until uploadError dismisses it or the prodLiveData
            // observer does after submission.
            showLoading(null)
            //上传图片成功后提交推荐信息
            val key = "${UserSession.userId}${System.currentTimeMillis()}"
            // Runs on the upload's IO thread, so it moves to the UI thread before reading the text
            // fields and calling the view model; the fields are read again here, after the upload,
            // not at validation time.
            val uploadSuccess: () -> Unit = {
                runOnUiThread {
                    getViewModel<BusinessesRecommendViewModel>().submitProduct(
                        UserSession.userId,
                        mBinding.introEdit.text.toString().trim(),
                        mBinding.urlEdit.text.toString().trim(),
                        key,
                        mBinding.discountEdit.text.toString().trim(),
                        mBinding.noteEdit.text.toString().trim(),
                        mBinding.phoneEdit.text.toString().trim()
                    )
                }
            }
            // Ignores the message it receives; dismissing loading goes through runOnUiThread
            // because upload failure is reported from the IO thread.
            val uploadError: (String) -> Unit = { _ ->
                runOnUiThread { dismissLoading() }
                ToastUtils.showShort("上传商品图片失败，请重试~")
            }
            if (imageUrl.isEmpty()) {
                uploadError("路径错误，请重新选择")
            } else {
                // The same key names the upload target and is passed to submitProduct, which ties
                // the stored picture to the record; e.g. user id 7 at millisecond 1000 gives key
                // 71000 and path upload/sellerProd/71000.
                PictureThreadUtils.executeByIo(UploadImageTask(imageUrl, uploadError, "upload/sellerProd/$key", uploadSuccess))
            }
        }
        mBinding.historyButton.setOnClickListener {
            gotoActivity("/mine/activity/businesses/recommend/history")
        }
    }

    override fun initObserver() {
        // The emitted value is not inspected, so any emission is treated as a successful
        // submission.
        getViewModel<BusinessesRecommendViewModel>().prodLiveData.observe(this) {
            ToastUtils.showShort("提交成功，可在历史中查看进度!")
            dismissLoading()
            finish()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only handles the album request made with code 17 in initListener; a cancelled pick
        // leaves imageUrl unchanged.
        if (resultCode == Activity.RESULT_OK && requestCode == 17) {
            // 图片、视频、音频选择结果回调
            val selectList: MutableList<LocalMedia>? = PictureSelector.obtainMultipleResult(data)
            try {
                // An empty selection returns early and keeps any earlier picture.
                if (selectList.isNullOrEmpty()) {
                    return
                }
                // 图片选择结果回调
                imageUrl = selectList[0].imageUrl
                // Only the first picked item is used; any exception while reading or showing it is
                // caught and reported with a toast.
                mBinding.imageProd.load(imageUrl, crossfade = true)
            } catch (e: Exception) {
                ToastUtils.showShort("选择图片发生错误，请稍后重试~")
            }
        }
    }

}
