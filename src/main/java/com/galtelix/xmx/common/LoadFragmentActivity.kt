/*
 * Hosts one fragment, chosen by a route path, in a container under an optional title bar. The
 * annotated fields carry the names of the intent extras that the generated injector copies into
 * them, and they keep their defaults when an extra is absent. initView reads them to show or hide
 * the title layout, set its text and put the fragment built from path and bundle into the
 * container.
 */
package com.galtelix.xmx.common

import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.annotation.LayoutRes
import com.galtelix.xmx.common.databinding.WebBinding
import com.galtelix.xmx.common.ext.createFragment
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.galtelix.xmx.basic.vm.AbsViewModel
import com.galtelix.xmx.common.base.BaseContentViewModel
import com.galtelix.xmx.common.base.activity.BaseActivity

@Route(path = "/common/activity/load/fragment")
class LoadFragmentActivity : BaseActivity<WebBinding, BaseContentViewModel>() {

    @JvmField
    @Autowired(name = "isShowTitle")
    var isShowTitle: Boolean = false

    @JvmField
    @Autowired(name = "title")
    var title: String = ""

    @JvmField
    @Autowired(name = "path")
    var path: String = ""

    @JvmField
    @Autowired(name = "bundle")
    var bundle: Bundle? = null

    public override fun initBundle(savedInstanceState: Bundle?) {}

    public override fun createViewModel(): AbsViewModel {
        return viewModels<BaseContentViewModel>().value
    }

    @LayoutRes
    override fun getLayoutId(): Int
        = R.layout.common_activity_load_fragment

    override fun initData() {
    }

    override fun initObserver() {
    }

    override fun initListener() {
        (binding as WebBinding).closeButton.setOnClickListener { v: View -> onCloseClicked(v) }
    }

    /**
     * Closing finishes the whole activity, since its only content is the loaded fragment.
     */
    fun onCloseClicked(view: View) {
        finish()
    }

    override fun initView() {
        if (isShowTitle) {
            (binding as WebBinding).titleLayout.visibility = View.VISIBLE
        } else {
            (binding as WebBinding).titleLayout.visibility = View.GONE
        }
        (binding as WebBinding).titleView.text = title

        val fragment = path.createFragment(bundle)
        // replace drops any fragment already in flContainer, so another initView call would leave
        // only the new fragment.
        supportFragmentManager.beginTransaction().replace(R.id.flContainer, fragment).commit()
    }
}
