/*
 * Declares what a phone-login presenter can ask of its screen: showing progress, reading the phone
 * number and password, reaching the clickable views, switching login method and closing.
 */
package com.galtelix.xmx.login;

import android.widget.Button;
import android.widget.TextView;

import com.galtelix.xmx.base.BaseView;

public interface LoginView extends BaseView {
   void showProgress();
   void hideProgress();
   String getPhoneNum();
   String getPassword();
   Button getButtonSendSms();
   TextView getTextBack();
   TextView getTextChangeLoginMethod();
   Button getButtonLogin();
   TextView getTextDirectVerify();
   void changeLoginMethod(boolean hasChanged);
   void close();
}
