// Stands in for the Youzan shop page (/common/activity/web/youzan, login-gated by XmxInterceptor), whose SDK is
// not available here (stubs/com/youzan): like the other shop hand-offs it opens nothing, says so and closes.
package com.galtelix.xmx.common.web.page

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.ToastUtils
import com.youzan.androidsdk.YouzanSDK

@Route(path = "/common/activity/web/youzan")
class YouzanWebActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (!YouzanSDK.isReady()) ToastUtils.showShort("有赞商城不可用")
        finish()
    }
}
