/*
 * Lets the user write a new unboxing post or edit an existing one, with a title, rich content
 * (images, links, products and @-mentions), a required tab, an optional tag and an optional vote.
 * On start the content is filled either from a JSON draft kept in SpUtils or from the passed
 * detail, and parseHtmlContent then turns the anchor and image markup in that text into spans.
 * initRequest and initObserver load the tag list, the tab radio buttons and the agreement view.
 * Publishing first validates the form, then uploads every editor image and reports each result to
 * the view model. The uploadProgress observer submits the HTML once the count of uploaded images
 * equals the image count. The submitted flag decides whether onStop and finish save the draft or
 * prompt the user.
 */
package com.galtelix.xmx.circle.ui.unboxing.publish

import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.text.Selection
import android.text.Spannable
import android.text.style.ImageSpan
import android.view.View
import android.widget.LinearLayout
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.galtelix.xmx.common.ext.dp2px
import com.galtelix.xmx.repository.network.handleResult
import com.galtelix.xmx.repository.network.handleState
import com.galtelix.xmx.common.ext.hideNewBadge
import com.galtelix.xmx.common.ext.isJson
import com.galtelix.xmx.common.ext.isValidText
import com.galtelix.xmx.common.ext.showNewBadge
import com.galtelix.xmx.common.ext.showPopup
import com.galtelix.xmx.common.ext.toImagePath
import com.galtelix.xmx.common.util.JsonUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.google.android.material.checkbox.MaterialCheckBox
import com.google.android.material.radiobutton.MaterialRadioButton
import com.google.gson.reflect.TypeToken
import com.jeremyliao.liveeventbus.LiveEventBus
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.thread.PictureThreadUtils
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.galtelix.xmx.core.UrlConfig
import com.galtelix.xmx.basic.vm.AbsViewModel
import com.galtelix.xmx.circle.R
import com.galtelix.xmx.circle.databinding.CircleActivityUnboxingEditorPublishBinding
import com.galtelix.xmx.circle.helper.AgreementViewHelper
import com.galtelix.xmx.circle.ui.popup.PollData as EditVotes
import com.galtelix.xmx.circle.model.draft.UnboxingDraft
import com.galtelix.xmx.circle.ui.popup.EditVotesPopup
import com.galtelix.xmx.circle.ui.popup.EditorLinkPopup
import com.galtelix.xmx.circle.ui.popup.EditorProdPopup
import app.base.media.BaseListActivity
import com.galtelix.xmx.common.base.popup.DefaultPopup
import com.galtelix.xmx.common.base.popup.GetDogFoodPopup
import com.galtelix.xmx.common.bean.EditorImage
import com.galtelix.xmx.common.util.ImageUploadTask
import com.galtelix.xmx.common.util.PictureSelectorUtils
import com.galtelix.xmx.common.util.SpUtils
import com.galtelix.xmx.common.view.LabelView
import com.galtelix.xmx.common.view.editor.data.LinkData
import com.galtelix.xmx.common.view.editor.data.ProdData
import com.galtelix.xmx.common.view.editor.span.LinkSpan
import com.galtelix.xmx.common.view.editor.span.ProdSpan
import com.galtelix.xmx.common.view.editor.span.UserSpan
import com.galtelix.xmx.common.view.editor.watcher.AtUserTextWatcher
import com.galtelix.xmx.repository.entity.ConfigsBean
import com.galtelix.xmx.repository.entity.UnboxingPublishConfig
import com.galtelix.xmx.repository.entity.common.ReturnIdBean
import com.galtelix.xmx.repository.entity.common.TagBean
import com.galtelix.xmx.repository.entity.common.UnboxingBean
import com.galtelix.xmx.repository.entity.common.UserBean
import com.galtelix.xmx.repository.entity.event.circle.UpdateRefreshEvent
import com.galtelix.xmx.repository.network.Resource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.galtelix.xmx.util.BitmapUtils
import org.jsoup.Jsoup

/**
 * ARouter target; detail and editorTags are declared as autowired extras read under those names.
 */
@Route(path = "/circle/activity/unboxing/publish/editor")
class UnboxingEditorPublishActivity : BaseListActivity<CircleActivityUnboxingEditorPublishBinding, UnboxingPublishViewModel>(){

