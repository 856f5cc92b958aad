/*
 * Creates a new booth listing or edits an existing one from a form with title, price, URL, rich
 * content, one tag and images. On opening, initView fills the form from the injected detail or
 * from a JSON draft in UserSession, while initRequest asks the view model for tags, which are
 * drawn as selectable LabelViews. Publishing checks the form, uploads the selected pictures
 * through pictureHelper, and watches the pageNumber count until it equals the number of selected
 * images, then calls publish or edit. The draftSaved flag decides whether onStop and finish write
 * the form back to the draft key or prompt before leaving.
 */
package com.galtelix.xmx.circle.ui.booth.publish

import com.scwang.smart.refresh.layout.api.RefreshLayout

import android.text.TextUtils

import androidx.activity.viewModels
import androidx.core.view.children
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.ToastUtils
import com.jeremyliao.liveeventbus.LiveEventBus
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.galtelix.xmx.basic.vm.AbsViewModel
import com.galtelix.xmx.circle.R
import com.galtelix.xmx.circle.ui.popup.EditTagPopup
import com.galtelix.xmx.common.base.popup.DefaultPopup
import com.galtelix.xmx.common.base.popup.GetDogFoodPopup
import com.galtelix.xmx.common.view.LabelView
import com.galtelix.xmx.repository.entity.common.BoothBean
import com.galtelix.xmx.repository.entity.event.circle.UpdateRefreshEvent

import com.galtelix.xmx.circle.databinding.CircleActivityBoothPublishBinding
import com.galtelix.xmx.circle.model.draft.BoothDraft
import app.base.media.PictureSelectActivity
import com.galtelix.xmx.common.util.UserSession
import com.galtelix.xmx.core.AppConfig
import com.galtelix.xmx.common.ext.hasText
import com.galtelix.xmx.common.ext.doOnResult
import com.galtelix.xmx.repository.network.handleResource
import com.galtelix.xmx.common.ext.showPopup
import com.galtelix.xmx.common.util.JsonUtils

/**
 * ARouter opens this screen at this path and injects the detail extra into the field below.
 */
@Route(path = "/circle/activity/booth/publish")
class BoothPublishActivity : PictureSelectActivity<CircleActivityBoothPublishBinding, BoothPublishViewModel>() {
    /**
     * When non-null, the screen edits this booth and never touches the draft cache. When null, a
     * new booth is written and any cached draft is restored.
     */
    @Autowired(name = "detail")
    @JvmField
    var detail: BoothBean? = null

    /**
     * Holds the chosen tag's text, or an empty string for none. Labels are highlighted by
     * comparing their text with this value.
     */
    private var selectedTag = ""
    private var tagList: List<String>? = null
    /**
     * True when leaving should neither prompt nor autosave. It is set in edit mode and by
     * clearDraft.
     */
    private var draftSaved = false
    private val imagePathList = ArrayList<String>()

    override fun getLayoutId(): Int = R.layout.circle_activity_booth_publish

    override fun createViewModel(): AbsViewModel {
        return viewModels<BoothPublishViewModel>().value
    }

    override fun initListener() {
        binding.ivBack.setOnClickListener { finish() }
        binding.tvAddTag.setOnClickListener { showTagPopup() }
        binding.tvPublish.setOnClickListener { submitPublish() }
    }

    override fun initRequest() {
        viewModel.loadTags()
    }

