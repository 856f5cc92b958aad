/*
 * Runs the screen for writing a new topic post or editing an existing one, with text, @mentions,
 * images, an optional vote, a tag, a dog-food reward, a luck flag and a tree-hole switch. initView
 * fills the editor either from the edited topic in detail or from a JSON draft kept in
 * UserSession. Submitting validates the input, uploads any images through pictureHelper and
 * follows upload progress from viewModel.pageNumber, then submitTopic sends a create or edit
 * request. The result observers clear the draft and post refresh events. The shared fields
 * selectedTag, selectedTagType and vote hold the form state, and skipDraft decides whether onStop
 * and finish save or offer to save the draft.
 */
package com.galtelix.xmx.circle.ui.topic.publish

import com.galtelix.xmx.common.ext.doOnResult
import com.galtelix.xmx.common.ext.doOnSuccess
import com.galtelix.xmx.common.ext.gone
import com.galtelix.xmx.common.ext.hasText
import com.galtelix.xmx.common.ext.showPopup
import com.galtelix.xmx.common.ext.startActivity
import com.galtelix.xmx.common.ext.visible
import com.galtelix.xmx.core.AppConfig
import com.galtelix.xmx.common.util.UserSession
import app.base.media.PictureSelectActivity
import com.galtelix.xmx.common.view.editor.watcher.MentionWatcher
import com.galtelix.xmx.circle.databinding.CirclePublishTopicBinding
import com.galtelix.xmx.circle.ui.popup.PollData as VoteData
import com.galtelix.xmx.circle.model.draft.TopicDraft
import com.galtelix.xmx.circle.ui.topic.publish.DogFoodCallback
import com.galtelix.xmx.circle.ui.topic.publish.EditTopicBlock
import com.galtelix.xmx.circle.ui.topic.publish.TagsFetchBlock
import com.galtelix.xmx.circle.ui.topic.publish.UserInfoFetchBlock
import com.galtelix.xmx.common.util.GsonHelper
import com.galtelix.xmx.circle.ui.topic.publish.Injector
import com.galtelix.xmx.circle.R
import com.galtelix.xmx.circle.ui.popup.EditTagPopup
import com.galtelix.xmx.circle.ui.popup.EditVotesPopup
import com.galtelix.xmx.basic.vm.AbsViewModel
import com.galtelix.xmx.common.base.popup.DefaultPopup
import com.galtelix.xmx.common.base.popup.GetDogFoodPopup
import com.galtelix.xmx.common.view.LabelView
import com.galtelix.xmx.common.view.SwitchButton
import com.galtelix.xmx.repository.entity.common.TagBean
import com.galtelix.xmx.repository.entity.common.TopicBean
import com.galtelix.xmx.repository.entity.common.UserBean
import com.galtelix.xmx.repository.entity.common.UserInfoBean
import com.galtelix.xmx.repository.entity.event.SelectedTagEvent
import com.galtelix.xmx.repository.entity.event.circle.PublishRefreshEvent
import com.galtelix.xmx.repository.entity.event.circle.UpdateRefreshEvent
import com.galtelix.xmx.repository.network.Resource
import com.galtelix.xmx.repository.network.fetch.ApiErrorData
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.ToastUtils
import com.jeremyliao.liveeventbus.LiveEventBus
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.activity.viewModels
import androidx.recyclerview.widget.RecyclerView
import org.jsoup.Jsoup

@Route(path = "/circle/activity/topic/publish/dynamic")
class TopicPublishActivity : PictureSelectActivity<CirclePublishTopicBinding, TopicPublishViewModel>() {

    /**
     * A non-null value puts the screen in edit mode: the vote area is hidden, no draft is kept,
     * and submitTopic sends an EditTopicBlock carrying this topic's id.
     */
    @Autowired(name = "detail") @JvmField var detail: TopicBean? = null

    /**
     * A non-empty tag passed in here is selected at start, and in that case the saved draft is not
     * restored.
     */
    @Autowired(name = "tag") @JvmField var mTag = ""

