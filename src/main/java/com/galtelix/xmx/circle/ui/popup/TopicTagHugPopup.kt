/*
 * Shows a bottom popup where the user picks a hug phrase or types custom text, then posts it to a
 * topic. initData requests the phrase list. initListener observes three LiveData values on the
 * CircleViewModel. initRefresh routes every click and check change to the companion handlers,
 * which act on the popup passed as obj. Posting is a chain: submitComment sends PostHugComment.
 * Success on collectResult sends PostHugCommentWithImage, and success on topicComments reports the
 * text and dismisses. hugWords and position are shared by the loading and cycling handlers.
 */
package com.galtelix.xmx.circle.ui.popup

import com.galtelix.xmx.common.base.activity.BaseActivity
import com.galtelix.xmx.common.ext.CommonExt
import com.galtelix.xmx.circle.databinding.CirclePopupTopicTagHugBinding
import com.blankj.utilcode.util.ToastUtils
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.galtelix.xmx.circle.R
import com.galtelix.xmx.circle.ui.CircleViewModel
import com.galtelix.xmx.common.base.BaseViewModel
import com.galtelix.xmx.common.base.popup.core.XmxBottomPopup
import com.galtelix.xmx.repository.entity.ConfigsBean
import com.galtelix.xmx.repository.entity.common.TopicBean
import com.galtelix.xmx.repository.network.Resource
import com.galtelix.xmx.repository.network.fetch.ApiErrorData
import android.annotation.SuppressLint
import android.view.View
import android.widget.CompoundButton
import android.widget.RadioButton
import androidx.recyclerview.widget.RecyclerView

/**
 * 评论浮层
 */
class TopicTagHugPopup(activity: BaseActivity<*, *>,mItemLocation:IntArray,topicBean: TopicBean,callBack: CommentSubmitCallback): XmxBottomPopup<CirclePopupTopicTagHugBinding, BaseViewModel>(activity) {

