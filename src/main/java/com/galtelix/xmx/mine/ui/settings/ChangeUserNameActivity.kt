/*
 * Screen for editing the user name: the name injected from the route fills the text field, and
 * confirming validates the input, shows loading and asks UserViewModel to update the nickname. The
 * result arrives through refreshLoginResult; each emission closes the loading dialog, then shows
 * an error toast or a success toast and closes the screen. username is read only in initView, so
 * it must be set before that runs.
 */
package com.galtelix.xmx.mine.ui.settings

import com.galtelix.xmx.repository.network.handleResource
import com.galtelix.xmx.mine.databinding.MineActivityChangeNameBinding as ActivityChangeUserNameBinding
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelLazy
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.ToastUtils
import com.galtelix.xmx.basic.vm.AbsViewModel
import com.galtelix.xmx.common.base.activity.BaseActivity
import com.galtelix.xmx.mine.R
import com.galtelix.xmx.mine.ui.user.UserViewModel
import com.galtelix.xmx.repository.entity.common.LoginBean
import com.galtelix.xmx.repository.network.Resource

@Route(path = "/mine/activity/user/name")
class ChangeUserNameActivity : BaseActivity<ActivityChangeUserNameBinding, UserViewModel>() {

    @Autowired(name = "username")
    @JvmField
    var username: String? = ""

    override fun getLayoutId(): Int = R.layout.mine_activity_change_name

    override fun initBundle(savedInstanceState: Bundle?) {
    }

    override fun initView() {
        mBinding.editNickName.setText(username)
        // Puts the cursor after the last character, e.g. "Tom" places it at 3; a null name skips
        // this.
        val length = username?.length
        if (length != null) {
            mBinding.editNickName.setSelection(length)
        }
    }

    override fun createViewModel(): AbsViewModel {
        // Activity-scoped UserViewModel with the default store, factory and extras
        return ViewModelLazy(
            UserViewModel::class,
            { viewModelStore },
            { defaultViewModelProviderFactory },
            { defaultViewModelCreationExtras }
        ).value
    }

    override fun initListener()
    {
// 初始化
        mBinding.btnConfirm.setOnClickListener(::onConfirmClick)
        mBinding.ivBack.setOnClickListener(::onBackClick)
        mBinding.ivClear.setOnClickListener(::onClearClick)
    }

    private fun onConfirmClick(view: View)
    {
        // The limit counts raw characters including surrounding spaces, so 14 letters plus 2
        // spaces (16) is rejected though the trimmed name fits.
        if (mBinding.editNickName.text.length > 15) {
            ToastUtils.showShort("用户名最多不能超过15个字符")
            return
        }
        // A name of only spaces passes the length check but trims to empty.
        if (mBinding.editNickName.text.toString().trim().isEmpty()) {
            ToastUtils.showShort("请输入昵称")
            return
        }
        showLoading(null)
        // 调用用户更名接口
        (viewModel as UserViewModel).updateNickname(mBinding.editNickName.text.trim().toString(),null)
    }

    private fun onBackClick(view: View){
        finish()
    }

    private fun onClearClick(view: View){
        mBinding.editNickName.setText("")
    }

    override fun initObserver() {
        (viewModel as UserViewModel).refreshLoginResult.observe(this)
        {

            handleUpdateResult(it)
        }
    }

    private fun handleUpdateResult(
        resource: Resource<LoginBean>)
    {
        // Dismissed before branching so loading closes on both failure and success.
        dismissLoading()
        // Only success finishes the activity; on error the screen stays open for another try.
        resource.handleResource(
            error = ErrorToastHandler,
            success = {
                loginBean: LoginBean ->
                ToastUtils.showShort("修改成功~")
                finish()
            }
        )
    }

    override fun initData() = Unit

}