    @Autowired(name = "tab") @JvmField var mTab = "buy"

    /**
     * Holds the tag's text, which is matched against TagBean.content to find its type; an empty
     * string means no tag is chosen.
     */
    var selectedTag = ""
    /**
     * Stays null until the tag request succeeds with a non-empty list, so until then submitting
     * finds no tag type and uses the defaults.
     */
    var tags: List<TagBean>? = null
    val pendingImages = ArrayList<String>()
    /**
     * Null means no vote is attached, and refreshVoteView then shows the add-vote row instead of
     * the vote summary.
     */
    var vote: VoteData? = null
    /**
     * Drives updateLayoutForType; it is set from a tag's type when tags load or a tag label is
     * clicked, and cleared when the tag is cleared.
     */
    var selectedTagType: String? = null
    /**
     * Filled from the user-info request and compared with the reward typed in etDogFood before
     * submitting.
     */
    var dogFoodBalance = 0
    /**
     * Set in edit mode and by clearDraftCache, so later onStop and finish calls neither save the
     * draft nor prompt about it.
     */
    var skipDraft = false
    /**
     * submitTopic overwrites this with the matched tag's type; if the tag has an empty type, the
     * previous value stays, which at first is "trend".
     */
    var topicType = "trend"
    var luckEnabled = false

    /**
     * This object and the three below are passed as the error and failure handlers to doOnResult
     * in onPublishResult and onEditResult.
     */
    private object PublishFailedToast : (() -> Unit) {
        override fun invoke() { ToastUtils.showShort("发布失败，请稍后重试...") }
    }

    private object PublishErrorToast : ((ApiErrorData?) -> Unit) {
        override fun invoke(err: ApiErrorData?) {
            ToastUtils.showShort(err?.message ?: "发布失败，请稍后重试...")
        }
    }

    private object EditFailedToast : (() -> Unit) {
        override fun invoke() { ToastUtils.showShort("编辑失败，请稍后重试...") }
    }

    private object EditErrorToast : ((ApiErrorData?) -> Unit) {
        override fun invoke(err: ApiErrorData?) {
            ToastUtils.showShort(err?.message ?: "编辑失败，请稍后重试...")
        }
    }

    override fun getLayoutId() = R.layout.circle_activity_publish_topic_dynamic

    override fun createViewModel(): AbsViewModel {
        val model: TopicPublishViewModel by viewModels()
        return model
    }