    /**
     * Width and height bounds passed to BitmapUtils when decoding local images and the placeholder
     * for the editor.
     */
    val imageMaxWidth = 800
    val imageMaxHeight = 800
    /**
     * Used by onAddImageClick to limit the gallery selection, e.g. with 3 images already present
     * the gallery may pick 6 more.
     */
    private val maxImageCount = 9 // 每个内容最多上传9张图片
    /**
     * True in edit mode or after clearDraftCache; while true, onStop skips saveDraft and finish
     * closes without the keep/discard prompt.
     */
    private var submitted = false
    /**
     * Names sent with the post, in the same order as the editor's images: a relative path for
     * network images, a generated file name for local ones. Rebuilt on each publish and cleared on
     * upload failure.
     */
    var uploadedImages = arrayListOf<String>()
    /**
     * Filled only by parseHtmlContent from restored markup; in edit mode the first entry's url is
     * sent when no product exists.
     */
    private var links = mutableListOf<LinkData>()
    /**
     * Filled only by parseHtmlContent; in edit mode its first url takes priority over links when
     * editUnboxing is called.
     */
    private var products = mutableListOf<ProdData>()
    private var mentionedUsers = mutableSetOf<UserBean>() // 用于存储@的用户
    /**
     * Content text of the chosen required tab from the publish config; publishing is refused while
     * empty.
     */
    private var selectedTab = ""
    /**
     * Content text of the chosen optional label from tabs; renderTags compares it to each label to
     * decide which one to highlight.
     */
    private var selectedTag = ""
    /**
     * Label list from the editorTags JSON or from the getTabs request; renderTags draws it.
     */
    private var tabs : List<TagBean> = arrayListOf()
    /**
     * Null means no vote; refreshVotesView shows either the add button or the vote summary from
     * this value.
     */
    private var selectedVotes : EditVotes? = null
    /**
     * Non-null switches the screen to edit mode: the content is loaded from it, votes are locked
     * and editUnboxing is used instead of publish.
     */
    @Autowired(name = "detail")
    @JvmField
    var detail: UnboxingBean?=null
    /**
     * JSON array of TagBean; when it parses to a non-empty list, initRequest renders it directly
     * instead of requesting tags.
     */
    @Autowired(name = "editorTags")
    @JvmField
    var mEditorTagsJson: String =""

    override fun getLayoutId() = R.layout.circle_activity_unboxing_editor_publish

    override fun createViewModel(): AbsViewModel = viewModels<UnboxingPublishViewModel>().value

    /**
     * Fills the form from either the stored draft (new post) or detail (edit); parseHtmlContent
     * must run after the text is set, because it reads the editor text.
     */
    override fun initView() {
        setTitleBar(binding.titleBar)
        // Parsed here, before initRequest, so that a non-empty list skips the network request.
        if (!mEditorTagsJson.isNullOrEmpty()){
            tabs= JsonUtils.fromJson(mEditorTagsJson,object : TypeToken<List<TagBean>>(){}.type)
        }
        // The badge stays until the @ button is tapped once, because onAtUserClick stores this
        // flag as true.
        if (!SpUtils.getBoolean("SP_NF_UNBOXING_PUBLISH_EDITOR_AT", false)) {
            val imageView = binding.ivAddUser
            imageView.showNewBadge(spKey = "SP_NF_UNBOXING_PUBLISH_EDITOR_AT")
        }
        val bookDetail = detail
        // 如果本地有存储，则恢复上次的编辑内容
        if (bookDetail==null){
            // clearDraftCache writes an empty string under this key, so a discarded or published
            // draft is skipped here.
            val cache = SpUtils.getString("SP_KEY_UNBOXING_EDITOR_CACHE", "")
            if (cache.isNotEmpty() && cache.isJson()) {
                val draft = JsonUtils.fromJson(cache, UnboxingDraft::class.java)
                if (draft != null) {
                    if(draft.title.isValidText()){
                        binding.etTitle.setText(draft.title)
                    }
                    if(draft.content.isValidText()) {
                        // saveDraft joins lines with <br>, so turning them back into newlines
                        // restores the line layout; any anchor and image markup stays as text
                        // until parseHtmlContent converts it.
                        binding.etContent.setText(draft.content.replace("<br>", "\n", false).replace("<br/>", "\n", false))
                    }
                    if(draft.tag.isValidText()){
                        selectedTag = draft.tag
                    }
                    if(draft.tab.isValidText()) {
                        selectedTab = draft.tab
                    }
                    val votes = draft.votes
                    if (votes!=null){
                        selectedVotes = votes
                        refreshVotesView()
                    }
                    parseHtmlContent()
                }
            }
        }else{
            // Edit mode never writes a draft, so the cached draft of a new post is not overwritten
            // by this edit.
            submitted = true
            binding.etTitle.setText(bookDetail.title)
            binding.etContent.setText(bookDetail.originalHtmlContent.replace("<br>", "\n", false).replace("<br/>", "\n", false))
            selectedTab= bookDetail.tab ?: ""
            selectedTag= bookDetail.tag ?: ""
           if (!bookDetail.votes.isNullOrEmpty()){
               // Only the first vote of the post is shown; the add-vote entry is hidden below,
               // because votes cannot be changed in edit mode.
               selectedVotes= EditVotes(bookDetail.votes!![0])
               refreshVotesView()
           }
            parseHtmlContent()
           binding.llAddVotes.visibility=View.GONE
        }
    }

