/*
 * Resets the logged-in user's password with an SMS code sent to the phone bound to the account.
 * initData first checks for a current user and a bound number, redirecting to login or phone
 * binding otherwise, and wires the click handlers only when both exist. Requesting a code starts a
 * 120-second countdown that disables the send button. Submitting validates the code and both
 * password fields, resets the password, then records the change time on the user's UserProfile
 * record. The countdown is a shared field that onDestroy cancels.
 */
package com.galtelix.xmx.setting;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.FindCallback;
import com.avos.avoscloud.RequestMobileCodeCallback;
import com.avos.avoscloud.UpdatePasswordCallback;
import com.orhanobut.logger.Logger;
import com.galtelix.xmx.R;
import com.galtelix.xmx.base.BaseActivity;
import com.galtelix.xmx.login.BindPhoneActivity;
import com.galtelix.xmx.login.LoginActivity;
import com.galtelix.xmx.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.Date;
import java.util.List;

public class ResetPasswordActivity extends BaseActivity implements View.OnClickListener {


    @BindView(R.id.image_back)
    RelativeLayout mImageBack;
    @BindView(R.id.text_phone)
    TextView mTextPhone;
    @BindView(R.id.button_get_verify)
    Button mButtonGetVerify;
    @BindView(R.id.et_verify_code)
    EditText mEtVerifyCode;
    @BindView(R.id.et_password)
    EditText mEtPassword;
    @BindView(R.id.et_password_confirm)
    EditText mEtPasswordConfirm;
    @BindView(R.id.text_reset_password)
    TextView mTextResetPassword;
    /**
     * Created in initData before any branch, so onDestroy can always cancel it.
     */
    private CountDownTime mTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);
        ButterKnife.bind(this);
        initData();
    }

    private void initData() {
        // 120 × 1000 = 120,000 ms in total, with a tick every 1,000 ms.
        mTime = new CountDownTime(1000 * 120, 1000);
        if (AVUser.getCurrentUser() == null) {
            // 未登录
            ToastUtil.toast(this, "没有登录，请登录您的账号");
            // The activity is not finished here, so it stays beneath the login screen with no
            // click handlers set.
            startActivity(new Intent(ResetPasswordActivity.this, LoginActivity.class));
        } else if (TextUtils.isEmpty(AVUser.getCurrentUser().getMobilePhoneNumber())) {
            ToastUtil.toast(this, "没有绑定手机号，请绑定手机号");
            startActivity(new Intent(ResetPasswordActivity.this, BindPhoneActivity.class));
        } else {
            mTextPhone.setText(AVUser.getCurrentUser().getMobilePhoneNumber());
            // Click handlers exist only in this branch, so the buttons do nothing when either
            // check above fails.
            initClick();
        }
    }

    private void initClick() {
        mImageBack.setOnClickListener(this);
        mButtonGetVerify.setOnClickListener(this);
        mTextResetPassword.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_back:
                finish();
                break;
            case R.id.button_get_verify:
                // The timer starts and the button is disabled before the request, so a second tap
                // cannot send another code until onFinish re-enables it. A failed request leaves
                // the button disabled until then.
                mTime.start();// 开始计时
                mButtonGetVerify.setEnabled(false);
                mButtonGetVerify.setTextColor(getResources().getColor(R.color.muted));
                getVerifyCode();
                break;
            case R.id.text_reset_password:
                resetPassword();
                break;
        }
    }

    private void getVerifyCode() {
        // The number is read again from the current user, not from the displayed text.
        AVUser.requestPasswordResetBySmsCodeInBackground(AVUser.getCurrentUser().getMobilePhoneNumber(), new RequestMobileCodeCallback() {
            @Override
            public void done(AVException e) {
                if (e != null) {
                    ToastUtil.toast(ResetPasswordActivity.this, "获取验证码失败，请稍后重试");
                    e.printStackTrace();
                }
            }
        });
    }

    private void resetPassword() {
        if (checkVerifyCodeAndPassword()){
            // Only the code and the new password are sent at this step; no phone number is passed.
            AVUser.resetPasswordBySmsCodeInBackground(mEtVerifyCode.getText().toString(), mEtPassword.getText().toString(), new UpdatePasswordCallback() {
                @Override
                public void done(AVException e) {
                    if (e == null){
                        ToastUtil.toast(ResetPasswordActivity.this,"重置密码成功");
                        // Called before finish; the profile update runs in the background and is
                        // not awaited.
                        receiveUserProfile();
                        finish();
                    }else {
                        e.printStackTrace();
                        Logger.e(e.getMessage().toString());
                        ToastUtil.toast(ResetPasswordActivity.this,"重置密码错误，请重试");
                    }
                }
            });
        }
    }

    private void receiveUserProfile() {
        // The user id is captured now, before the activity finishes and the query callback runs.
        final String userId = AVUser.getCurrentUser().getObjectId();
        AVQuery<AVObject> userProfile = new AVQuery<>("UserProfile");
        userProfile.whereEqualTo("userId", userId);
        userProfile.findInBackground(new FindCallback<AVObject>() {
            @Override
            public void done(List<AVObject> list, AVException e) {
                if (e == null) {
                    // With no matching profile, one is created with this userId; otherwise only
                    // the first match is updated and any further matches are left as they are.
                    if (list.size() == 0) {
                        AVObject user = new AVObject("UserProfile");
                        user.put("userId", userId);
                        user.put("passwordChangedAt", new Date());
                        user.saveInBackground();
                    } else {
                        AVObject user = list.get(0);
                        user.put("passwordChangedAt", new Date());
                        user.saveInBackground();
                    }
                } else {
                    Logger.e(e.getMessage());
                }
            }
        });
    }


    /**
     * Checks run in order (code, password, confirmation, equality) and stop at the first failure
     * with a single toast. The method returns true only when all pass: "abc" and "abc" pass, but
     * "abc" and "abd" fail.
     */
    private boolean checkVerifyCodeAndPassword() {
        String verifyCode = mEtVerifyCode.getText().toString();
        if (TextUtils.isEmpty(verifyCode)) {
            ToastUtil.toast(this, "请输入手机验证码");
        } else {
            String password = mEtPassword.getText().toString();
            String passwordConfirm = mEtPasswordConfirm.getText().toString();
            if (TextUtils.isEmpty(password)) {
                ToastUtil.toast(this, "请输入密码");
            } else if (TextUtils.isEmpty(passwordConfirm)) {
                ToastUtil.toast(this, "请再次输入密码");
            } else if (!password.equals(passwordConfirm)){
                ToastUtil.toast(this,"两次输入密码不一致，请重试");
            }else {
                return true;
            }
        }
        return false;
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

    @Override
    protected void onDestroy() {
        // Cancelled before super, so no later onTick or onFinish touches the button once the
        // activity is destroyed.
        mTime.cancel();
        super.onDestroy();
    }

    private class CountDownTime extends CountDownTimer {
        /**
         * 第一个参数 指定的时间
         * 第二个参数 countDownInterval 倒计时的间隔
         */
        public CountDownTime(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division: 119,400 ms left shows 119.
            mButtonGetVerify.setText(millisUntilFinished / 1000 + "秒后可发送");
        }

        @Override
        public void onFinish() {
            // Restores the enabled state, label and colour that the send tap changed.
            mButtonGetVerify.setEnabled(true);
            mButtonGetVerify.setText("发送验证码");
            mButtonGetVerify.setTextColor(getResources().getColor(R.color.mineItem));
        }
    }
}
