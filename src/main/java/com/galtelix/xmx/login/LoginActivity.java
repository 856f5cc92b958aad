/*
 * Hosts the login screen as the view half of a presenter pair. It binds its views, then hands them
 * out through getters so LoginPresenter, created in initPresenter and started in onCreate, can
 * attach the click handlers. The presenter calls back into changeLoginMethod, close and the
 * progress methods. The screen switches between a password form and an SMS-code form by changing
 * visibility.
 */
package com.galtelix.xmx.login;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galtelix.xmx.R;
import com.galtelix.xmx.base.BaseMvpActivity;
import com.umeng.analytics.MobclickAgent;

public class LoginActivity extends BaseMvpActivity<LoginView, LoginPresenter> implements LoginView {
    @BindView(R.id.activity_login)
    LinearLayout activityLogin;
    @BindView(R.id.text_back)
    TextView textBack;
    @BindView(R.id.text_change_login_method)
    TextView textChangeLoginMethod;
    @BindView(R.id.et_phone_num)
    EditText etPhoneNum;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.button_login)
    Button buttonLogin;
    @BindView(R.id.button_send_sms)
    Button buttonSendSms;
    @BindView(R.id.text_verify_directly)
    TextView textVerifyDirectly;
    @BindView(R.id.ll_password)
    LinearLayout layoutPassword;
    @BindView(R.id.text_login_method)
    TextView textLoginMethod;
    /**
     * Guards the slide-in animation so it runs on the first onStart only, not when the screen
     * returns from the background.
     */
    boolean isFirst = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        // Must follow ButterKnife.bind, because the presenter reads the bound views through the
        // getters as it starts.
        presenter.start();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (!isFirst) {
            isFirst = !isFirst;
            // Slides the heading in from 1000 px to the right to its place over 650 ms.
            ObjectAnimator.ofFloat(textLoginMethod, "translationX", 1000, 0).setDuration(650).start();
        }
    }

    @Override
    public LoginPresenter initPresenter() {
        return new LoginPresenter(this);
    }

    @Override
    public TextView getTextBack() {
        return textBack;
    }

    @Override
    public TextView getTextChangeLoginMethod() {
        return textChangeLoginMethod;
    }

    @Override
    public TextView getTextDirectVerify() {
        return textVerifyDirectly;
    }

    @Override
    public Button getButtonLogin() {
        return buttonLogin;
    }

    @Override
    public Button getButtonSendSms() {
        return buttonSendSms;
    }

    @Override
    public String getPhoneNum() {
        // Returns the raw text without trimming; empty input gives an empty string.
        return etPhoneNum.getText().toString();
    }

    @Override
    public String getPassword() {
        return etPassword.getText().toString();
    }

    @Override
    public void changeLoginMethod(boolean isVerifyCode) {
        if (isVerifyCode) {
            layoutPassword.setVisibility(View.GONE);
            buttonSendSms.setVisibility(View.VISIBLE);
            textVerifyDirectly.setVisibility(View.VISIBLE);
            textLoginMethod.setText("通过短信验证码登录");
        } else {
            layoutPassword.setVisibility(View.VISIBLE);
            buttonSendSms.setVisibility(View.INVISIBLE);
            textVerifyDirectly.setVisibility(View.INVISIBLE);
            textLoginMethod.setText("使用手机号登录");
        }
    }

    @Override
    public void close() {
        finish();
    }

    @Override
    public void showProgress() {
        // The dialog field is inherited from BaseMvpActivity; the presenter pairs showProgress and
        // hideProgress around each network call.
        dialog.show();
    }

    @Override
    public void hideProgress() {
        dialog.dismiss();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getLocalClassName());
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getLocalClassName());
        MobclickAgent.onPause(this);
    }
}