    override fun initListener() {
        binding.ivBack.setOnClickListener{
            onBackClick()
        }

        binding.ivAddImage.setOnClickListener{
            onAddImageClick()
        }
        binding.ivAddLink.setOnClickListener {
            onAddLinkClick()
        }
        binding.ivAddProd.setOnClickListener{
            onAddProductClick()
        }

        binding.llAddVotes.setOnClickListener{
            onAddVotesClick()
        }

        binding.layoutAddUser.setOnClickListener{
            onAtUserClick()
        }

        binding.clVotes.setOnClickListener { onEditVotesClick()}
        binding.ivRemoveVotes.setOnClickListener { onRemoveVotesClick()}
        // The watcher's callback gives a user and a position, and the editor inserts that user
        // there; as a TextWatcher it also receives the "@" inserted by onAtUserClick.
        binding.etContent.addTextChangedListener(AtUserTextWatcher { position, user ->
            binding.etContent.insertUser(user, position)
        })

        binding.tvPublish.setOnClickListener {
            onPublishClick()
        }

        binding.layoutToggleTags.setOnClickListener {
           onToggleTagsClick()
        }
    }

    override fun initBundle(savedInstanceState: Bundle?) {
    }
    override fun setupRecyclerView() {
    }
    /**
     * Tags are requested only when none came from the route extras. The publish config, which
     * builds the tab radio buttons, is loaded only for new posts, so edit mode keeps the tab taken
     * from detail.
     */
    override fun initRequest() {
        //请求tabs
        if (tabs.isEmpty()) {
            viewModel.getTabs("experience")
        } else {
            // 如果已经有数据，则直接渲染
            renderTags()
        }
        viewModel.getConfigs() //请求配置
        if (detail==null){
            //请求获取发布配置
            viewModel.getPublishConfig()
        }


    }
    /**
     * No refresh layout or list is given to the base list activity, so the refresh and load-more
     * callbacks below do nothing.
     */
    override fun getRefreshLayout()=null
    override fun getRecyclerView()=null
    override fun onRefresh(refreshLayout: RefreshLayout) {

    }
    override fun onLoadMore(refreshLayout: RefreshLayout) {

    }

