/*
 * Holds the login screen's logic. start reads the views from LoginView and attaches click handlers
 * that drive password login, the switch between login methods, and SMS-code login. Password login
 * validates the fields and logs in by phone number and password. SMS login validates the number,
 * asks for confirmation in a dialog, requests a code and opens VerifySmsMvpActivity with the
 * number. The direct-verify link opens that activity without sending a code. Each network call is
 * bracketed by showProgress and hideProgress, and success closes the login screen.
 */
package com.galtelix.xmx.login;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVSMS;
import com.avos.avoscloud.AVSMSOption;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.LogInCallback;
import com.avos.avoscloud.RequestMobileCodeCallback;
import com.orhanobut.logger.Logger;
import com.galtelix.xmx.base.BasePresenter;
import com.galtelix.xmx.util.PatternUtil;
import com.galtelix.xmx.util.ToastUtil;

public class LoginPresenter extends BasePresenter<LoginView> {
    /**
     * Intent extra key under which the phone number is passed to VerifySmsMvpActivity.
     */
    public static final String PHONE_NUM = "phoneNumber";

    private Context mContext;
    private LoginView mView;

    private TextView textBack;
    private TextView textLoginMethod;
    private Button buttonLogin;
    private Button buttonSendSms;

    /**
     * Starts true; each tap on the method link flips it, relabels the link and passes the new
     * value to changeLoginMethod.
     */
    private boolean isVerifyCode = true;


    public LoginPresenter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public void start() {
        initView();
        initData();
    }

    private void initView() {
        mView = getMvpView();
        textBack = mView.getTextBack();
        textLoginMethod = mView.getTextChangeLoginMethod();
        buttonLogin = mView.getButtonLogin();
        buttonSendSms = mView.getButtonSendSms();
    }

    private void initData() {
        textBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getMvpView().close();
            }
        });
        textLoginMethod.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isVerifyCode = !isVerifyCode;
                if (isVerifyCode) {
                    textLoginMethod.setText("手机+密码登录");
                } else {
                    textLoginMethod.setText("短信验证码登录");
                }
                // The link shows the name of the other method, while changeLoginMethod swaps the
                // form fields and heading.
                getMvpView().changeLoginMethod(isVerifyCode);
            }
        });
        buttonLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doLogin();
            }
        });
        buttonSendSms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ensureSendSms();
            }
        });
        mView.getTextDirectVerify().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only emptiness is checked here; the number's format is not validated before the
                // verify screen opens.
                if (mView.getPhoneNum() == null || TextUtils.isEmpty(mView.getPhoneNum())) {
                    ToastUtil.toast(mContext, "请输入手机号");
                } else {
                    Intent intent = new Intent(mContext, VerifySmsMvpActivity.class);
                    intent.putExtra(PHONE_NUM, mView.getPhoneNum());
                    mContext.startActivity(intent);
                    mView.close();
                }
            }
        });
    }

    private void ensureSendSms() {
        // An invalid number stops here with a toast; a valid one is confirmed in a dialog whose
        // positive button calls doSendSms.
        if (!PatternUtil.matchPhone(mView.getPhoneNum())) {
            ToastUtil.toast(mContext, "请输入正确的手机号");
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            AlertDialog alertDialog = builder.create();
            alertDialog.setTitle("我们将发送验证码到这个手机号");
            alertDialog.setMessage(mView.getPhoneNum());
            alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "好", dialogOnClickListener);
            alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", dialogOnClickListener);
            // Not cancelable, so back or an outside tap cannot close it; the user must choose one
            // of the two buttons.
            alertDialog.setCancelable(false);
            alertDialog.show();
        }
    }

    private void doSendSms() {
        mView.showProgress();
        AVSMSOption option = new AVSMSOption();
        option.setTtl(10);
        option.setApplicationName("扔好店");
        option.setOperation("短信认证");

        // The number is read from the field again when the callback runs, so the verify screen
        // gets whatever the field holds at that moment.
        AVSMS.requestSMSCodeInBackground(mView.getPhoneNum(), option, new RequestMobileCodeCallback() {
            @Override
            public void done(AVException e) {
                if (e == null) {
                    Intent intent = new Intent(mContext, VerifySmsMvpActivity.class);
                    intent.putExtra(PHONE_NUM, mView.getPhoneNum());
                    mContext.startActivity(intent);
                    mView.close();
                } else {
                    Toast.makeText(mContext, "发送验证码失败，请稍后重试", Toast.LENGTH_SHORT).show();
                }
                // Hidden on both outcomes, after close on success.
                mView.hideProgress();
            }
        });
    }

    /**
     * One listener serves both buttons of the confirmation dialog; which identifies the pressed
     * button.
     */
    private DialogInterface.OnClickListener dialogOnClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Only the positive button sends the SMS; either button closes the dialog
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                    doSendSms();
                    break;

                case DialogInterface.BUTTON_NEGATIVE:
                    break;

                default:
                    break;
            }
            dialog.dismiss();
        }
    };

    private void doLogin() {
        String phone = getMvpView().getPhoneNum();
        String password = getMvpView().getPassword();
        if (checkPhoneAndPassword(phone, password)) {
            mView.showProgress();
            AVUser.loginByMobilePhoneNumberInBackground(phone, password, new LogInCallback<AVUser>() {
                @Override
                public void done(AVUser avUser, AVException e) {
                    if (e == null) {
                        Logger.json(avUser.toJSONObject().toString());
                        mView.close();
                        Logger.json(avUser.toJSONObject().toString());
                    } else {
                        Toast.makeText(mContext, "登录失败,请重试", Toast.LENGTH_SHORT).show();
                        Logger.e(e.getMessage());
                    }
                    mView.hideProgress();
                }
            });
        }
    }

    /**
     * Checks run in order: empty phone, empty password, then phone format. The first failure shows
     * its toast and stops, so with both fields empty only the missing phone is reported.
     */
    private boolean checkPhoneAndPassword(String phone, String password) {
        boolean res = false;
        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(mContext, "手机号不能为空", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(password)) {
            Toast.makeText(mContext, "密码不能为空", Toast.LENGTH_SHORT).show();
        } else if (!PatternUtil.matchPhone(phone)) {
            Toast.makeText(mContext, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
        } else {
            res = true;
        }
        return res;
    }
}
