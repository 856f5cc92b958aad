/*
 * Bottom popup for composing a poll: a title, a list of option rows held in the shared adapter,
 * and a cap on how many options a voter may pick. Poll data passed to the secondary constructor is
 * copied back into the views when the popup loads; without options, two blank rows are shown
 * instead. Saving checks the title and filled options, clamps the cap, builds a PollData and hands
 * it to the callback before dismissing. The other buttons close the popup, add rows, or open a
 * picker that sets the cap.
 */
package com.galtelix.xmx.circle.ui.popup

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.galtelix.xmx.common.ext.CommonExt
import com.galtelix.xmx.circle.ui.popup.VotesOptionBinder
import com.galtelix.xmx.circle.databinding.CirclePopupEditVotesBinding
import com.galtelix.xmx.circle.ui.popup.PollData
import com.blankj.utilcode.util.ToastUtils
import com.lxj.xpopup.core.PopupInfo
import com.lxj.xpopup.impl.BottomListPopupView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.galtelix.xmx.circle.R
import com.galtelix.xmx.circle.ui.CircleViewModel
import com.galtelix.xmx.common.base.BaseViewModel
import com.galtelix.xmx.common.base.popup.core.XmxBottomPopup
import com.galtelix.xmx.repository.entity.common.VotesBean