    companion object {
        /**
         * Setting isChecked fires the checked-change listeners only when the state actually
         * changes. Here that hides customInput and shows hugWordPanel.
         */
        fun selectRadioOne(obj:TopicTagHugPopup,view:View){
            (obj.mBinding as CirclePopupTopicTagHugBinding).radioButton2.isChecked=false;
            (obj.mBinding as CirclePopupTopicTagHugBinding).radioButton1.isChecked=true;
        }
        /**
         * position is the index of the next word to show. Example with 3 words and position 3: it
         * resets to 0, shows word 0 and leaves position at 1. With an empty list only position is
         * incremented.
         */
        fun nextHugWord(obj:TopicTagHugPopup,view:View){
            if (obj.hugWords.size>0){
                if (obj.position<obj.hugWords.size){
                    (obj.mBinding as CirclePopupTopicTagHugBinding).hugWordText.text=obj.hugWords[obj.position];
                }else{
                    obj.position=0;
                    (obj.mBinding as CirclePopupTopicTagHugBinding).hugWordText.text=obj.hugWords[obj.position];
                }
            }
            obj.position++;
        }
        fun selectRadioTwo(obj:TopicTagHugPopup,view:View){
            (obj.mBinding as CirclePopupTopicTagHugBinding).radioButton2.isChecked=true;
            (obj.mBinding as CirclePopupTopicTagHugBinding).radioButton1.isChecked=false;
        }
        /**
         * Same effect as selectRadioOne, wired to the separate radioOneButton view.
         */
        fun selectRadioOneButton(obj:TopicTagHugPopup,view:View){
            (obj.mBinding as CirclePopupTopicTagHugBinding).radioButton2.isChecked=false;
            (obj.mBinding as CirclePopupTopicTagHugBinding).radioButton1.isChecked=true;
        }
        /**
         * Same effect as selectRadioTwo, wired to the separate radioTwoButton view.
         */
        fun selectRadioTwoButton(obj:TopicTagHugPopup,view:View){
            (obj.mBinding as CirclePopupTopicTagHugBinding).radioButton2.isChecked=true;
            (obj.mBinding as CirclePopupTopicTagHugBinding).radioButton1.isChecked=false;
        }
        /**
         * z is the new checked state of radioButton1. Checked shows the phrase panel; unchecked
         * removes it from layout with GONE.
         */
        fun toggleFirstPanel(obj:TopicTagHugPopup,button: CompoundButton,z:Boolean){
            if (z){
                (obj.mBinding as CirclePopupTopicTagHugBinding).hugWordPanel.visibility=View.VISIBLE;
            }else{
                (obj.mBinding as CirclePopupTopicTagHugBinding).hugWordPanel.visibility=View.GONE;
            }
        }
        /**
         * Mirrors toggleFirstPanel for radioButton2, showing or removing the custom text field.
         */
        fun toggleSecondPanel(obj:TopicTagHugPopup,button: CompoundButton,z:Boolean){
            if (z){
                (obj.mBinding as CirclePopupTopicTagHugBinding).customInput.visibility=View.VISIBLE;
            }else{
                (obj.mBinding as CirclePopupTopicTagHugBinding).customInput.visibility=View.GONE;
            }
        }
        /**
         * The text comes from the shown phrase when option 1 is checked, or from the input when
         * option 2 is. If neither is checked, commentContent keeps its earlier value.
         */
        fun submitComment(obj:TopicTagHugPopup,view:View){
            if ((obj.mBinding as CirclePopupTopicTagHugBinding).radioButton1.isChecked){
                obj.commentContent=(obj.mBinding as CirclePopupTopicTagHugBinding).hugWordText.text.toString();
            }else if ((obj.mBinding as CirclePopupTopicTagHugBinding).radioButton2.isChecked){
                obj.commentContent=(obj.mBinding as CirclePopupTopicTagHugBinding).customInput.text.toString();
            }
            // Whitespace-only text counts as empty: "  " trims to length 0 and gets the toast
            // instead of a post.
            if (obj.commentContent.trim().length>0&&obj.topicBean!=null){
                val id = obj.topicBean!!.id;
                //发布评论
                (obj.mViewModel as CircleViewModel).fetchResource(PostHugComment(obj.commentContent,(obj.mViewModel as CircleViewModel),id,null));
            }else{
                // The same toast also appears when topicBean is null, even if text was entered.
                ToastUtils.showShort("内容不能为空！")
            }

        }
        /**
         * The ApiErrorData lambda ignores errors. The middle lambda appends one built-in phrase,
         * and the last appends the configured list. Each of the last two then shows
         * hugWords[position] and advances position, so from 0 the next button press shows index 1.
         */
        fun onHugWordsLoaded(obj:TopicTagHugPopup,res:Resource<ConfigsBean>){
            CommonExt.handleResource(res, { _: ApiErrorData -> }, {
                obj.hugWords.add("今天也要好好吃饭呀!");
                (obj.mBinding as CirclePopupTopicTagHugBinding).hugWordText.text=obj.hugWords[obj.position];
                obj.position++;
            }, { configs1: ConfigsBean ->
                obj.hugWords.addAll(configs1.hugWords);
                (obj.mBinding as CirclePopupTopicTagHugBinding).hugWordText.text=obj.hugWords[obj.position];
                obj.position++;
            })
        }
        /**
         * Runs when collectResult changes after the first post, and once it succeeds sends the same
         * text with an empty image string.
         */
        fun onCommentSent(obj:TopicTagHugPopup,res:Resource<*>){
            // Only the last lambda sends the follow-up post. topicBean is dereferenced with !!
            // because submitComment posts only when it is non-null.
            CommonExt.handleResource(res, { _: ApiErrorData -> }, {
            }, { _ ->
                val id = obj.topicBean!!.id;
                //发布评论
                (obj.mViewModel as CircleViewModel).fetchResource(PostHugCommentWithImage(obj.commentContent,"",(obj.mViewModel as CircleViewModel),id,null));
            })
        }
        /**
         * On success, marks the comment published before handing the text to the caller, then
         * closes the popup.
         */
        fun onCommentPublished(obj:TopicTagHugPopup,res:Resource<*>){
            CommonExt.handleResource(res, { _: ApiErrorData -> }, {
            }, { _ ->
                obj.publishComment=true;
                obj.callBack?.onSubmit(obj.commentContent);
                // Dismissing last means onSubmit runs while the popup is still open.
                obj.dismiss();
            })
        }
    }

