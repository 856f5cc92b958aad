// Stands in for the app's missing page state of BaseBindingFragment's page statistics: the page now started
// with MobclickAgent.onPageStart ("" when none).
package app.ui.base

object PageState {
    var currentPage: String = ""
}