    override fun initObserver() {
        viewModel.publishConfig.observe(this) {
           onConfigResult(it)
        }
        viewModel.configs.observe(this) {
            onAgreementConfigResult(it)
        }       //主要是监听上传图片列表的进度
        // onUploadProgress reads 0 as an upload failure and any other value as the number of
        // images uploaded so far.
        viewModel.uploadProgress.observe(this) {
            onUploadProgress(it)
        }//观察发布成功事件
        viewModel.publishResult.observe(this) {
            onPublishResult(it)
        }//观察编辑成功事件
        viewModel.editResult.observe(this) {
            onEditResult(it)
        }
        //获取标签
        viewModel.tagList.observe(this) {
            onTabsResult(it)
        }
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a RESULT_OK result for request code 188 is handled; each selected media path is
        // inserted into the editor as an image.
        if (resultCode == RESULT_OK && requestCode == 188) {
            val selected: MutableList<LocalMedia>? = PictureSelector.obtainMultipleResult(data)
            if (selected.isNullOrEmpty()) return
            // If any insertion throws, a toast is shown; images inserted before the failure stay
            // in the editor.
            try {
                //插入到编辑器中
                selected.forEach {
                    binding.etContent.insertImage(it.toImagePath())
                }
            }catch (t:Exception){
                ToastUtils.showShort("选择图片发生错误，请稍后重试~")
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ActivityHelper.attach(this)
    }

    /**
     * Runs on every stop, including when the app only goes to the background, so an unsent post
     * keeps its latest state.
     */
    override fun onStop() {
        // 未确认提交时，才将数据保存到本地存储
        if (!submitted) saveDraft()
        super.onStop()
    }

    override fun finish() {
        // Prompts only when there is unsent title text, content or a vote; otherwise the screen
        // closes directly.
        val shouldSave = !submitted && (!binding.etTitle.text.isNullOrEmpty() || !binding.etContent.text.isNullOrEmpty()||selectedVotes!=null)
        if (shouldSave) {
            DefaultPopup(this,"提醒","即将离开编辑页面，是否保留已编辑的内容？","保留","不保留",{
                saveDraft()
                super.finish()
            },{
                // clearDraftCache also sets submitted, so the onStop that follows does not write
                // the discarded content back.
                clearDraftCache()
                super.finish()
            }).showPopup()
        // The screen stays open; one of the popup callbacks finishes it later.
        return
        }

        super.finish()
    }

    /**
     * Appends one LabelView per label to tagsLayout without clearing it first, so a caller that
     * redraws must remove the old views first, as onToggleTagsClick does. An empty list shows the
     * empty state instead.
     */
    private fun renderTags() {
        if (tabs.isEmpty()) {
            showEmptyCallback()
            return
        }
        tabs.forEach { label ->
            val tag = LabelView(this)
            tag.setText(label.content)
            // The icon is set only when a name and both positive sizes are present; sizes are
            // converted from dp.
            if (!label.icon.isNullOrEmpty() && label.iconWidth > 0 && label.iconHeight > 0) {
                tag.setIcon("${UrlConfig.iconBaseUrl()}${label.icon}", label.iconWidth.dp2px(),label.iconHeight.dp2px())
            }
            if (label.content == selectedTag) {
                tag.setBgColor(R.drawable.bg_primary_round5_all)
                tag.setTextColor("#FFFFFF")
            } else {
                tag.setBgColor(R.drawable.bg_f5_round5_all)
            }
            tag.setOnClickListener { onTagClick(label, it) }
            binding.tagsLayout.addView(tag)
        }
    }

    /**
     * Toggles between the add-vote entry and the vote summary. E.g. 4 options with maxChoice 2
     * gives "4个选项/多选"; maxChoice 1 or missing gives 单选.
     */
    private fun refreshVotesView(){
        if (selectedVotes==null){
            binding.llAddVotes.visibility=View.VISIBLE
            binding.clVotes.visibility=View.GONE
        }else{
            binding.llAddVotes.visibility=View.GONE
            binding.clVotes.visibility=View.VISIBLE
            binding.tvVotesTitle.text=selectedVotes?.title
            val options=selectedVotes?.options?.size?:0
            val isMulti=if ((selectedVotes?.maxChoice ?: 0) >1)"个选项/多选" else "个选项/单选"
            binding.tvVotesDesc.text="$options$isMulti"
        }
    }

    /**
     * User, link and product spans become anchor markup through the converters, which
     * parseHtmlContent can read back. Empty lines are dropped and each kept line gets <br>, so
     * "a\n\nb" is stored as "a<br>b<br>" and restores as "a\nb\n".
     */
    private fun saveDraft() {
        val draft = UnboxingDraft()
       val htmlList= binding.etContent.toHtml(
           binding.etContent.UserSpanConverter(),
           binding.etContent.LinkSpanConverter(),
           binding.etContent.ProdSpanConverter()
       ).split("\n")
        //过滤出非空字符串
        var html = ""
        htmlList.forEach {
            if (it.isNotEmpty()){html+= it + "<br>"}
        }
        draft.title = binding.etTitle.text.toString()
        draft.content = html
        draft.votes = selectedVotes
        draft.tag = selectedTag
        draft.tab = selectedTab
        // 保存到本地
        SpUtils.put("SP_KEY_UNBOXING_EDITOR_CACHE", JsonUtils.toJson(draft))
    }
    // 解析 HTML 内容
    private fun parseHtmlContent() {
        // Jsoup finds the a and img elements in the editor text. Each element's serialised form is
        // then searched in the live text and replaced or covered by a span.
        var html = binding.etContent.text.toString()
        if (html.isEmpty()) return
        val document = Jsoup.parse(html)
        val imgElements = document.getElementsByTag("img")
        val aElements = document.getElementsByTag("a")
        for (a in aElements) {
            // Text is read again on each pass because the previous replacement changed the length
            // and shifted later offsets.
            html = binding.etContent.text.toString()
            // This is only found when the stored markup uses single quotes and a raw "&", since
            // Jsoup serialises with double quotes and "&amp;". An anchor written any other way is
            // left as markup.
            val aStr = a.toString().replace("\"", "'", false).replace("&amp;", "&", false)
            // indexOf finds the first match; identical anchors are still handled in order, because
            // each earlier match has already been replaced by plain text.
            val start = html.indexOf(aStr)
            if (start != -1) {
                val end = start + aStr.length
                // 获取 <a> 标签的类型
                val type = a.attr("class")
                val target= a.attr("target")
                // class user makes a mention, target prod makes a product, and any other anchor
                // becomes a plain link.
                if (type == "user") {
                    // 是用户标签，截取用户 ID 和名称
                    val userId = a.attr("id")
                    val userName = a.text()
                    val author= UserBean(id = userId, nickName = userName)
                    val spannable = binding.etContent.text
                    spannable?.apply {
                        // The markup is swapped for the visible name and the span covers only that
                        // name, e.g. markup at 10 with name "Tom" gives a span over 10 to 13.
                        replace(start, end, userName)
                        setSpan(UserSpan(author), start, start + userName.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }
                    mentionedUsers.add(author)
                } else if (target == "prod") {
                    // 是商品标签，截取链接和标题
                    val productName = a.text()
                    val productUrl = a.attr("href")
                    val product=ProdData(productUrl, productName)
                    val spannable = binding.etContent.text
                    spannable?.apply {
                        replace(start, end, product.text)
                        setSpan(ProdSpan(product), start, start + product.text.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }
                    products.add(product)
                } else{
                    // 不是用户或商品标签，当作普通链接
                    val linkName = a.text()
                    val linkUrl = a.attr("href")
                    val link= LinkData(linkUrl, linkName)

                    val spannable = binding.etContent.text
                    spannable?.apply {
                        replace(start, end, link.text)
                        setSpan(LinkSpan(link), start, start + link.text.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }
                    links.add(link)
                }
            }
        }
        // 处理 <img> 标签
        imgElements.forEachIndexed { index, img ->
            html = binding.etContent.text.toString()
            // Image markup is not replaced: the ImageSpan is drawn over the markup characters from
            // start to end, so the tag text stays in the editor.
            var imgStr = img.toString()
            // 编辑器中的标签写法可能与解析结果不同，依次尝试几种写法
            var start = html.indexOf(imgStr)
            if (start == -1) {
                val closed = imgStr.replace(">", "/>", false)
                start = html.indexOf(closed)
                if (start != -1) imgStr = closed
            }
            if (start == -1) {
                val quoted = imgStr.replace("\"", "'", false)
                start = html.indexOf(quoted)
                if (start != -1) imgStr = quoted
            }
            if (start == -1) {
                val closedQuoted = imgStr.replace(">", "/>", false).replace("\"", "'", false)
                start = html.indexOf(closedQuoted)
                if (start != -1) imgStr = closedQuoted
            }
            if (start != -1) {
                var end = start + imgStr.length
                val url = img.attr("src")
                // Remote images load asynchronously. Local ones are decoded on the spot, and only
                // those whose file exists are added to the editor's image list that publishing
                // uploads.
                if (url.startsWith("http")) {
                    // 网络图片
                    lifecycleScope.launch {
                        val result = runCatching {
                            withContext<Bitmap?>(Dispatchers.IO) {
                                // submit().get() blocks until the bitmap is ready, so it runs on
                                // the IO dispatcher and the coroutine resumes on the main thread.
                                Glide.with(this@UnboxingEditorPublishActivity).asBitmap().load(url).submit().get()
                            }
                        }
                        result.onSuccess { bitmap ->
                            val spannable = binding.etContent.text
                            if (spannable != null) {
                                // The offset is searched again in the current text after the load,
                                // since the text may have been edited while the image was loading.
                                start = spannable.toString().indexOf(imgStr)
                                end = start + imgStr.length
                                // If the markup is gone by then, start is -1 and no span is set; a
                                // null bitmap gets the placeholder.
                                if (start != -1) spannable.setSpan(
                                    if (bitmap != null) ImageSpan(bitmap)
                                    else ImageSpan(BitmapUtils.decodeResource(R.mipmap.img_placeholder, imageMaxWidth, imageMaxHeight)),
                                    start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                                )
                            }
                        }
                        result.exceptionOrNull()?.let {
                            it.printStackTrace()
                            // The index is 1-based in the message, so the third image gives "第3张".
                            ToastUtils.showShort("第" + (index + 1) + "张图片加载失败!")
                        }
                    }
                }else{
                    // A missing file gets only a placeholder span and is not registered as an
                    // image, so it is not uploaded.
                    if (FileUtils.exists(url)) {
                        binding.etContent.text?.setSpan(ImageSpan(BitmapUtils.decodeFile(url, imageMaxWidth, imageMaxHeight)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                        binding.etContent.getImages().add(EditorImage(path = url))
                    }else{binding.etContent.text?.setSpan(ImageSpan(BitmapUtils.decodeResource(R.mipmap.img_placeholder, imageMaxWidth, imageMaxHeight)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }


                }
            }
        }
    }

    //按钮点击事件相关
    private fun onPublishClick() {
        val title = binding.etTitle.text
        if (title.isNullOrEmpty()) {
            ToastUtils.showShort("标题不能为空~")
            return
        }
        // The title is trimmed before counting, so "  abcd " counts as 4 and is rejected.
        if (binding.etTitle.text.toString().trim().toString().length < 5) {
            ToastUtils.showShort("标题不能少于5个字~")
            return
        }
        if (selectedTab.isEmpty()) {
            ToastUtils.showShort("请选择必选标签~")
            return
        }
        //正在处理
        showLoading("正在处理晒单内容...")
        val images = binding.etContent.getImages()
        // The check uses the editor's image list, not the img tags in the text, so placeholders
        // for missing files do not count.
        if (images.isEmpty()) {
            dismissLoading()
            ToastUtils.showShort("请至少上传一张图片~")
            return
        }
        updateLoadingText("正在上传第 1/${binding.etContent.getImages().size} 张图片...")
        // 上传图片：网络图片直接截取相对路径，本地图片生成文件名后上传
        val localImages = binding.etContent.getImages()
        val prefix = UrlConfig.imageBaseUrl()
        // Each success or failure goes to the view model, whose uploadProgress drives
        // onUploadProgress.
        val onSuccess: () -> Unit = { viewModel.uploadSuccess() }
        val onError: (String) -> Unit = { viewModel.uploadFailed(it) }
        // The upload directory is the prefix from "upload/" onward; e.g. a prefix ending in
        // .../upload/img/ gives upload/img/. Without "upload/" nothing is uploaded and a failure
        // is reported.
        val index = prefix.indexOf("upload/")
        if (index == -1) {
            LogUtils.e("上传图片发生错误", "图片前缀格式不正确 ==> $prefix")
            onError("图片格式不正确")
        } else {
            val uploadDir = prefix.substring(index)
            uploadedImages.clear()
            localImages.forEachIndexed { i, image ->
                if (image.path != null && image.path.startsWith("http")) {
                    // A network image is not uploaded again: the image prefix is cut off, the rest
                    // is kept as its name, and it counts as a success at once.
                    uploadedImages.add(image.path!!.substring(prefix.length))
                    onSuccess()
                } else {
                    val path = image.path.toString()
                    // File name is user id + current millis + index + .gif or .jpg; the index
                    // keeps names distinct when several images get the same millisecond.
                    val fileName = if (path.isNotEmpty() && path.endsWith(".gif")) {
                        "${SpUtils.getUserId()}${System.currentTimeMillis()}$i.gif"
                    } else {
                        "${SpUtils.getUserId()}${System.currentTimeMillis()}$i.jpg"
                    }
                    uploadedImages.add(fileName)
                    // The remote key includes the directory, while uploadedImages keeps only the
                    // file name.
                    val key = uploadDir + fileName
                    val taskSuccess: () -> Unit = { onSuccess() }
                    val taskError: (String) -> Unit = { onError(it) }
                    if (path.isEmpty()) {
                        taskError("路径错误，请重新选择")
                    } else {
                        // Uploads run on the picture library's IO pool, so their callbacks can
                        // arrive in any order.
                        PictureThreadUtils.executeByIo(ImageUploadTask(path, taskError, key, taskSuccess))
                    }
                }
            }
        }
    }

    private fun onBackClick() {
        finish()
    }

    private fun onToggleTagsClick() {
        val tagsFlexbox = binding.tagsLayout
        // Flips between one line and wrapped labels; the arrow icon follows, and the labels are
        // removed and drawn again.
        tagsFlexbox.singleLine = !tagsFlexbox.singleLine
        if (tagsFlexbox.singleLine) {
            binding.ivTagsArrow.setImageResource(R.mipmap.circle_img_double_arrows_up)
        } else {
            binding.ivTagsArrow.setImageResource(R.mipmap.circle_img_double_arrows_down)
        }
        tagsFlexbox.removeAllViews()
        renderTags()
    }

    private fun onAddImageClick() {
        //检测图片数量
        val document = Jsoup.parse(binding.etContent.text.toString())
        val imgElements = document.getElementsByTag("img")
        if (imgElements.size >= 9) {
            ToastUtils.showShort("最多添加9张照片哦~")
            return
        }
        PictureSelectorUtils.openGallery(this,maxImageCount-imgElements.size, isGif = true)
    }

    private fun onAddVotesClick() {
        // Votes of an existing post are locked; the edit and remove handlers below refuse in the
        // same way.
        if (detail!=null){
            ToastUtils.showShort("投票不能编辑哦~")
            return
        }
        EditVotesPopup(this){
            selectedVotes = it
            refreshVotesView()
        }.showPopup()
    }

    private fun onAtUserClick(){
        binding.etContent.text?.apply {
             // The "@" is inserted at the cursor as ordinary text, so it passes through the text
             // watchers registered in initListener.
             insert(Selection.getSelectionStart(this), "@")
        }
        // Storing the flag stops initView from showing the badge again on later visits.
        SpUtils.put("SP_NF_UNBOXING_PUBLISH_EDITOR_AT", true)
        binding.ivAddUser.hideNewBadge()
    }
    private fun onEditVotesClick() {
        if (detail!=null){
            ToastUtils.showShort("投票不能编辑哦~")
            return
        }
        EditVotesPopup(this,selectedVotes) {
            selectedVotes = it
            refreshVotesView()
        }.showPopup()
    }
    private fun onRemoveVotesClick() {
        if (detail!=null){
            ToastUtils.showShort("投票不能编辑哦~")
            return
        }
        selectedVotes=null
        refreshVotesView()
    }

    private fun onAddLinkClick() {
        EditorLinkPopup(this){ link->
            binding.etContent.links.add(link)
            binding.etContent.insertSpan(link.text, LinkSpan(link))
        }.showPopup()
    }

    private fun onAddProductClick() {
        //弹框
        EditorProdPopup(this){ product->
            binding.etContent.products.add(product)
            // The product goes into the editor's products list and its text is inserted as a
            // ProdSpan.
            binding.etContent.insertSpan(product.text, ProdSpan(product))
        }.showPopup()
    }

    private fun onTagClick(label: TagBean, v: View) {
        // Resets every label to the unselected style, sets the content hint to the label's
        // placeholder or the default text, then highlights the clicked view. Tapping the selected
        // label again keeps it selected, so a tag can be changed but not cleared.
        binding.tagsLayout.let { group ->
            // 恢复所有 LabelView 的样式
            for (i in 0 until group.childCount) {
                (group.getChildAt(i) as LabelView).let {
                    it.setBgColor(R.drawable.bg_f5_round5_all)
                    it.setTextColor("#555555")
                }
                if (label.placeholder==null || label.placeholder ==""){
                    binding.etContent.setHint("把自己买到非常满意的好物分享给大家，晒几张实拍图+自己的试穿（使用）感受+当时买的价格等突出商品优势的各种信息。最好能详细一些，当然只写个“我喜欢”也是OK哒~")
                }else{
                    binding.etContent.setHint(label.placeholder)
                }
            }
            (v as LabelView).let {
                it.setBgColor(R.drawable.bg_primary_round5_all)
                it.setTextColor("#FFFFFF")

                // The stored tag is the view's text, which renderTags set from label.content.
                selectedTag = it.text
            }
        }
    }

    private fun onConfigResult(res: Resource<UnboxingPublishConfig>) {
        // Both non-success callbacks show the empty state; on success the content hint and the tab
        // radio buttons are rebuilt.
        res.handleState({ showEmptyCallback() }, { showEmptyCallback() }) { config ->
            binding.etContent.setHint(config.contentDefaultPlaceholder)
            binding.rgTabs.removeAllViews()
            config.tabs.forEachIndexed { index, tab ->
                val button = MaterialRadioButton(this)
                button.id = index
                // A 16dp check drawable is set as the left compound drawable and the default radio
                // button graphic is removed.
                val drawable = resources.getDrawable(R.drawable.circle_selector_apply_gold_bone_check)
                drawable.setBounds(0, 0, 16.dp2px(), 16.dp2px())
                button.setCompoundDrawables(drawable, null, null, null)
                button.compoundDrawablePadding = 5.dp2px()
                button.setButtonDrawable(null)
                button.text = tab.content
                button.setBackgroundColor(0)
                // Checked before the listener is attached, so preselecting a restored tab does not
                // call the listener.
                button.isChecked = selectedTab == tab.content
                button.setOnCheckedChangeListener { _, isChecked ->
                    if (isChecked) selectedTab = tab.content
                }
                val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                params.rightMargin = 15.dp2px()
                binding.rgTabs.addView(button, params)
            }
            showSuccessCallback()
        }

    }
    private fun onAgreementConfigResult(res: Resource<ConfigsBean>) {
        res.handleResult { configs ->
            AgreementViewHelper.bind(binding.commonUnboxingAgreement, configs.unboxingAgreementConfig)
        }
    }

    private fun onPublishResult(res: Resource<ReturnIdBean>) {
        // The button is enabled again and the loading dialog closed whatever the outcome.
        binding.tvPublish.isEnabled = true
        dismissLoading()
        res.handleResult({}) {
            // Clearing first sets submitted, so the finish after the reward popup closes without
            // the keep/discard prompt.
            clearDraftCache()
            GetDogFoodPopup(this,"发布成功",it.rewordWorth).showPopup(onDismiss = { finish() }, dismissDelay = 2000L)
        }
    }
    private fun onUploadProgress(progress: Int?) {
        // 0 means a failed upload: loading stops and the collected names are dropped, so the next
        // publish starts fresh.
        if (progress == 0) {
            dismissLoading()
            ToastUtils.showShort("上传图片时发生错误")
            binding.tvPublish.isEnabled = true
            uploadedImages.clear()
            return
        }
        if (progress != binding.etContent.getImages().size) {
            // Shows the next image number, e.g. 2 done out of 5 shows "第 3/5".
            updateLoadingText("正在上传第 ${progress!! + 1}/${binding.etContent.getImages().size} 张图片...")
            return
        }
        // 图片全部上传完成，开始提交
        updateLoadingText("正在提交晒单...")
        // Resets the count so the next publish starts from zero.
        viewModel.resetUploadCount()
        // Unlike saveDraft, images go through UploadedImageConverter, and every line, including
        // empty ones, ends with <br>.
        val htmlList = binding.etContent.toHtml(
            UploadedImageConverter(this),
            binding.etContent.UserSpanConverter(),
            binding.etContent.LinkSpanConverter(),
            binding.etContent.ProdSpanConverter()
        ).split("\n")
        // 取第一行有效内容作为摘要，图片和链接用占位文字代替
        var content = ""
        var htmlContent = ""
        htmlList.forEach { item ->
            var line = item
            htmlContent = htmlContent + line + "<br>"
            // The summary is the first line with valid text; its images become [图片] and its
            // anchors [链接], e.g. "<img src='a.jpg'>nice" gives "[图片]nice". The Jsoup forms are
            // changed to single quotes and raw & before matching, so only markup written that way
            // is replaced.
            if (content.isNullOrEmpty() && line.isValidText()) {
                val document = Jsoup.parse(line)
                val imgs = document.getElementsByTag("img")
                val adoms = document.getElementsByTag("a")
                if (!imgs.isNullOrEmpty()) {
                    imgs.forEach { img ->
                        val imgStr = img.toString().replace("\"", "'", false).replace("&amp;", "&", false)
                        if (line.indexOf(imgStr) != -1) {
                            line = line.replace(imgStr, "[图片]", false)
                        }
                    }
                }
                content = line
                if (!adoms.isNullOrEmpty()) {
                    adoms.forEach { adom ->
                        val adomStr = adom.toString().replace("\"", "'", false).replace("&amp;", "&", false)
                        if (content.indexOf(adomStr) != -1) {
                            content = content.replace(adomStr, "[链接]", false)
                        }
                    }
                }
            }
        }
        val title = binding.etTitle.text.toString()
        // A new post sends the agreement checkbox state and the vote. An edit sends the post id
        // and a url taken from the first product, else the first link, else empty.
        if (detail == null) {
            val agreed = binding.commonUnboxingAgreement.findViewById<MaterialCheckBox>(R.id.rbAgreement).isChecked
            viewModel.publish(title, content, selectedTab, selectedTag, htmlContent, uploadedImages, selectedVotes, agreed)
        } else {
            val linkUrl = if (!links.isNullOrEmpty()) links.first().url else ""
            val url = if (!products.isNullOrEmpty()) products.first().url else linkUrl
            viewModel.editUnboxing(detail!!.id, title, content, url, selectedTab, selectedTag, htmlContent, uploadedImages, arrayListOf())
        }
    }
    /**
     * On success the draft is cleared before finish, so no prompt appears. A UpdateRefreshEvent
     * tagged "unboxing" is then posted on LiveEventBus.
     */
    private fun onEditResult(res: Resource<ReturnIdBean>) {
        binding.tvPublish.isEnabled = true
        dismissLoading()
        res.handleResult({}) {
            ToastUtils.showShort("编辑成功")
            clearDraftCache()
            finish()
            LiveEventBus.get(UpdateRefreshEvent::class.java).post(UpdateRefreshEvent("unboxing"))
        }
    }
    private fun onTabsResult(res: Resource<List<TagBean>>) {
        // Only success matters: the list is stored and drawn; the other states are ignored.
        res.handleState({}, {}) {
            this.tabs=it
            renderTags()
        }
    }

    /**
     * The empty string makes initView skip restoring a draft. Setting submitted stops onStop and
     * finish from saving or prompting.
     */
    private fun clearDraftCache() {
        SpUtils.put("SP_KEY_UNBOXING_EDITOR_CACHE", "")
        submitted = true // 确认提交
    }
}
