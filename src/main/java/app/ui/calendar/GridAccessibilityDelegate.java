package app.ui.calendar;

import OooO0oo.OooO.OooOO0.OooO_2;
import OooO0oo.OooO.OooOO0.o0000O0O.OooO0OO;

import android.view.View;

import com.google.android.material.datepicker.MaterialCalendarGridView;

public class GridAccessibilityDelegate extends OooO_2 {

  /**
   * @param materialCalendarGridView 指代Gv布局控件
   */
  public GridAccessibilityDelegate(MaterialCalendarGridView materialCalendarGridView) {}

  @Override
  public void OooO0Oo(
      View host, OooO0OO info) {
    // Default node info is filled in first, so clearing the field afterwards overrides what the
    // default set.
    OooO00o_4.onInitializeAccessibilityNodeInfo(host, info.OooO00o);

    // 将节点的该项信息置空
    info.OooOOoo(null);
  }
}
