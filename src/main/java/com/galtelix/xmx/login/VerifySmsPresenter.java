/*
 * Drives the SMS-code login screen once start() runs: it takes the send, commit and back controls
 * from the view, wires their clicks, and starts a two-minute countdown that keeps the send button
 * disabled. Commit reads the phone number and code from the view and signs up or logs in through
 * AVUser's mobile-phone call. A successful login, or leaving via back, cancels the countdown and
 * closes the view. The CountDownTime inner class writes straight to buttonSendSms, so the button
 * fields must be set before the timer starts.
 */
package com.galtelix.xmx.login;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.LogInCallback;
import com.orhanobut.logger.Logger;
import com.galtelix.xmx.R;
import com.galtelix.xmx.base.BasePresenter;
import com.galtelix.xmx.util.ToastUtil;

/**
 * Verify sms login presenter
 */

public class VerifySmsPresenter extends BasePresenter<VerifySmsView> {

    //region Private Property
    private Context mContext;
    /**
     * Cached from getMvpView() in initData; the login callback uses this copy rather than asking
     * again.
     */
    private VerifySmsView mView;

    private Button buttonSendSms;
    private Button buttonCommit;
    private TextView textBack;

    /**
     * One timer shared by the first countdown, the resend click and both places that cancel it.
     */
    private CountDownTime mTime;
    //endregion

    //region Constructor
    public VerifySmsPresenter(Context context) {
        this.mContext = context;
    }
    //endregion

    //region BasePresenter Implements
    @Override
    public void start() {
        // initData reads the view's controls through getMvpView(), so start() must only run once
        // that call returns the view.
        this.initData();
    }
    //endregion

    //region Private Methods
    private void initData() {

        this.mView = getMvpView();
        this.buttonSendSms = mView.getButtonSendSms();
        this.buttonCommit = mView.getButtonCommit();
        this.textBack = mView.getTextBack();

        // Note: limit send sms
        mTime = new CountDownTime(1000 * 120, 1000);
        // 1000 * 120 is 120000 ms with 1000 ms ticks, so the label counts down from about 120
        // until onFinish re-enables the button.
        mTime.start();
        buttonSendSms.setEnabled(false);
        buttonSendSms.setTextColor(mContext.getResources().getColor(R.color.muted));

        buttonSendSms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabling first blocks repeat taps; start() on the same timer restarts it from
                // the full 120 seconds.
                buttonSendSms.setEnabled(false);
                buttonSendSms.setTextColor(mContext.getResources().getColor(R.color.muted));
                mTime.start();

            }
        });

        buttonCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginWithVerifyCode();
            }
        });

        textBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelled before closing so onTick and onFinish stop writing to the button after
                // the screen goes away.
                mTime.cancel();
                getMvpView().close();
            }
        });
    }

    // Do login with Verify code
    private void LoginWithVerifyCode() {
        final String code = mView.getVerifyCode();

        // TextUtils.isEmpty treats null and "" alike, so either one ends in the else-branch toast
        // with no network call.
        if(!TextUtils.isEmpty(code)) {

            mView.showProgress();

            // The same call creates an account for a new number or logs into an existing one; the
            // callback receives either the user or an exception.
            AVUser.signUpOrLoginByMobilePhoneInBackground(mView.getPhoneNum(), code, new LogInCallback<AVUser>() {
                @Override
                public void done(AVUser avUser, AVException e) {

                    if(e == null) {

                        Logger.json(avUser.toJSONObject().toString());
                        mTime.cancel();
                        mView.close();
                    } else {
                        ToastUtil.toast(mContext, "登录失败，请重试");
                    }
                    // Runs on both outcomes, so the indicator shown before the request is cleared
                    // on success and on failure.
                    mView.hideProgress();
                }
            });

        } else {

            ToastUtil.toast(mContext, "验证码不能为空");
        }
    }
    //endregion

    //region Private class CountDownTime
    /**
     * 发送验证码倒计时
     */
    private class CountDownTime extends CountDownTimer {

        public CountDownTime(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates: with 45500 ms left the label shows 45.
            buttonSendSms.setText(millisUntilFinished / 1000 + "秒后可发送");
        }

        @Override
        public void onFinish() {
            // Undoes what the countdown start set: enabled state, label text and the muted color.
            buttonSendSms.setEnabled(true);
            buttonSendSms.setText("发送验证码");
            buttonSendSms.setTextColor(mContext.getResources().getColor(R.color.mineItem));
        }
    }
    //endregion
}
