/*
 * Links a phone number to the signed-in user, whose account already carries authData. Pressing the
 * verify button checks the number's format and queries whether another user with that number
 * already has authData. Only if none does, it requests an SMS code and starts a 120-second
 * countdown that keeps the button disabled. Commit then reloads the current user, moves its
 * authData off it, and signs up or logs in by phone with the code. It puts that authData, and a
 * missing avatar, onto the phone user. The phone field set during the check is shared with commit.
 */
package com.galtelix.xmx.login;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.AVSMS;
import com.avos.avoscloud.AVSMSOption;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.FindCallback;
import com.avos.avoscloud.GetCallback;
import com.avos.avoscloud.LogInCallback;
import com.avos.avoscloud.RequestMobileCodeCallback;
import com.avos.avoscloud.SaveCallback;
import com.galtelix.xmx.R;
import com.galtelix.xmx.base.BaseActivity;
import com.galtelix.xmx.util.PatternUtil;
import com.galtelix.xmx.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class BindPhoneActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.image_back) RelativeLayout mImageBack;
    @BindView(R.id.edit_text_phone) EditText mEditTextPhone;
    @BindView(R.id.edit_text_verify_code) EditText mEditTextVerifyCode;
    @BindView(R.id.button_get_verify) Button mButtonGetVerify;
    @BindView(R.id.button_commit) Button mButtonCommit;

    /**
     * Counts down the wait before another code may be requested. It is created in onCreate and
     * cancelled in onDestroy, so its ticks stop touching the button once the screen is gone.
     */
    private CountDownTime mTime;
    /**
     * Holds the trimmed number from the last format check; commit logs in with this value, not the
     * field's current text.
     */
    private String phone;
    /**
     * Starts as the signed-in user and is replaced in commit by the freshly fetched copy whose
     * authData is moved.
     */
    private AVUser wxUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_phone);
        ButterKnife.bind(this);

        wxUser = AVUser.getCurrentUser();

        mImageBack.setOnClickListener(this);
        mButtonGetVerify.setOnClickListener(this);
        mButtonCommit.setOnClickListener(this);

        // Two minutes in one-second ticks; onTick shows whole seconds by integer division, so
        // 119500 ms left shows as 119.
        mTime = new CountDownTime(120000, 1000);
    }

    @Override
    protected void onDestroy() {
        mTime.cancel();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_back:
                finish();
                break;
            case R.id.button_get_verify:
                checkPhoneNumber();
                break;
            case R.id.button_commit:
                commit();
                break;
        }
    }

    private void checkPhoneNumber() {
        phone = mEditTextPhone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.toast(this, "手机号不能为空");
        } else if (!PatternUtil.matchPhone(phone)) {
            ToastUtil.toast(this, "请输入正确的手机号");
        } else {
            AVQuery<AVUser> query = AVUser.getQuery();
            // Looks for an existing user with this number that already has authData set; any match
            // means the number is taken by another linked account.
            query.whereEqualTo("mobilePhoneNumber", phone);
            query.whereNotEqualTo("authData", null);
            query.findInBackground(new FindCallback<AVUser>() {
                @Override
                public void done(List<AVUser> list, AVException e) {
                    // If the query fails, a message is shown and no code is requested.
                    if (e == null) {
                        // An empty result means no linked account owns the number, so a code is
                        // requested.
                        if (list.size() == 0) {
                            getVerifyCode(phone);
                        } else {
                            ToastUtil.toast(BindPhoneActivity.this, "该手机号已经绑定其他微信，请更换手机号");
                        }
                    } else {
                        ToastUtil.toast(BindPhoneActivity.this, "发送验证码失败，请稍后重试");
                    }
                }
            });
        }
    }

    private void getVerifyCode(String phone) {
        // The button is disabled before the request so it cannot be pressed twice. A failed
        // request re-enables it, while a successful one leaves that to the countdown's onFinish.
        mButtonGetVerify.setEnabled(false);
        mButtonGetVerify.setTextColor(getResources().getColor(R.color.muted));
        AVSMSOption option = new AVSMSOption();
        option.setTtl(10);
        option.setApplicationName("扔好店");
        option.setOperation("短信认证");

        AVSMS.requestSMSCodeInBackground(phone, option, new RequestMobileCodeCallback() {
            @Override
            public void done(AVException e) {
                if (e == null) {
                    mTime.start();
                } else {
                    mButtonGetVerify.setEnabled(true);
                    mButtonGetVerify.setTextColor(getResources().getColor(R.color.mineItem));
                    Toast.makeText(BindPhoneActivity.this, "发送验证码失败，请稍后重试", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void commit() {
        final String verifyCode = mEditTextVerifyCode.getText().toString().trim();
        if (TextUtils.isEmpty(verifyCode)) {
            ToastUtil.toast(this, "验证码不能为空");
        } else {
            // The user is fetched again by objectId, so its stored authData is read from the
            // server rather than from the cached current user.
            AVUser.getQuery()
                    .whereEqualTo("objectId", wxUser.getObjectId())
                    .getFirstInBackground(new GetCallback<AVUser>() {
                        @Override
                        public void done(AVUser avUser, AVException e) {
                            if (e != null) {
                                ToastUtil.toast(BindPhoneActivity.this, "绑定失败，请重试");
                                return;
                            }
                            final Object authData = avUser.get("authData");

                            wxUser = avUser;
                            // authData is removed and saved first so the phone account, which may
                            // be a different user, receives it next. The old value is kept in the
                            // final local authData for both outcomes.
                            wxUser.put("authData", null);
                            wxUser.saveInBackground(new SaveCallback() {
                                @Override
                                public void done(AVException e) {
                                    if (e == null) {
                                        // Signs up or logs in the phone owner with the code, so
                                        // the result may be a new user or an existing phone user.
                                        AVUser.signUpOrLoginByMobilePhoneInBackground(phone, verifyCode, new LogInCallback<AVUser>() {
                                            @Override
                                            public void done(AVUser avUser, AVException e) {
                                                if (e == null) {
                                                    avUser.put("authData", authData);
                                                    // The phone user keeps its own avatar when it has a
                                                    // non-empty one; only a missing or empty avatar is
                                                    // copied from the fetched user.
                                                    if (null == avUser.get("avatar") || TextUtils.isEmpty(avUser.getString("avatar"))) {
                                                        avUser.put("avatar", wxUser.getString("avatar"));
                                                    }
                                                    avUser.saveInBackground(new SaveCallback() {
                                                        @Override
                                                        public void done(AVException e) {
                                                            if (e == null) {
                                                                ToastUtil.toast(BindPhoneActivity.this, "绑定成功，以后可以直接用手机号登录");
                                                                finish();
                                                            } else {
                                                                ToastUtil.toast(BindPhoneActivity.this, "绑定失败，请重试");
                                                            }
                                                        }
                                                    });
                                                } else {
                                                    ToastUtil.toast(BindPhoneActivity.this, "绑定失败，请重试");
                                                    // Puts authData back on the original user after a
                                                    // failed phone login. If this save cannot complete now,
                                                    // it is retried later.
                                                    wxUser.put("authData", authData);
                                                    wxUser.saveEventually();
                                                }
                                            }
                                        });
                                    } else {
                                        ToastUtil.toast(BindPhoneActivity.this, "绑定失败，请重试");
                                    }
                                }
                            });
                        }
                    });
        }
    }

    /**
     * Drives the countdown label on mButtonGetVerify. The button stays disabled from the request
     * until onFinish restores its text, color and enabled state.
     */
    private class CountDownTime extends CountDownTimer {

        public CountDownTime(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            mButtonGetVerify.setText(millisUntilFinished / 1000 + "秒后可发送");
        }

        @Override
        public void onFinish() {
            mButtonGetVerify.setEnabled(true);
            mButtonGetVerify.setText("发送验证码");
            mButtonGetVerify.setTextColor(getResources().getColor(R.color.mineItem));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page analytics: the page start and session resume here pair with the end and pause in
        // onPause, keyed by the local class name.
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