    override fun initObserver() {
        // On success with a non-empty list, each tag becomes a LabelView. A tag equal to
        // selectedTag, for example one restored from a draft or from detail, starts highlighted.
        viewModel.messageResult.observe(this) { resource ->
            resource.handleResource(
                onError = {
                    ToastUtils.showShort("标签获取失败")
                },
                onSuccess = { tags ->
                    if (tags.isNotEmpty()) {
                        tagList = tags
                        binding.flTags.isVisible = true
                        tags.forEach { tagText ->
                            val labelView = LabelView(this).apply {
                                text = tagText
                                if (tagText == selectedTag) {
                                    setBgColor(R.drawable.bg_eb_round5_all)
                                    setTextColor("#FFFFFF")
                                } else {
                                    setBgColor(R.drawable.bg_f5_round5_all)
                                }
                                // Every child of flTags is first reset to the plain style, then
                                // this label is highlighted, so at most one label appears
                                // selected.
                                setOnClickListener {
                                    binding.flTags.children.forEach { child ->
                                        (child as LabelView).setBgColor(R.drawable.bg_f5_round5_all)
                                        (child as LabelView).setTextColor("#555555")
                                    }
                                    setBgColor(R.drawable.bg_eb_round5_all)
                                    setTextColor("#FFFFFF")
                                    selectedTag = text
                                }
                            }
                            binding.flTags.addView(labelView)
                        }
                    }
                }
            )
        }

        // The value counts uploaded images. With 3 selected images, a value of 1 shows "正在上传第 2/3
        // 张图片...", and a value of 3 moves on to submitting.
        viewModel.pageNumber.observe(this) { percent ->
            // a progress of 0 reports a failed upload
            if (percent == 0) {
                dismissLoading()
                ToastUtils.showShort("上传图片时发生错误")
                binding.tvPublish.isEnabled = true
                imagePathList.clear()
            } else {
                val totalImages = pictureHelper.selectList.size
                // A count equal to the number of selected images means every picture has been
                // uploaded, so the form is sent.
                if (percent == totalImages) {
                    updateLoadingText("正在提交闲置...")
                    viewModel.resetPage()
                    // The content is sent twice: once as plain text and once as this markup
                    // produced by the editor's link decorator.
                    val htmlContent = binding.etContent.decorateText(binding.etContent.LinkDecorator())
                    // A missing detail means a new listing. Otherwise the existing booth is edited
                    // by its id.
                    if (detail == null) {
                        viewModel.publish(
                            binding.etTitle.text.toString(),
                            binding.etPrice.text.toString(),
                            binding.etUrl.text.toString(),
                            binding.etContent.text.toString(),
                            htmlContent,
                            selectedTag,
                            pictureHelper.pathList
                        )
                    } else {
                        viewModel.edit(
                            detail!!.id,
                            binding.etTitle.text.toString(),
                            binding.etPrice.text.toString(),
                            binding.etUrl.text.toString(),
                            binding.etContent.text.toString(),
                            htmlContent,
                            selectedTag,
                            pictureHelper.pathList
                        )
                    }
                } else {
                    updateLoadingText("正在上传第 ${percent + 1}/${pictureHelper.selectList.size} 张图片...")
                }
            }
        }

        // The publish button and loading state are restored whatever the outcome. On success, the
        // draft is cleared before the popup, so the finish call in its dismiss callback (after the
        // 2000 ms delay) skips the keep-draft prompt.
        viewModel.publishResult.observe(this) { resource ->
            binding.tvPublish.isEnabled = true
            dismissLoading()
            resource.doOnResult(
                onError = { error ->
                    ToastUtils.showShort(error?.message ?: "发布失败，请稍后重试...")
                },
                onEmpty = {
                    ToastUtils.showShort("发布失败，请稍后重试...")
                },
                onSuccess = { returnIdBean ->
                    clearDraft()
                    GetDogFoodPopup(this, "发布成功", returnIdBean.rewordWorth)
                        .showPopup(dismissCallback = { finish() }, delayTime = 2000L)
                }
            )
        }

        // Edit results arrive here. On success an UpdateRefreshEvent tagged "booth" is posted on
        // LiveEventBus for its listeners before the screen closes.
        viewModel.saveResult.observe(this) { resource ->
            binding.tvPublish.isEnabled = true
            dismissLoading()
            resource.doOnResult(
                onError = { error ->
                    ToastUtils.showShort(error?.message ?: "编辑失败，请稍后重试...")
                },
                onEmpty = {
                    ToastUtils.showShort("编辑失败，请稍后重试...")
                },
                onSuccess = {
                    clearDraft()
                    LiveEventBus
                        .get(UpdateRefreshEvent::class.java)
                        .post(UpdateRefreshEvent("booth"))
                    finish()
                }
            )
        }
    }

    override fun initData() {
        super.initData()
        // This must be set before submitPublish calls pictureHelper.upload.
        pictureHelper.viewModel = viewModel
    }

    override fun initView() {
        // The tag area stays hidden until a non-empty tag list arrives.
        binding.flTags.isVisible = false
        if (detail == null) {
            // An empty stored string, which clearDraft writes, means there is no draft to restore.
            val cached = UserSession.getString("SP_KEY_BOOTH_CACHE", "")
            if (cached.isNotEmpty()) {
                val draft = JsonUtils.fromJson(cached, BoothDraft::class.java)
                draft?.let {
                    binding.etContent.setText(it.content)
                    if (it.tag.hasText()) {
                        selectedTag = it.tag!!
                    }
                    if (it.price.hasText()) {
                        binding.etPrice.setText(it.price)
                    }
                    if (it.title.hasText()) {
                        binding.etTitle.setText(it.title)
                    }
                    if (it.url.hasText()) {
                        binding.etUrl.setText(it.url)
                    }
                    if (it.content.hasText()) {
                        binding.etContent.setText(it.content)
                    }
                    // Draft images go through onMediaSelected, the same entry point as freshly
                    // picked media.
                    if (!it.images.isNullOrEmpty()) {
                        onMediaSelected(it.images!!)
                    }
                }
            }
        } else {
            // Marking edit mode as saved keeps onStop from writing the edited booth into the
            // new-booth draft key. It also lets finish close without a prompt.
            draftSaved = true
            // A booth without a tag is treated as having no selection.
            selectedTag = detail!!.tag ?: ""
            if (detail!!.price.hasText()) {
                binding.etPrice.setText(detail!!.price)
            }
            if (detail!!.title.hasText()) {
                binding.etTitle.setText(detail!!.title)
            }
            if (detail!!.content.hasText()) {
                binding.etContent.setText(detail!!.content)
            }
            if (detail!!.url.hasText()) {
                binding.etUrl.setText(detail!!.url)
            }
            if (!detail!!.images.isNullOrEmpty()) {
                pictureHelper.setImages(AppConfig.createDefault(), detail!!.images)
            }
        }
    }

