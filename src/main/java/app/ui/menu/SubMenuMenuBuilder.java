/*
 * Menu builder whose addSubMenu joins a new item to a child menu: it creates the item through the
 * inherited OooO00o, builds an o0OoOo0 from OooO00o_4, this builder and the item, stores it in the
 * item's OooOOOO field and titles it from the item's OooO0o0.
 */
package app.ui.menu;

import OooO0oo.OooO0O0.OooO0o0.OooOOOO.OooOO0O_2;
import OooO0oo.OooO0O0.OooO0o0.OooOOOO.OooOOO_2;
import OooO0oo.OooO0O0.OooO0o0.OooOOOO.o00Oo0;
import OooOO0.OooO0oo.OooO00o.OooO0O0.OooOOOo.o0OoOo0;

import android.content.Context;
import android.view.SubMenu;

public class SubMenuMenuBuilder extends OooOO0O_2 {

  /**
   * @param context 指代Context上下文
   */
  public SubMenuMenuBuilder(Context context) {
    super(context);
  }

  /**
   * The cast assumes OooO00o returns an OooOOO_2; any other item type throws ClassCastException.
   */
  @Override
  public SubMenu addSubMenu(int groupId, int itemId, int order, CharSequence title) {
    // 调用本类的方法，得到一个Menu的item子菜单对象
    final OooOOO_2 subMenuItem = (OooOOO_2) OooO00o(groupId, itemId, order, title);

    // 用更加充裕的参数，来实例化一个专门记录子菜单的sub对象
    final o00Oo0 subMenu = new o0OoOo0(OooO00o_4, this, subMenuItem);

    // 把子菜单设置给菜单项
    subMenuItem.OooOOOO = subMenu;

    // 设置标题名称
    subMenu.setHeaderTitle(subMenuItem.OooO0o0);
    // 返回该SubMenu对象
    return subMenu;
  }
}
