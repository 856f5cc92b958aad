/*
 * Screen for filing a refund, or a return-and-refund, request, or for editing one already filed;
 * which case applies is set by the routed type and the shopInfo JSON. initView reads that JSON.
 * For a first request it takes the order amount and id straight from it. Otherwise it asks
 * UserViewModel for the existing refund by refundId, and the shopInfoResult observer refills the
 * form. The submit button validates the form, uploads any pending pictures while pageNumber
 * reports progress, and only then calls submitRefund. refundResult closes the screen, and for a
 * first request it also opens a web page for the new refund.
 */
package com.galtelix.xmx.mine.ui.refund

import android.Manifest
import android.annotation.SuppressLint
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import androidx.activity.viewModels
import androidx.recyclerview.widget.RecyclerView
import com.galtelix.xmx.core.AppConfig
import com.galtelix.xmx.common.util.ActivityStack
import com.galtelix.xmx.mine.databinding.MineActivityReturnsGoodsAndRefundsBinding as ActivityReturnsGoodsAndRefundsBinding
import com.galtelix.xmx.mine.ui.refund.FetchShopInfo
import com.galtelix.xmx.mine.ui.refund.SubmitRefundRequest
import com.galtelix.xmx.mine.ui.refund.SubmitReturnRequest
import app.base.media.PictureSelectActivity
import com.galtelix.xmx.mine.ui.refund.OpenServiceCallback
import com.galtelix.xmx.common.util.PermissionChecker
import com.galtelix.xmx.common.util.PermissionRequester
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.galtelix.xmx.repository.network.handleResource
import com.galtelix.xmx.common.ext.hide
import com.galtelix.xmx.common.ext.openRoute
import com.galtelix.xmx.common.ext.show
import com.galtelix.xmx.common.ext.showPopup
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.blankj.utilcode.util.ToastUtils
import com.m7.imkfsdk.KfStartHelper
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.galtelix.xmx.basic.vm.AbsViewModel
import com.galtelix.xmx.mine.R
import com.galtelix.xmx.mine.ui.popup.SelectCasePopup
import com.galtelix.xmx.mine.ui.user.UserViewModel
import kotlin.jvm.internal.Ref

/**
 * 退货/退款
 */
@Route(path = "/mine/activity/refund")
class RefundsActivity : PictureSelectActivity<ActivityReturnsGoodsAndRefundsBinding, UserViewModel>() {

    /**
     * Read from the shopInfo JSON. True means a new request against orderId; false means editing
     * the refund named by refundId. It stays false when the key is missing.
     */
    private var isFirst = false
    @JvmField
    @Autowired(name = "shopUrlInfo")
    var shopInfo = ""
    @JvmField
    @Autowired(name = "type")
    var type = ""
    /**
     * Upper bound for the refund amount checked on submit. It comes from the JSON datas on a first
     * request, or from the fetched refund otherwise.
     */
    private var payAmount = 0.0

    /**
     * Choices offered by the reason popup. The chosen text is shown in tvCargoWhy and sent as the
     * reason on submit.
     */
    private val reasons: ArrayList<String> = arrayListOf(
        "一直无快递跟踪消息","商家未按照约定时间发货","实物与商品描述不符","商家发错货","商品少件/漏发","商品质量问题（破损、变质）","其他")
    /**
     * Goods-state choices. submitRefund sends "received" as true unless the shown text equals the
     * first entry.
     */
    private val states: ArrayList<String> = arrayListOf("未收货","已收货")

    private var orderId: String? = null
    private var refundId: String? = null

    /**
     * prodCount caps the quantity stepper. unitPrice times the quantity gives the amount written
     * into inputSalary.
     */
    private var prodCount = 0
    private var unitPrice = 0.0

    override fun getLayoutId(): Int = R.layout.mine_activity_returns_goods_and_refunds

    override fun createViewModel(): AbsViewModel = viewModels<UserViewModel>().value

    fun initAdapter() {

    }

    fun initParams(bundle: Bundle) {

    }

