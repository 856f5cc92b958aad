package com.galtelix.xmx.home.ui.popup

// Stands in for the missing PermissionFallback: run when the storage permissions are refused.

import com.blankj.utilcode.util.ToastUtils

object PermissionFallback : () -> Unit {
    override fun invoke() {
        ToastUtils.showShort("您没有开启存储权限哦~")
    }
}