    private fun showTagPopup() {
        // A null result clears the selection. Only a label whose text equals the returned tag is
        // highlighted, so a tag matching no label leaves every label plain but is still submitted.
        EditTagPopup(this) { tag ->
            selectedTag = tag ?: ""
            binding.flTags.children.forEach { child ->
                if ((child as LabelView).text == tag) {
                    child.setBgColor(R.drawable.bg_primary_round4_all)
                    child.setTextColor("#FFFFFF")
                } else {
                    child.setBgColor(R.drawable.bg_f5_round5_all)
                    child.setTextColor("#555555")
                }
            }
        }.showPopup()
    }

    private fun submitPublish() {
        // Title and content are checked first. At least one selected picture is then required
        // before any upload starts.
        if (TextUtils.isEmpty(binding.etTitle.text.toString()) || TextUtils.isEmpty(binding.etContent.text.toString())) {
            ToastUtils.showShort("标题或内容不能为空~")
        } else if (pictureHelper.selectList.size > 0) {
            showLoading("正在处理闲置内容...")
            binding.tvPublish.isEnabled = false
            // Upload results are collected into pathList, so clearing it stops paths from an
            // earlier failed attempt being submitted again.
            pictureHelper.pathList.clear()
            updateLoadingText("正在上传第 1/${pictureHelper.selectList.size} 张图片...")
            pictureHelper.upload(AppConfig.createDefault())
        } else {
            ToastUtils.showShort("请至少上传一张商品描述~")
        }
    }

    /**
     * Writing an empty string is what initView reads as having no draft. Setting draftSaved stops
     * onStop from saving again.
     */
    private fun clearDraft() {
        UserSession.putString("SP_KEY_BOOTH_CACHE", "")
        draftSaved = true
    }

    override fun getSelectorView(): RecyclerView = binding.rvCover

    /**
     * Any non-empty field or selected picture counts as content worth asking about when no draft
     * has been settled.
     */
    override fun finish() {
        val hasContent = !binding.etContent.text.isNullOrEmpty() ||
                !binding.etTitle.text.isNullOrEmpty() ||
                !binding.etPrice.text.isNullOrEmpty() ||
                !binding.etUrl.text.isNullOrEmpty() ||
                !pictureHelper.selectList.isNullOrEmpty()

        if (!draftSaved && hasContent) {
            DefaultPopup(
                this, "提醒", "即将离开编辑页面，是否保留已编辑的内容？",
                "保留", "不保留",
                {
                    saveDraft()
                    it.dismiss()
                    // Both choices leave through finishActivity, which calls super.finish
                    // directly. Calling this overridden finish again would reopen the prompt.
                    finishActivity()
                },
                {
                    clearDraft()
                    it.dismiss()
                    finishActivity()
                }
            ).showPopup()
        } else {
            super.finish()
        }
    }

    private fun saveDraft() {
        // Stored as JSON under the same key that initView reads, so the next new-booth screen
        // restores these fields.
        val draft = BoothDraft().apply {
            content = binding.etContent.text.toString()
            tag = selectedTag
            title = binding.etTitle.text.toString()
            price = binding.etPrice.text.toString()
            url = binding.etUrl.text.toString()
            // Images are saved only when the adapter holds data, otherwise null. initView skips
            // null or empty image lists.
            images = pictureHelper.adapter?.data.takeIf { !it.isNullOrEmpty() }
        }
        UserSession.putString("SP_KEY_BOOTH_CACHE", JsonUtils.toJson(draft))
    }

    private fun finishActivity() {
        super.finish()
    }

    /**
     * Autosaves when the screen stops, for example when the app goes to the background, unless a
     * publish, edit or explicit choice has already settled the draft.
     */
    override fun onStop() {
        if (!draftSaved) {
            saveDraft()
        }
        super.onStop()
    }

    /**
     * This screen has no refreshable list, so these base-class hooks do nothing and return null.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {}

    override fun onLoadMore(refreshLayout: RefreshLayout) {}

    override fun getRecyclerView(): RecyclerView? = null

    override fun getRefreshLayout(): SmartRefreshLayout? = null

    override fun setupRecyclerView() {}
}
