/*
 * End-icon delegate built on a TextInputLayout whose OooO00o override clears both the click and
 * long-click end-icon listeners on OooO00o_4.
 */
package app.ui.textinput;

import OooOO0.OooO0oo.OooO00o.OooO0O0.OooOoo0.o00oO0o;

import com.google.android.material.textfield.TextInputLayout;

public class ClearEndIconDelegate extends o00oO0o {

  public ClearEndIconDelegate(TextInputLayout textInputLayout) {
    // 继承父类的构造
    super(textInputLayout);
  }

  @Override
  public void OooO00o() {
    // 释放点击事件
    OooO00o_4.setEndIconOnClickListener(null);
    // 释放长按事件
    OooO00o_4.setEndIconOnLongClickListener(null);
  }
}
