/*
 * Click handler for going back one page: it takes the last visible position from
 * calendar.OooOOO(), subtracts one, and passes the adapter's OooO00o value for that position to
 * calendar.OooOOOo.
 */
package app.ui.calendar;

import OooOO0.OooO0oo.OooO00o.OooO0O0.OooOO0O.OooOO0O_2;
import OooOO0.OooO0oo.OooO00o.OooO0O0.OooOO0O.o0ooOOo;

import android.view.View;

public class PrevMonthClickListener implements View.OnClickListener {
  public final o0ooOOo monthAdapter;
  public final OooOO0O_2 calendar;

  /**
   * @param calendarView 指代日历
   * @param adapter 指代日历适配器
   */
  public PrevMonthClickListener(OooOO0O_2 calendarView, o0ooOOo adapter) {
    calendar = calendarView; // 日历赋值
    monthAdapter = adapter; // 适配器赋值
  }

  @Override
  public void onClick(View v) {

    // 上一页的位置：最后一个可见项的位置减一
    int adapterPosition =
    // 得到目前所在的那一页的位置
        calendar.OooOOO().findLastVisibleItemPosition() - 1;

    // 是否大于等于0
    if (adapterPosition >= 0) {
      // 根据位置获取到我们要显示的页面，并跳转到那一页
      calendar.OooOOOo(monthAdapter.OooO00o(adapterPosition));
    }
  }
}