class EditVotesPopup(
    mActivity: FragmentActivity,
    callBack: (pollData: PollData?) -> Unit,
) : XmxBottomPopup<CirclePopupEditVotesBinding, BaseViewModel>(mActivity as androidx.appcompat.app.AppCompatActivity) {
    /**
     * Caller's callback, invoked only from the save handler, once validation has passed.
     */
    private var resultCallback: ((pollData: PollData?) -> Unit)? = callBack
    /**
     * Holds the prefill passed to the secondary constructor, then is replaced by the freshly built
     * result on save.
     */
    private var pollData: PollData? = null
    /**
     * Highest number of options a voter may select, where 1 means single choice; it is set by the
     * picker or the prefill and clamped on save.
     */
    private var maxChoices = 1

    constructor(
        mActivity: FragmentActivity,
        pollData: PollData?,
        callBack: (pollData: PollData?) -> Unit,
    ) : this(mActivity, callBack) {
        // Assigned after the primary constructor runs, so initLoadSir can read it for prefilling.
        this.pollData = pollData
    }

    override fun getLayoutId(): Int {
        return R.layout.circle_popup_edit_votes
    }

    override fun getMainRecyclerview(): RecyclerView {
        return (mBinding as CirclePopupEditVotesBinding).rvOptions
    }

    override fun getRefreshLayout(): SmartRefreshLayout? {
        return null
    }

    override fun refreshData() {
        // A selection on an option row removes that row from the adapter, which is how an option
        // gets deleted.
        val optionReversedSelectedListener = object : VotesOptionBinder.OnItemSelectedListener {
            override fun onItemSelected(position: Int) {
                mAdapter.removeAt(position)
            }
        }
        // Option rows are rendered by VotesOptionBinder, keyed on the VotesBean.Option class.
        mAdapter.register(
            VotesBean.Option::class.java,
            VotesOptionBinder(optionReversedSelectedListener)
        )
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {}

    override fun onRefresh(refreshLayout: RefreshLayout) {}

    override fun initData() {}

    override fun initListener() {}

    override fun initViewModel(): BaseViewModel {
        return createViewModel(CircleViewModel::class.java)
    }

    override fun initRefresh() {
        (mBinding as CirclePopupEditVotesBinding).btnClose.setOnClickListener { dismiss() }
        (mBinding as CirclePopupEditVotesBinding).btnSave.setOnClickListener {
            //保存单选多选设置信息
            var title = (mBinding as CirclePopupEditVotesBinding).etTitle.text.toString()
            // A blank title stops the save with a toast and leaves the popup open.
            if (title.isEmpty()) {
                ToastUtils.showShort("请输入投票标题~")
                return@setOnClickListener
            }
            val options = ArrayList<VotesBean.Option>()
            // Only option rows with non-empty content count, and blank rows are dropped silently:
            // rows "A", "", "B" give two options.
            mAdapter.data.filterIsInstance<VotesBean.Option>().forEach {
                if (!it.content.isNullOrEmpty()) {
                    options.add(it)
                }
            }
            // Fewer than two filled options stops the save.
            if (options.size < 2) {
                ToastUtils.showShort("至少添加两个有效选项~")
                return@setOnClickListener
            }
            // Options may have been cleared after the cap was chosen, so the cap drops to the
            // filled count: a cap of 4 with 3 filled options is saved as 3.
            if (maxChoices > options.size) {
                maxChoices = options.size
            }
            if (maxChoices == 0) {
                ToastUtils.showShort("请选择最多可投票项~")
                return@setOnClickListener
            }
            // The select field is set to the literal "default" here.
            pollData = PollData(
                title = title,
                maxChoice = maxChoices,
                options = options,
                select = "default"
            )
            resultCallback?.invoke(pollData)
            dismiss()
        }
        (mBinding as CirclePopupEditVotesBinding).btnAddOption.setOnClickListener {
            // The limit counts every adapter item, blank rows included, so ten rows block adding
            // even when some are empty.
            if (mAdapter.data.size >= 10) {
                ToastUtils.showShort("最多添加10个投票选项哦~")
                return@setOnClickListener
            }
            val option = VotesBean.Option()
            mAdapter.addItem(option)
        }
        (mBinding as CirclePopupEditVotesBinding).btnMaxChoice.setOnClickListener {
            //弹出选择多选k选k下拉框
            if ((mBinding as CirclePopupEditVotesBinding).etTitle.text.toString().isEmpty()) {
                ToastUtils.showShort("请输入投票标题~")
                return@setOnClickListener
            }
            // With filled options "A", "", "B", "C" the labels become single choice, at most 2, at
            // most 3; picking position 2 sets maxChoices to 3.
            var list = ArrayList<String>()
            // labels follow the count of filled options, so position p means "at most p + 1"
            mAdapter.data.filterIsInstance<VotesBean.Option>().forEach { option ->
                if (!option.content.isNullOrEmpty()) {
                    if (list.isEmpty()) {
                        list.add("单选")
                    } else {
                        list.add("最多选" + (list.size + 1) + "项")
                    }
                }
            }
            // A single label means only one filled option, which is too few for a choice cap.
            if (list.size < 2) {
                ToastUtils.showShort("至少添加两个有效选项~")
                return@setOnClickListener
            }
            // A checked position of -1 leaves no entry preselected in the picker.
            val listPopupView = BottomListPopupView(context, 0, 0)
                .setStringData("请选择", list.toTypedArray(), null)
                .setCheckedPosition(-1)
                .setOnSelectListener { position, text ->
                    //选择最多k项，更新最多可投票项
                    maxChoices = position + 1
                    (mBinding as CirclePopupEditVotesBinding).tvMaxChoice.text = list[position]
                }
            // The picker gets its own new PopupInfo before it is shown.
            listPopupView.popupInfo = PopupInfo()
            listPopupView.show()
        }
    }

    override fun initLoadSir() {
        // The popup is marked to be destroyed on dismiss.
        popupInfo.isDestroyOnDismiss = true
        //回填数据
        if (CommonExt.isNotEmpty(pollData?.title)) {
            (mBinding as CirclePopupEditVotesBinding).etTitle.setText(pollData?.title)
        }
        // A stored cap of 0 is treated as unset, so maxChoices stays 1 and the cap label is not
        // changed.
        pollData?.let {
            if (it.maxChoice != 0) {
                maxChoices = it.maxChoice
                (mBinding as CirclePopupEditVotesBinding).tvMaxChoice.text = "最多选" + it.maxChoice + "项"
            }
        }
        if (!pollData?.options.isNullOrEmpty()) {
            // Prefilled options replace the adapter contents.
            mAdapter.setNewData(pollData?.options!!)
        } else {
            //默认两个空的选择项，方便输入
            mAdapter.addItem(VotesBean.Option())
            // Without prefilled options, two empty rows are added so the user can start typing
            // straight away.
            mAdapter.addItem(VotesBean.Option())
        }
    }
}