    /**
     * 是否已经发布评论
     */
    var publishComment:Boolean=false;

    /**
     * 拥抱语列表
     */
    var hugWords:MutableList<String> = ListUtils.emptyList<String>();
    /**
     * 内容
     */
    var commentContent:String="";
    /**
     * Next index into hugWords; after each shown word it sits one past that word.
     */
    var position:Int = 0;
    var mItemLocation:IntArray? = mItemLocation;
    var topicBean: TopicBean? = topicBean;
    /**
     * Receives the posted text once the second post succeeds.
     */
    private var callBack: CommentSubmitCallback? = callBack;

    override fun getLayoutId(): Int {
        return R.layout.circle_popup_topic_tag_hug
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {

    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {

    }

    override fun getMainRecyclerview(): RecyclerView?
        = null
    override fun getRefreshLayout(): SmartRefreshLayout?
        = null

    /**
     * The radio buttons get both a click handler and a checked-change handler. Clicks enforce that
     * only one option is checked; check changes switch the matching panel.
     */
    override fun initRefresh() {
        (mBinding as CirclePopupTopicTagHugBinding).radioButton1.setOnClickListener {
            selectRadioOne(this,it)
        }
        (mBinding as CirclePopupTopicTagHugBinding).radioOneButton.setOnClickListener {
            selectRadioOneButton(this,it)
        }
        (mBinding as CirclePopupTopicTagHugBinding).radioButton2.setOnClickListener {
            selectRadioTwo(this,it)
        }
        (mBinding as CirclePopupTopicTagHugBinding).radioTwoButton.setOnClickListener {
            selectRadioTwoButton(this,it)
        }
        (mBinding as CirclePopupTopicTagHugBinding).nextButton.setOnClickListener {
            nextHugWord(this,it)
        }
        (mBinding as CirclePopupTopicTagHugBinding).radioButton1.setOnCheckedChangeListener { button, z ->
            toggleFirstPanel(this,button,z);
        }
        (mBinding as CirclePopupTopicTagHugBinding).radioButton2.setOnCheckedChangeListener { button, z ->
            toggleSecondPanel(this,button,z);
        }
        (mBinding as CirclePopupTopicTagHugBinding).submitButton.setOnClickListener {
            submitComment(this,it);
        }
    }

    /**
     * "hugWords" is the config key requested; the result arrives through the configs observer.
     */
    override fun initData() {
        (mViewModel as CircleViewModel).fetchResource(LoadHugWords((mViewModel as CircleViewModel),"hugWords",null));
    }

    override fun refreshData() {

    }

    /**
     * These three observers drive the flow: configs fills the phrases, collectResult follows the
     * first post, and topicComments follows the second.
     */
    override fun initListener() {
        (mViewModel as CircleViewModel).configs.observe(this){
            onHugWordsLoaded(this,it);
        }
        (mViewModel as CircleViewModel).collectResult.observe(this){
            onCommentSent(this,it);
        }
        (mViewModel as CircleViewModel).topicComments.observe(this){
            onCommentPublished(this,it);
        }
    }

    override fun initViewModel(): BaseViewModel {
        return createViewModel(CircleViewModel::class.java)
    }

    override fun initLoadSir() {
        // Both radio buttons get the same selector drawable as their left compound image.
        applyRadioDrawable(R.drawable.circle_bg_hug_btn_selector,(mBinding as CirclePopupTopicTagHugBinding).radioButton1);
        applyRadioDrawable(R.drawable.circle_bg_hug_btn_selector,(mBinding as CirclePopupTopicTagHugBinding).radioButton2);
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    fun applyRadioDrawable(resId:Int,radioButton: RadioButton){
        var drawable = resources.getDrawable(resId);
        // setCompoundDrawables draws nothing without bounds. These fix the image at 34 by 34
        // pixels, not dp.
        drawable.setBounds(0,0,34,34);
        radioButton.setCompoundDrawables(drawable,null,null,null);
    }

    interface CommentSubmitCallback{
        /**
         * content is the commentContent that was posted.
         */
        fun onSubmit(content:String);
    }

}
