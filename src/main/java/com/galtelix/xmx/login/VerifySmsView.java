package com.galtelix.xmx.login;

import android.widget.Button;
import android.widget.TextView;

import com.galtelix.xmx.base.BaseView;

/**
 * Verify sms login view interface
 */

public interface VerifySmsView extends BaseView {

    // get Button send verify code
    Button getButtonSendSms();

    // get Button commit
    Button getButtonCommit();

    // get TextView back
    TextView getTextBack();

    // get user input phone number
    String getPhoneNum();

    // get user input Verify code
    String getVerifyCode();

    // finish this
    void close();

    // show progress
    void showProgress();

    // hide progress
    void hideProgress();
}
