/*
 * Shows a centered popup with one cover image that, when tapped, logs an analytics event and
 * navigates to a route taken from a PagePopupBean. During setup the bean is inserted through the
 * database's extra DAO, and the cover is sized from the screen width and the bean's cover
 * dimensions. The image is then loaded from the app's resource URL. The close icon only dismisses,
 * while the cover logs, navigates and then dismisses; list and refresh hooks from the base class
 * are left empty or return null.
 */
package com.galtelix.xmx.popup

import androidx.appcompat.app.AppCompatActivity
import com.galtelix.xmx.common.ext.appContext
import com.galtelix.xmx.common.ext.dp2px
import android.view.View
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import com.lxj.xpopup.enums.PopupAnimation
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.galtelix.xmx.MainViewModel
import com.galtelix.xmx.R
import com.galtelix.xmx.common.base.BaseViewModel
import com.galtelix.xmx.common.base.popup.core.XmxCenterPopup
import com.galtelix.xmx.core.AppConfig
import com.galtelix.xmx.common.ext.loadImage
import app.base.core.db.dao.ExtraDao as PagePopupDao
import com.galtelix.xmx.databinding.XmxDialogCenterPageBinding
import com.galtelix.xmx.repository.db.AppDataBase
import com.galtelix.xmx.repository.entity.PagePopupBean
import com.galtelix.xmx.common.util.EventTracker
import com.umeng.analytics.MobclickAgent

class PagePopup(activity: AppCompatActivity, data: PagePopupBean) :
    XmxCenterPopup<XmxDialogCenterPageBinding, BaseViewModel>(activity) {

    private var popupDao: PagePopupDao = AppDataBase.database.extraDao()
    private var popupData: PagePopupBean = data

    override fun getLayoutId() = R.layout.xmx_dialog_center_page

    override fun initObserver() {
        // Each time this popup sets up its observers, the bean is written through the DAO; nothing
        // in this class reads it back.
        popupDao.insert(popupData)

    }

    override fun initWidget() {
        mBinding.ivClose.setOnClickListener { onCloseClick(it) }
        mBinding.ivCover.setOnClickListener { onDetailClick(it) }

    }


    override fun initLoadService() {
        popupInfo.popupAnimation = PopupAnimation.ScaleAlphaFromCenter
        val params = mBinding.ivCover.layoutParams as RelativeLayout.LayoutParams
        // The cover is 0.8 of the value from getScreenWidth(). For example, 1080 gives 864.
        params.width = (com.blankj.utilcode.util.ScreenUtils.getScreenWidth() * 0.8).toInt()
        // keep the cover's aspect ratio when its size is known
        if (popupData.coverWidth > 0 && popupData.coverHeight > 0) {
            // Example: a width of 864 and a 600x400 cover give 864 * (400 / 600) = 576. The ratio
            // is a Float, so integer division cannot truncate it to 0.
            params.height =
                (params.width * (popupData.coverHeight.toFloat() / popupData.coverWidth)).toInt()
        } else {
            params.height = RelativeLayout.LayoutParams.WRAP_CONTENT
        }

        // The URL is the resource base, then popup/, then the cover name, so a cover of a.png ends
        // the URL with popup/a.png. The 10dp corner radius is converted to pixels.
        mBinding.ivCover.loadImage(
            AppConfig.getResourceUrl() + "popup/" + popupData.cover,
            cornerRadius = dp2px(10)
        )
    }

    override fun initViewModel(): BaseViewModel = createViewModel(MainViewModel::class.java)



    override fun onRefresh(refreshLayout: RefreshLayout) {

    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {

    }

    override fun initData() {

    }

    override fun initRefreshLayout() {

    }

    override fun getMainRecyclerview(): RecyclerView? {
        return null
    }

    override fun getRefreshLayout(): SmartRefreshLayout? {
        return null
    }


    /*******************************事件点击区域*********************************/
    private fun onCloseClick(view: View) {
        dismiss()
    }

    private fun onDetailClick(view: View) {
        // A key missing from routeParams becomes the text null here, because toString on a null
        // value yields that string.
        val eventParams = hashMapOf(
            "id" to popupData.id,
            "routeName" to popupData.routeName,
            "typeId" to popupData.routeParams["typeId"].toString(),
            "routeId" to popupData.routeParams["routeId"].toString()
        )
        if (eventParams.isNotEmpty()) {
            MobclickAgent.onEvent(appContext(), "xmx_click_main_popup", eventParams)
        } else {
            MobclickAgent.onEvent(appContext(), "xmx_click_main_popup")
        }
        // The route argument prefers typeId and falls back to routeId. For example, routeParams of
        // {routeId: 7} passes 7.
        EventTracker.navigate(
            context,
            popupData.routeName,
            if (popupData.routeParams["typeId"] != null) popupData.routeParams["typeId"].toString() else popupData.routeParams["routeId"].toString()
        )
        dismiss()
    }


}