    override fun initListener() {
        binding.editFeedback.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            @SuppressLint("SetTextI18n")
            override fun afterTextChanged(s: Editable?) {
                // Shows the current length against a 300 limit; for example, 42 characters shows
                // 42/300.
                binding.tvWordCount.text = "${s!!.length}/300"
            }
        })
        binding.linearReason.setOnClickListener {
            val popup = SelectCasePopup(reasons, object : SelectCasePopup.SelectCaseCallback {
                override fun onSelect(selectText: String) {
                    binding.tvCargoWhy.text = selectText
                }
            })
            popup.showPopup()
        }
        binding.linearState.setOnClickListener {
            val popup = SelectCasePopup(states, object : SelectCasePopup.SelectCaseCallback {
                override fun onSelect(selectText: String) {
                    binding.tvCargoState.text = selectText
                }
            })
            popup.showPopup()
        }
        binding.btnBack.setOnClickListener {
            finish()
        }
        binding.btnDecrease.setOnClickListener {
            // The quantity never drops below 1. After each step the amount is recomputed from the
            // new quantity; for example, unitPrice 12.5 at quantity 2 gives 25.0.
            if (binding.tvShopNumber.text.toString().toInt()<=1){
                return@setOnClickListener
            }
            binding.tvShopNumber.setText((binding.tvShopNumber.text.toString().toInt()-1).toString())
            binding.inputSalary.setText((unitPrice*binding.tvShopNumber.text.toString().toInt()).toString())
        }
        binding.btnIncrease.setOnClickListener {
            // The quantity never rises above prodCount, so it stays between 1 and the ordered
            // count.
            if (binding.tvShopNumber.text.toString().toInt()>=prodCount){
                return@setOnClickListener
            }
            binding.tvShopNumber.setText((binding.tvShopNumber.text.toString().toInt()+1).toString())
            binding.inputSalary.setText((unitPrice*binding.tvShopNumber.text.toString().toInt()).toString())
        }
        binding.btnService.setOnClickListener {
            val activity = ActivityStack.getInstance().topActivity()
            // Only when the check passes is a customer-service helper built for the top activity.
            // It is handed to OpenServiceCallback, which receives the outcome of the storage
            // permission request.
            if (PermissionChecker.checkPermission(activity, true)) {
                val kfStartHelper = Ref.ObjectRef<KfStartHelper>()
                kfStartHelper.element = KfStartHelper(activity)
                PermissionRequester.requestPermissions(
                    activity,
                    arrayOf(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                    ),
                    OpenServiceCallback(activity, kfStartHelper)
                )
            }
        }
        binding.btnSubmit.setOnClickListener {
            // Checks run in order and stop at the first failure with a toast. The goods state is
            // required only for the refund type.
            val isReturns = type == "refund"

            if (isReturns) {
                if (binding.tvCargoState.text == "请选择" || binding.tvCargoState.text.isEmpty()) {
                    if (this.type == "refund"){
                        ToastUtils.showShort("请选择商品状态")
                        return@setOnClickListener
                    }
                }
            }
            if (binding.tvCargoWhy.text == "请选择" || binding.tvCargoWhy.text.isEmpty()) {
                ToastUtils.showShort("请选择退款原因")
                return@setOnClickListener
            }
            if (binding.inputSalary.text.trim().isEmpty()) {
                ToastUtils.showShort("请输入退款金额")
                return@setOnClickListener
            }
            // The amount may not exceed payAmount; for example, with payAmount 100.0 an input of
            // 120 is rejected.
            if (binding.inputSalary.text.trim().isNotEmpty() && binding.inputSalary.text.trim().toString().toDouble()>payAmount) {
                ToastUtils.showShort("退款金额不能大于原价")
                return@setOnClickListener
            }
            // For return-and-refund, the amount also may not exceed quantity times unitPrice; for
            // example, 2 items at 30.0 caps it at 60.0.
            if (this.type=="returnProdAndRefund"&& binding.inputSalary.text.trim().isNotEmpty() && binding.inputSalary.text.trim().toString().toDouble()> binding.tvShopNumber.text.toString().toInt()*unitPrice) {
                ToastUtils.showShort("不能超出该数量的金额哦")
                return@setOnClickListener
            }
            if (binding.editFeedback.text.trim().isEmpty()) {
                ToastUtils.showShort("请输入问题描述")
                return@setOnClickListener
            }
            showLoading("正在处理闲置内容...")//开始上传,显示loading
            // With pending pictures, submitRefund waits until the pageNumber observer sees every
            // picture uploaded. uploadedImages is cleared first so results from an earlier round
            // do not pile up.
            if (pictureHelper.pendingImages.isNotEmpty()) {
                // 上传第一张图片
                pictureHelper.uploadedImages.clear()
                updateLoadingText("正在上传第 1/${pictureHelper.pendingImages.size} 张图片...")
                pictureHelper.uploadImages(AppConfig.getBaseUrl()+"merchant/refund/")
            } else {
                submitRefund()
            }
        }

    }

    override fun initView() {
        // type decides which rows are visible here and which request submitRefund builds. The form
        // handles only these two values.
        when (type) {
            "returnProdAndRefund" -> {
                binding.linearState.hide()
                binding.linearApplyNumber.show()
            }
            "refund" -> {
                binding.linearState.show()
                binding.linearApplyNumber.hide()
            }
            else -> {
                ToastUtils.showShort("未知类型！")
                finish()
            }
        }

        if (shopInfo!=null){
            // A JSON that parses to null ends the screen with a toast.
            val jsonObject = JSON.parseObject(shopInfo)
            if (jsonObject==null){
                ToastUtils.showShort("未获取到商品信息!")
                finish()
                return
            }
            if (jsonObject.getBoolean("isFirst")!=null) {
                isFirst = jsonObject.getBoolean("isFirst")
            }
            val datas = jsonObject.getJSONObject("datas")
            // First request: the amount and order id come from datas, and the form starts with the
            // full amount. For return-and-refund it also starts with the full count, and unitPrice
            // is the per-item average; for example, payAmount 90.0 over prodCount 3 gives 30.0.
            if (isFirst){
                //处理数据
                payAmount = datas.getString("payAmount").toDouble()
                orderId = datas.getString("_id")
                if (this.type=="returnProdAndRefund") {
                    prodCount = datas.getInteger("prodCount")
                    binding.tvMaxCount.text = "(最多${prodCount}个)*"
                    binding.tvMaxCount.text = binding.tvMaxCount.text.toString()
                    binding.inputSalary.setText(payAmount.toString())
                    binding.tvShopNumber.setText(prodCount.toString())
                    //求出单价
                    unitPrice = payAmount/prodCount
                }else{
                    binding.inputSalary.setText(payAmount.toString())
                }

            }else{
                // Editing: without a refundId the screen closes. With one, the form is filled
                // later by the shopInfoResult observer once FetchShopInfo returns.
                refundId = datas.getString("refundId")
                if (refundId==null){
                    ToastUtils.showShort("异常！")
                    finish()
                    return
                }

                //开始获取收到的数据
                val model = viewModel as UserViewModel
                model.fetchResource(FetchShopInfo(refundId!!, model, null))
            }

        }else{
            finish()
            return
        }
    }

    override fun initObserver() {
        (viewModel as UserViewModel).pageNumber.observe(this) {
            // pageNumber counts uploaded pictures. 0 is treated as an upload failure, which clears
            // uploadedImages so a retry starts fresh. A value equal to the pending count means all
            // are done. Any other value is progress; for example, 1 of 3 shows picture 2/3.
            if (it==0){
                dismissLoading()
                ToastUtils.showShort("上传图片时发生错误")
                pictureHelper.uploadedImages.clear()
                return@observe
            }else if(it==pictureHelper.pendingImages.size){
                //开始提交反馈和image
                updateLoadingText("正在提交反馈...")
                (viewModel as UserViewModel).resetPage()
                submitRefund()
            }else{
                updateLoadingText("正在上传第 ${it+1}/${pictureHelper.pendingImages.size} 张图片...")
            }
        }
        (viewModel as UserViewModel).shopInfoResult.observe(this) {
            // Refills the form from the fetched refund and its order item. It restores prodCount,
            // unitPrice and payAmount, which the steppers and submit checks rely on, and loads the
            // saved proof images into the picture helper.
            it.handleResource {
                binding.tvCargoWhy.text = it.reason
                binding.editFeedback.setText(it.explain)
                binding.inputSalary.setText(it.refundAmount)
                binding.tvMaxCount.text = "(最多${it.orderProd.prodCount}个)*"
                prodCount = it.orderProd.prodCount
                binding.tvShopNumber.setText(prodCount.toString())
                unitPrice = it.orderProd.prodPrice.toDouble()
                binding.tvMaxCount.text = binding.tvMaxCount.text.toString()
                payAmount = it.orderProd.payAmount.toString().toDouble()
                pictureHelper.setImages(AppConfig.getBaseUrl()+"merchant/refund/",it.proofImages)
            }
        }
        (viewModel as UserViewModel).refundResult.observe(this) {
            // On failure, loading is hidden and the screen stays open so the user can retry. On
            // success, the screen is finished.
            it.handleResource({
                dismissLoading()
                ToastUtils.showShort("操作失败！")
            }) {
                // 处理退款结果
                if (isFirst){
                    val activity = ActivityStack.getInstance().currentActivity()
                    activity.finish()
                    activity.overridePendingTransition(0,0)
                    //跳转web通用页面
                    val json = JSONObject()
                    json["url"] = AppConfig.webUrlPrefix+it.id
                    val bundle = Bundle().apply {
                        putString("url",json.toString())
                    }
                    openRoute("/common/activity/web/shop", bundle)
                }
                finish()
            }
        }
    }

    override fun initData() {
        super.initData()
        // pictureHelper receives this screen's view model after the base setup has run.
        pictureHelper.viewModel = viewModel
    }

    /**
     * Four cases. isFirst picks a new request keyed by orderId or an update keyed by refundId, and
     * type picks refund or return. The refund type sends -1 as the count and derives "received"
     * from the state row. The return type sends the chosen count and always sends true.
     */
    private fun submitRefund() {
        if (isFirst){
            if (type == "refund"){
                //开始提交退款申请(商品)
                val model = viewModel as UserViewModel
                model.fetchResource(SubmitRefundRequest(type, -1, orderId!!, binding.tvCargoState.text != "未收货", binding.inputSalary.text.trim().toString().toDouble(), binding.tvCargoWhy.text.trim().toString(), binding.editFeedback.text.trim().toString(), pictureHelper.uploadedImages, model, null))
            }else{
                val model = viewModel as UserViewModel
                model.fetchResource(SubmitReturnRequest(type, binding.tvShopNumber.text.trim().toString().toInt(), orderId!!, true, binding.inputSalary.text.trim().toString().toDouble(), binding.tvCargoWhy.text.trim().toString(), binding.editFeedback.text.trim().toString(), pictureHelper.uploadedImages, model, null))
            }
        }else {
            if (type == "refund") {
                //开始提交退款申请(商品)
                (viewModel as UserViewModel).submitRefund(
                    type,
                    refundId!!,
                    binding.tvCargoState.text != "未收货",
                    -1,
                    binding.inputSalary.text.trim().toString().toDouble(),
                    binding.tvCargoWhy.text.trim().toString(),
                    binding.editFeedback.text.trim().toString(),
                    pictureHelper.uploadedImages
                )
            } else {
                (viewModel as UserViewModel).submitRefund(
                    type,
                    refundId!!,
                    true,
                    binding.tvShopNumber.text.trim().toString().toInt(),
                    binding.inputSalary.text.trim().toString().toDouble(),
                    binding.tvCargoWhy.text.trim().toString(),
                    binding.editFeedback.text.trim().toString(),
                    pictureHelper.uploadedImages
                )
            }
        }
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {

    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {

    }

    /**
     * This screen has no refresh layout or list, so the refresh and load-more callbacks do
     * nothing.
     */
    override fun getRefreshLayout(): SmartRefreshLayout? = null

    override fun getRecyclerView(): RecyclerView? = null

    override fun setupRecyclerView() {

    }

    /**
     * rvCover is the view that shows the picked proof pictures.
     */
    override fun getSelectorView(): RecyclerView?= binding.rvCover
}