    override fun initListener() {
        binding.llAddVote.setOnClickListener { onAddVoteClick(it) }
        binding.rlVoteData.setOnClickListener { onVoteClick(it) }
        binding.clearVoteButton.setOnClickListener { onClearVoteClick(it) }
        binding.submitButton.setOnClickListener { onSubmitClick(it) }
        binding.switchToggleView.setOnClickListener { onSwitchToggle(it) }

        // The watcher reports where a mention was triggered and which user was picked, and the
        // editor inserts that user at that offset.
        binding.etContent.addTextChangedListener(
            MentionWatcher { start, user ->
                binding.etContent.insertMention(user, start)
            }
        )

        binding.backButton.setOnClickListener { onBackClick(it) }
        binding.lvSelected.setOnRightImageClickListener { onClearTagClick(it) }
        binding.addTagButton.setOnClickListener { onAddTagClick(it) }
        binding.tagsEntry.setOnClickListener { onTagsEntryClick(it) }

        // When checked, the post goes to the tree hole, so the vote area is hidden; when
        // unchecked, the areas for the current tag type are restored.
        binding.switchButton.setOnCheckedChangeListener(object : SwitchButton.OnCheckedChangeListener {
            override fun onCheckedChanged(view: SwitchButton?, isChecked: Boolean) {
                if (isChecked) {
                    gone(binding.llVote)
                } else {
                    updateLayoutForType()
                }
            }
        })

        binding.etDogFood.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) = Unit
            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) = Unit
            override fun afterTextChanged(editable: Editable?) {
                // Caps the reward at 50. For example, typing "75" replaces the text with "50" and
                // moves the cursor to the end. The setText call runs this watcher again, but 50 is
                // not greater than 50, so it does not loop.
                if (editable.toString() != "" && editable.toString().toFloat() > 50) {
                    binding.etDogFood.setText("50")
                    binding.etDogFood.setSelection(binding.etDogFood.length())
                    ToastUtils.showShort("每天最多发布悬赏50g的哦！")
                }
            }
        })
    }

    /**
     * Both results come back through tagsResult and userInfoResult, which initObserver hooks to
     * onTagsLoaded and onUserInfoLoaded.
     */
    override fun initRequest() {
        viewModel.fetchResource(TagsFetchBlock(viewModel, null))
        viewModel.fetchResource(UserInfoFetchBlock(viewModel, null))
    }

    override fun initObserver() {
        LiveEventBus.get(SelectedTagEvent::class.java).observe(this) { onSelectedTagEvent(it) }
        viewModel.tagsResult.observe(this) { onTagsLoaded(it) }
        viewModel.userInfoResult.observe(this) { onUserInfoLoaded(it) }
        // pageNumber reports how many images have been uploaded; onUploadProgress treats 0 as an
        // upload error.
        viewModel.pageNumber.observe(this) { onUploadProgress(it) }
        viewModel.editedTopicResult.observe(this) { onEditResult(it) }
        viewModel.createTopicResult.observe(this) { onPublishResult(it) }
    }

    override fun initData() {
        super.initData()
        // pictureHelper is given this activity's view model after the base setup has run.
        pictureHelper.viewModel = viewModel
    }

    override fun getSelectorView() = binding.rvCover

    override fun initView() {
        // The tag row stays hidden until onTagsLoaded receives a non-empty list.
        gone(binding.llTags)

        if (detail == null) {
            if (mTag.isNotEmpty()) {
                selectTag(mTag)
            } else {
                if (mTag != "") selectedTag = mTag
                // An empty value, which clearDraftCache writes, means there is no draft to
                // restore.
                val cachedJson = UserSession.get("SP_KEY_TOPIC_CACHE", "")
                if (cachedJson.isNotEmpty()) {
                    GsonHelper.fromJson(cachedJson, TopicDraft::class.java)?.let { draft ->
                        if (draft.content.hasText()) {
                            // saveDraft ends every line with "<br>", so here the tags become
                            // newlines again; for example "a<br>b<br>" becomes "a\nb\n".
                            val restored = draft.content!!.replace("<br>", "\n").replace("<br/>", "\n")
                            binding.etContent.setText(restored)
                        }
                        // Only the field is set here; the label is highlighted later, when
                        // onTagsLoaded builds a view whose text matches selectedTag.
                        if (draft.tag.hasText()) selectedTag = draft.tag!!
                        draft.media?.let { items ->
                            if (items.size > 0) onMediaSelected(items)
                        }
                        draft.vote?.let { v ->
                            vote = v
                            refreshVoteView()
                        }
                        // Turns the <a class="user"> markup in the restored text back into mention
                        // spans.
                        linkUserMentions()
                    }
                }
            }
        } else {
            gone(binding.llVote)
            // An edit must not overwrite or prompt about the new-post draft.
            skipDraft = true
            detail?.let { editTarget ->
                if (!editTarget.atContent.isNullOrEmpty() || !editTarget.content.isNullOrEmpty()) {
                    var text = editTarget.content
                    // atContent takes priority over content when present, and its "<br>" tags are
                    // turned into newlines.
                    if (!editTarget.atContent.isNullOrEmpty()) {
                        text = editTarget.atContent!!.replace("<br>", "\n").replace("<br/>", "\n")
                    }
                    binding.etContent.setText(text)
                    selectedTag = editTarget.tag ?: ""
                    if (!editTarget.images.isNullOrEmpty()) {
                        pictureHelper.loadMedia(AppConfig.createDefault(), editTarget.images)
                    }
                    if (!editTarget.votes.isNullOrEmpty()) {
                        // Only the first vote of the topic is shown.
                        val opts = editTarget.votes!![0]
                        vote = VoteData(opts)
                        refreshVoteView()
                    }
                }
            }
            linkUserMentions()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Injector.inject(this)
    }

    override fun onStop() {
        // Every stop, including moving to the background, saves the current form unless the draft
        // is being skipped.
        if (!skipDraft) saveDraft()
        super.onStop()
    }

    override fun finish() {
        if (!skipDraft) {
            // Any text, any selected media or an attached vote counts as content worth keeping.
            val hasDraftContent = !binding.etContent.text.isNullOrEmpty() ||
                                  !pictureHelper.selectedMedia.isNullOrEmpty() ||
                                  vote != null
            if (hasDraftContent) {
                DefaultPopup(
                    this,
                    "提醒",
                    "即将离开编辑页面，是否保留已编辑的内容？",
                    "保留",
                    "不保留",
                    { popup ->
                        saveDraft()
                        popup.dismiss()
                        // Calling super.finish goes around this override, so the dialog does not
                        // appear a second time.
                        super.finish()
                    },
                    { popup ->
                        clearDraftCache()
                        popup.dismiss()
                        super.finish()
                    }
                ).showPopup()
                // The activity stays open until the user picks one of the two buttons.
                return
            }
        }
        super.finish()
    }

    /**
     * Sets the tag text and highlights the matching label in tagContainer while dimming all the
     * others; selectedTagType is not changed here.
     */
    fun selectTag(tag: String) {
        selectedTag = tag
        visible(binding.lvSelected)
        binding.lvSelected.text = tag

        for (i in 0 until binding.tagContainer.childCount) {
            val child = binding.tagContainer.getChildAt(i) ?: return
            val row = binding.tagContainer.getChildAt(i) as LabelView
            if (row.text == tag) {
                val container = child as LabelView
                container.setBgColor(R.drawable.bg_primary_round4_all)
                container.setTextColor("#FFFFFF")
            } else {
                val container = child as LabelView
                container.setBgColor(R.drawable.bg_f5_round5_all)
                container.setTextColor("#555555")
            }
        }
    }

    /**
     * "luck" shows the luck area, and "user_need" shows the reward input. Any other type hides
     * both, shows the vote area only when creating a post, and unchecks the luck box.
     */
    private fun updateLayoutForType() {
        when (selectedTagType) {
            "luck" -> {
                visible(binding.linearLuck)
                gone(binding.llVote)
            }
            "user_need" -> {
                visible(binding.linearAwardDogFood)
                gone(binding.llVote)
            }
            else -> {
                gone(binding.linearLuck)
                gone(binding.linearAwardDogFood)
                if (detail == null) visible(binding.llVote)
                binding.luckCheckBox.isChecked = false
            }
        }
    }

    fun refreshVoteView() {
        if (vote == null) {
            visible(binding.llAddVote)
            gone(binding.rlVoteData)
        } else {
            gone(binding.llAddVote)
            visible(binding.rlVoteData)
            binding.tvVoteTitle.text = vote?.title
            // For example, with maxChoices 3 and 4 options the summary reads "4个选项/多选"; with
            // maxChoices 1 or null it is marked as single choice.
            val voteMax = vote?.maxChoices ?: 0
            val optionCount = vote?.options?.size ?: 0
            if (voteMax > 1) {
                binding.tvVoteOptions.text = "${optionCount}个选项/多选"
            } else {
                binding.tvVoteOptions.text = "${optionCount}个选项/单选"
            }
        }
    }

fun linkUserMentions() {
    val rawText = binding.etContent.text.toString()
    if (rawText.isEmpty()) return

    val doc = Jsoup.parse(rawText)
    val anchors = doc.getElementsByTag("a")

    for (anchor in anchors) {
        // The text is read again on every pass because each replacement changes it and shifts the
        // offsets.
        val content = binding.etContent.text.toString()
        // The text is searched for the form Jsoup serializes, with double quotes swapped for
        // single quotes. For example, <a class="user" id="x">@bob</a> is looked up as <a
        // class='user' id='x'>@bob</a>. The swap keeps the length the same, so endIndex below is
        // still correct.
        val startIndex = content.indexOf(anchor.toString().replace("\"", "'"))
        if (startIndex == -1) continue

        val endIndex = startIndex + anchor.toString().length
        if (anchor.attr("class") == "user") {
            // The leading "@" is dropped so the name is stored without it.
            val displayName = if (anchor.text().startsWith("@")) anchor.text().substring(1) else anchor.text()
            val bean = UserBean(
                objectId = anchor.attr("id"),
                username = displayName
            )
            binding.etContent.replaceWithMention(bean, startIndex, endIndex)
        }
    }
}

    /**
     * Serializes the mentions through MentionDecorator, keeps only the non-empty lines, and ends
     * each one with "<br>". For example, "hi\n\nyo" is stored as "hi<br>yo<br>", so blank lines
     * are lost.
     */
    fun saveDraft() {
    val cache = TopicDraft()
    val rawContent = binding.etContent.decorateText(binding.etContent.MentionDecorator())
    var sanitized = ""

    for (line in rawContent.split("\n")) {
        if (line.isNotEmpty()) {
            sanitized += line + "<br>"
        }
    }

    cache.content = sanitized
    cache.tag = selectedTag
    cache.vote = vote
    val media = pictureHelper.mediaResult
    // Media is stored only when the picture result holds at least one item; otherwise it is stored
    // as null.
    cache.media = if (media != null && media.data.size > 0) media.data else null
    // Uses the same key that initView reads and clearDraftCache empties.
    UserSession.put("SP_KEY_TOPIC_CACHE", GsonHelper.toJson(cache))
}

    private fun onAddVoteClick(v: View) {
        EditVotesPopup(this@TopicPublishActivity) { edited ->
            vote = edited
            refreshVoteView()
        }.showPopup()
    }

    private fun onVoteClick(v: View) {
        // In edit mode the existing vote is locked.
        if (detail == null) {
            EditVotesPopup(this@TopicPublishActivity, vote) { edited ->
                vote = edited
                refreshVoteView()
            }.showPopup()
        } else {
            ToastUtils.showShort("不可编辑投票！")
        }
    }

    private fun onClearVoteClick(v: View) {
        vote = null
        refreshVoteView()
    }

    /**
     * Rejects empty text and checks the reward against the user's dog-food balance before anything
     * is uploaded or sent.
     */
    private fun onSubmitClick(v: View) {
        val rawText = binding.etContent.text
        if (rawText.isNullOrEmpty()) {
            ToastUtils.showShort("内容不能为空~")
            return
        }

        var needsDogFood = false
        // The reward counts only when the selected tag's type is "user_need".
        if (selectedTag != "" && tags != null && tags!!.size > 0) {
            for (t in tags!!) {
                if (t.content == selectedTag) {
                    if (t.type == "user_need") needsDogFood = true
                    break
                }
            }
        }

        // For example, with a balance of 20 and 30 typed in, the screen shows a toast and stops.
        if (needsDogFood && binding.etDogFood.text.toString() != "" &&
            Integer.parseInt(binding.etDogFood.text.toString()) > dogFoodBalance) {
            ToastUtils.showShort("您的狗粮不够哦~")
            dismissLoading()
            return
        }
        showLoading("正在处理唠嗑内容...")

        val hasName = !pictureHelper.selectedMedia.isNullOrEmpty()
        // Images are uploaded first. onUploadProgress calls submitTopic once pageNumber reaches
        // the media count. The button is disabled so the upload cannot start twice, and imagePaths
        // is cleared so it only holds this run's results.
        if (hasName) {
            binding.submitButton.isEnabled = false
            pictureHelper.imagePaths.clear()
            updateLoadingText("正在上传第 1/${pictureHelper.selectedMedia.size} 张图片...")
            pictureHelper.uploadMedia(AppConfig.createDefault())
        } else {
            updateLoadingText("正在提交中...")
            submitTopic()
        }
    }

    /**
     * Sends the plain text together with the mention-decorated text. The request is an edit when
     * detail is set, a tree-hole post when the switch is on, and a normal post otherwise.
     */
    fun submitTopic() {
        val content = binding.etContent.text.toString()
        val decorated = binding.etContent.decorateText(binding.etContent.MentionDecorator())

        if (selectedTag != "" && tags != null && tags!!.size > 0) {
            for (t in tags!!) {
                if (t.content == selectedTag) {
                    if (t.type.isNullOrEmpty()) break
                    topicType = t.type!!
                    if (t.type == "luck") {
                        luckEnabled = binding.luckCheckBox.isChecked
                    }
                    // For any other tag type the reward field is cleared, so the normal post
                    // branch below sends 0.
                    if (t.type != "user_need") {
                        binding.etDogFood.setText("")
                    }
                    break
                }
            }
        }

        if (detail != null) {
            viewModel.fetchResource(
                EditTopicBlock(
                    content, decorated, pictureHelper.imagePaths, selectedTag, 0, 0, viewModel, detail!!.id, null
                )
            )
        } else if (binding.switchButton.isChecked) {
            // posts to the tree hole
            viewModel.publishTopic(
                content, pictureHelper.imagePaths, "旺财树洞", 0, "treehole", false, decorated, null
            )
        } else {
            var foodAmount = 0
            // An empty reward field sends 0.
            if (binding.etDogFood.text.toString() != "") {
                foodAmount = Integer.parseInt(binding.etDogFood.text.toString())
            }
            viewModel.publishTopic(
                content, pictureHelper.imagePaths, selectedTag, foodAmount, topicType, luckEnabled, decorated, vote
            )
        }
    }

    private fun onSwitchToggle(v: View) {
        // Tapping the row flips the switch, which runs the listener set in initListener.
        binding.switchButton.setChecked(!binding.switchButton.isChecked)
    }

    private fun onBackClick(v: View) = onBackPressed()

    private fun onAddTagClick(v: View) {
        // A null tag from the popup is passed on as an empty string.
        EditTagPopup(this@TopicPublishActivity) { tag -> selectTag(tag ?: "") }.showPopup()
    }

    private fun onTagsEntryClick(v: View) {
        // The tag picker sends its choice back through SelectedTagEvent, which initObserver routes
        // to selectTag.
        Bundle().apply {
            putString("type", "topic")
            this@TopicPublishActivity.startActivity("/circle/activity/publish/tags", this@apply)
        }
    }

    private fun onClearTagClick(v: View) {
        selectedTag = ""
        selectTag("")
        gone(binding.lvSelected)
        selectedTagType = null
        binding.etDogFood.setText("")
        // The layout is restored only when the tree-hole switch is off, because tree-hole mode
        // keeps the vote area hidden.
        if (!binding.switchButton.isChecked) updateLayoutForType()

        if (binding.tagContainer.childCount > 0) {
            for (i in 0 until binding.tagContainer.childCount) {
                val row = binding.tagContainer.getChildAt(i) as LabelView
                row.setBgColor(R.drawable.bg_f5_round5_all)
                val row2 = binding.tagContainer.getChildAt(i) as LabelView
                row2.setTextColor("#555555")
            }
        }
    }

    private fun onSelectedTagEvent(event: SelectedTagEvent) = selectTag(event.tag.content)

    /**
     * Builds one label per tag. The label matching the current selectedTag (from the draft, the
     * edited topic or the tag passed in) is highlighted and its type applied. Clicking any label
     * highlights only that one, adopts its tag and type, and turns the tree-hole switch off.
     */
    private fun onTagsLoaded(res: Resource<List<TagBean>>) {
        res.doOnSuccess { tagList ->
            if (tagList.isNotEmpty()) {
                tags = tagList
                visible(binding.llTags)

                for (t in tagList) {
                    val view = LabelView(this@TopicPublishActivity)
                    view.text = t.content

                    if (t.content == selectedTag) {
                        view.setBgColor(R.drawable.bg_eb_round5_all)
                        view.setTextColor("#FFFFFF")
                        selectedTagType = t.type
                        updateLayoutForType()
                    } else {
                        view.setBgColor(R.drawable.bg_f5_round5_all)
                    }

                    view.setOnClickListener { convertView ->
                        for (i in 0 until binding.tagContainer.childCount) {
                            val row = binding.tagContainer.getChildAt(i) as LabelView
                            row.setBgColor(R.drawable.bg_f5_round5_all)
                            val row2 = binding.tagContainer.getChildAt(i) as LabelView
                            row2.setTextColor("#555555")
                        }

                        val label = convertView as LabelView
                        label.setBgColor(R.drawable.bg_eb_round5_all)
                        label.setTextColor("#FFFFFF")
                        selectedTag = label.text
                        selectedTagType = t.type
                        binding.switchButton.setChecked(false)
                        updateLayoutForType()

                        // The label is shown only if it already has text.
                        if (binding.lvSelected.text.trim().toString() != "") {
                            visible(binding.lvSelected)
                        }
                    }

                    binding.tagContainer.addView(view)
                    showContent()
                }
            }
        }
    }

    private fun onUserInfoLoaded(res: Resource<UserInfoBean>) {
        res.doOnSuccess { info ->
            dogFoodBalance = info.dogFoodWeight
        }
    }

    /**
     * A page of 0 means the upload failed and the button is enabled again. A page equal to the
     * media count means all images are done, so the page counter is reset and the topic is
     * submitted. Any other page updates the text; for example, page 1 of 3 images shows image 2 of
     * 3.
     */
    private fun onUploadProgress(page: Int?) {
        if (page == 0) {
            dismissLoading()
            ToastUtils.showShort("上传图片时发生错误")
            binding.submitButton.isEnabled = true
            pendingImages.clear()
        } else if (page == pictureHelper.selectedMedia.size) {
            updateLoadingText("正在提交中...")
            viewModel.resetPage()
            submitTopic()
        } else {
            updateLoadingText("正在上传第 ${page!! + 1}/${pictureHelper.selectedMedia.size} 张图片...")
        }
    }

    private fun onPublishResult(res: Resource<TopicBean>) {
        binding.submitButton.isEnabled = true
        dismissLoading()
        res.doOnResult(PublishErrorToast, PublishFailedToast) { topic ->
            clearDraftCache()
            LiveEventBus.get(PublishRefreshEvent::class.java).post(PublishRefreshEvent("topic"))
            // The reward popup is shown with a 2000 ms delay and is handed DogFoodCallback.
            GetDogFoodPopup(this@TopicPublishActivity, "发布成功", topic.rewordWorth)
                .showPopup(callback = DogFoodCallback(this@TopicPublishActivity), delay = 2000L)
        }
    }

    private fun onEditResult(res: Resource<TopicBean>) {
        binding.submitButton.isEnabled = true
        dismissLoading()
        res.doOnResult(EditErrorToast, EditFailedToast) { editedTopic ->
            ToastUtils.showShort("编辑成功~")
            clearDraftCache()
            LiveEventBus.get(UpdateRefreshEvent::class.java).post(UpdateRefreshEvent("topic"))
            // This goes through the finish override, but skipDraft is already true, so the screen
            // closes without a prompt.
            finish()
        }
    }

    private fun clearDraftCache() {
        // An empty string is what initView treats as having no draft.
        UserSession.put("SP_KEY_TOPIC_CACHE", "")
        skipDraft = true
    }

    /**
     * This screen has no list or refresh, so these base hooks do nothing and return null.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
    }

    override fun initBundle(bundle: Bundle?) {
    }

    override fun getRecyclerView(): RecyclerView? = null

    override fun getRefreshLayout(): SmartRefreshLayout? = null

    override fun setupRecyclerView() {
    }

}
