package com.galtelix.xmx.home

import com.galtelix.xmx.common.base.BaseViewModel

/**
 * 主页面
 */
class HomeMainViewModel : BaseViewModel() {


}
