/*
 * Runs the SMS code step of phone login: a hidden EditText takes the typed code and six TextViews
 * mirror it one character per box, with a highlighted background on the next empty box. When the
 * sixth character arrives, the code and the phone number from the "phoneNumber" intent extra go to
 * AVUser.signUpOrLoginByMobilePhoneInBackground; success closes the screen and failure clears
 * every box. A 120 second CountDownTime keeps the resend link hidden, and a successful resend
 * through AVSMS restarts that same timer. The keyboard is raised by a Handler message 500 ms after
 * onCreate.
 */
package com.galtelix.xmx.login;

import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVSMS;
import com.avos.avoscloud.AVSMSOption;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.LogInCallback;
import com.avos.avoscloud.RequestMobileCodeCallback;
import com.orhanobut.logger.Logger;
import com.galtelix.xmx.R;
import com.galtelix.xmx.base.BaseActivity;
import com.galtelix.xmx.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * Implements View.OnClickListener only so that boxes two to six can share one handler that reopens
 * the keyboard.
 */
public class VerifySmsMvpActivity extends BaseActivity implements View.OnClickListener {

    /**
     * These fields stay null until ButterKnife.bind(this) runs in onCreate, so no method below may
     * use them earlier.
     */
    @BindView(R.id.text_back)
    TextView textBack;
    @BindView(R.id.et_verify_code)
    EditText etVerifyCode;
    @BindView(R.id.text_verify_1)
    TextView mTextVerify1;
    @BindView(R.id.text_verify_2)
    TextView mTextVerify2;
    @BindView(R.id.text_verify_3)
    TextView mTextVerify3;
    @BindView(R.id.text_verify_4)
    TextView mTextVerify4;
    @BindView(R.id.text_verify_5)
    TextView mTextVerify5;
    @BindView(R.id.text_verify_6)
    TextView mTextVerify6;
    @BindView(R.id.activity_verify_sms)
    LinearLayout mActivityVerifySms;
    @BindView(R.id.text_phone_number)
    TextView mTextPhoneNumber;
    @BindView(R.id.text_timer)
    TextView mTextTimer;
    @BindView(R.id.text_reSend_verify)
    TextView mTextReSendVerify;
    @BindView(R.id.text_title)
    TextView textTitle;

    /**
     * One timer serves every countdown: it is started in initData, started again after each
     * successful resend and cancelled in onDestroy, so no tick touches a destroyed view.
     */
    private CountDownTime mTimer;

    /**
     * A progress dialog that the user cannot cancel, built once in initProgressDialog; it must
     * exist before a six-character input reaches LoginWithVerifyCode.
     */
    private AlertDialog dialog;

    /**
     * Every message posted here raises the keyboard, whatever its what value; the Handler takes
     * the looper of the thread that builds the activity, so showInput runs there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            showInput();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_sms_new);
        // Binding must come after setContentView because the views are looked up in the inflated
        // layout; every later step reads the bound fields.
        ButterKnife.bind(this);
        // Posts the keyboard request for later instead of calling showInput now, so it runs only
        // after onCreate and the lifecycle steps that follow it have returned.
        showInputWithDelay(500);
        initData();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Because this runs in onStart and not in onCreate, the slide-in plays again each time the
        // stopped activity comes back to the foreground.
        showEntryAnim();
    }

    /**
     * 显示开场动画
     */
    private void showEntryAnim(){
        // The title and the phone line start 1000 px to the right of their layout position and
        // slide to it over 650 ms with accelerate-decelerate easing.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(textTitle, "translationX", 1000, 0);
        objectAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        objectAnimator.setDuration(650).start();

        ObjectAnimator objectAnimator1 = ObjectAnimator.ofFloat(mTextPhoneNumber, "translationX", 1000, 0);
        objectAnimator1.setInterpolator(new AccelerateDecelerateInterpolator());
        objectAnimator1.setDuration(650).start();

        int duration = 650;
        // The boxes start at mirrored offsets 360, 200, 40, -40, -200 and -360 px: left boxes
        // start shifted right and right boxes start shifted left, so all six close toward the
        // middle and settle at 0 after 650 ms. Each one fades in within the first 300 ms.
        ObjectAnimator verify1TranslateAnimator = ObjectAnimator.ofFloat(mTextVerify1, "translationX", 360, 0);
        verify1TranslateAnimator.setInterpolator(new DecelerateInterpolator());
        verify1TranslateAnimator.setDuration(duration).start();
        ObjectAnimator.ofFloat(mTextVerify1, "alpha", 0,1).setDuration(300).start();

        ObjectAnimator verify2TranslateAnimator = ObjectAnimator.ofFloat(mTextVerify2, "translationX", 200, 0);
        verify2TranslateAnimator.setDuration(duration).start();
        ObjectAnimator.ofFloat(mTextVerify2, "alpha", 0,1).setDuration(300).start();

        ObjectAnimator verify3TranslateAnimator = ObjectAnimator.ofFloat(mTextVerify3, "translationX", 40, 0);
        verify3TranslateAnimator.setDuration(duration).start();
        ObjectAnimator.ofFloat(mTextVerify3, "alpha", 0,1).setDuration(300).start();

        ObjectAnimator verify4TranslateAnimator = ObjectAnimator.ofFloat(mTextVerify4, "translationX", -40, 0);
        verify4TranslateAnimator.setDuration(duration).start();
        ObjectAnimator.ofFloat(mTextVerify4, "alpha", 0,1).setDuration(300).start();

        ObjectAnimator verify5TranslateAnimator = ObjectAnimator.ofFloat(mTextVerify5, "translationX", -200, 0);
        verify5TranslateAnimator.setDuration(duration).start();
        ObjectAnimator.ofFloat(mTextVerify5, "alpha", 0,1).setDuration(300).start();

        ObjectAnimator verify6TranslateAnimator = ObjectAnimator.ofFloat(mTextVerify6, "translationX", -360, 0);
        verify6TranslateAnimator.setDuration(duration).start();
        ObjectAnimator.ofFloat(mTextVerify6, "alpha", 0,1).setDuration(300).start();

        // The countdown text only fades in, over the full 650 ms, and does not move.
        ObjectAnimator.ofFloat(mTextTimer, "alpha", 0,1).setDuration(duration).start();

    }

    /**
     * 显示结束动画
     */
    private void showExitAnim(){
        // Only alpha is animated here; every view fades from opaque to transparent over 650 ms and
        // keeps its position.
        int duration = 650;
        ObjectAnimator.ofFloat(textTitle, "alpha", 1, 0).setDuration(duration).start();
        ObjectAnimator.ofFloat(mTextPhoneNumber, "alpha", 1, 0).setDuration(duration).start();
        ObjectAnimator.ofFloat(mTextTimer, "alpha", 1, 0).setDuration(duration).start();
        ObjectAnimator.ofFloat(mTextVerify1, "alpha", 1, 0).setDuration(duration).start();
        ObjectAnimator.ofFloat(mTextVerify2, "alpha", 1, 0).setDuration(duration).start();
        ObjectAnimator.ofFloat(mTextVerify3, "alpha", 1, 0).setDuration(duration).start();
        ObjectAnimator.ofFloat(mTextVerify4, "alpha", 1, 0).setDuration(duration).start();
        ObjectAnimator.ofFloat(mTextVerify5, "alpha", 1, 0).setDuration(duration).start();
        ObjectAnimator.ofFloat(mTextVerify6, "alpha", 1, 0).setDuration(duration).start();
    }

    private void initData() {

        // The dialog is built before dealVerify attaches the watcher, because the watcher can call
        // dialog.show as soon as six characters are typed.
        initProgressDialog();

        // The back arrow leaves the same way as the system back key: it starts the fade-out and
        // then finishes.
        textBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showExitAnim();
                finish();
            }
        });

        // The resend link only becomes visible after the countdown ends, in
        // CountDownTime.onFinish.
        mTextReSendVerify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendSms();
            }
        });

        // Box one starts highlighted because the input starts empty; the watcher only redraws
        // after a change, so this state is set here by hand and must match its case 0.
        mTextVerify1.setBackground(getResources().getDrawable(R.drawable.bg_verify_active));

        //点击事件
        mTextVerify2.setOnClickListener(this);
        // Box one gets no listener; taps on boxes two to six go to onClick, which only gives focus
        // back to the hidden EditText.
        mTextVerify3.setOnClickListener(this);
        mTextVerify4.setOnClickListener(this);
        mTextVerify5.setOnClickListener(this);
        mTextVerify6.setOnClickListener(this);

        dealVerify();

        // If the caller did not put a phoneNumber extra, getPhoneNum returns null and the label
        // ends in "null", because Java string concatenation prints null that way.
        mTextPhoneNumber.setText("短信已发送至 " + getPhoneNum());

        // 120000 ms in 1000 ms ticks gives two minutes before resend is offered; this activity
        // never requests the first code itself, and only the resend link calls sendSms.
        mTimer = new CountDownTime(120000, 1000);

        mTimer.start();

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        showExitAnim();
        finish();
    }

    private void initProgressDialog(){
        // Uses the app's dialog style, with the dialog_progress layout as the dialog's whole
        // content.
        dialog = new AlertDialog.Builder(this,R.style.dialog).create();
        View view = View.inflate(this, R.layout.dialog_progress, null);
        dialog.setView(view);
        dialog.setCancelable(false);//禁止遮罩层取消
    }


    private void dealVerify(){
        // onTextChanged receives the whole new text s, so the boxes are redrawn from its length
        // alone; start, before and count are only logged.
        etVerifyCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                //根据edittext的输入字符串长度更新View
                switch (s.length()){
                    // Case 0 blanks box one and highlights it again. Each case k from 1 to 5
                    // writes the newest character into box k, blanks box k+1 and moves the
                    // highlight there; blanking the next box is what makes backspace work.
                    // Example: deleting from "1234" to "123" lands in case 3, which blanks box
                    // four and highlights it again.
                    case 0:
                        mTextVerify1.setText("");
                        mTextVerify1.setBackground(getResources().getDrawable(R.drawable.bg_verify_active));
                        mTextVerify2.setBackground(getResources().getDrawable(R.drawable.bg_verify_normal));
                        break;
                    case 1:
                        mTextVerify1.setText(""+ s.charAt(0));
                        mTextVerify2.setText("");
                        mTextVerify1.setBackground(getResources().getDrawable(R.drawable.bg_verify_normal));
                        mTextVerify2.setBackground(getResources().getDrawable(R.drawable.bg_verify_active));
                        mTextVerify3.setBackground(getResources().getDrawable(R.drawable.bg_verify_normal));
                        break;
                    case 2:
                        mTextVerify2.setText(""+ s.charAt(1));
                        mTextVerify3.setText("");
                        mTextVerify2.setBackground(getResources().getDrawable(R.drawable.bg_verify_normal));
                        mTextVerify3.setBackground(getResources().getDrawable(R.drawable.bg_verify_active));
                        mTextVerify4.setBackground(getResources().getDrawable(R.drawable.bg_verify_normal));
                        break;
                    case 3:
                        mTextVerify3.setText(""+ s.charAt(2));
                        mTextVerify4.setText("");
                        mTextVerify3.setBackground(getResources().getDrawable(R.drawable.bg_verify_normal));
                        mTextVerify4.setBackground(getResources().getDrawable(R.drawable.bg_verify_active));
                        mTextVerify5.setBackground(getResources().getDrawable(R.drawable.bg_verify_normal));
                        break;
                    case 4:
                        mTextVerify4.setText(""+ s.charAt(3));
                        mTextVerify5.setText("");
                        mTextVerify4.setBackground(getResources().getDrawable(R.drawable.bg_verify_normal));
                        mTextVerify5.setBackground(getResources().getDrawable(R.drawable.bg_verify_active));
                        mTextVerify6.setBackground(getResources().getDrawable(R.drawable.bg_verify_normal));
                        break;
                    // There is no box seven to reset, so case 5 only blanks and highlights box
                    // six.
                    case 5:
                        mTextVerify5.setText(""+ s.charAt(4));
                        mTextVerify6.setText("");
                        mTextVerify5.setBackground(getResources().getDrawable(R.drawable.bg_verify_normal));
                        mTextVerify6.setBackground(getResources().getDrawable(R.drawable.bg_verify_active));
                        break;
                    // Length six rewrites all boxes from s, not just box six, so a code that
                    // arrives in one change, such as a paste into the empty field, is still shown
                    // in full before the login starts.
                    case 6:
                        mTextVerify1.setText(""+ s.charAt(0));
                        mTextVerify2.setText(""+ s.charAt(1));
                        mTextVerify3.setText(""+ s.charAt(2));
                        mTextVerify4.setText(""+ s.charAt(3));
                        mTextVerify5.setText(""+ s.charAt(4));
                        mTextVerify6.setText(""+ s.charAt(5));
                        mTextVerify1.setBackground(getResources().getDrawable(R.drawable.bg_verify_normal));
                        mTextVerify6.setBackground(getResources().getDrawable(R.drawable.bg_verify_normal));
                        //登录
                        LoginWithVerifyCode(s.toString());
                        break;
                        // Lengths above six match no case: the boxes stay as they are and no
                        // second login is started.
                        default:
                            break;
                }
                // Logs every change, including the ones the switch ignores.
                Logger.i("length: " + s.length() + ",start: " + start
                        + ",count: " + count + ",before: " + before);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Read fresh from the launching intent on every call, and used for the display text, the SMS
     * request and the login.
     */
    private String getPhoneNum(){
        return getIntent().getStringExtra("phoneNumber");
    }

    /**
     * 延迟展示键盘
     * @param delayMills
     */
    private void showInputWithDelay(long delayMills){
        handler.sendEmptyMessageDelayed(0,delayMills);
    }

    /**
     * The hidden EditText is made focusable and given focus before the keyboard is requested,
     * since showSoftInput acts on the view passed to it.
     */
    private void showInput(){
        etVerifyCode.setFocusable(true);
        etVerifyCode.setFocusableInTouchMode(true);
        etVerifyCode.requestFocus();
        InputMethodManager inputManager =
                (InputMethodManager) etVerifyCode.getContext().
                        getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(etVerifyCode, 0);
    }

    /**
     * Clears focus first and then hides the keyboard through the EditText's window token; called
     * on a successful login just before finish.
     */
    private void hideInput(){
        etVerifyCode.clearFocus();//取消输入
        InputMethodManager imm = (InputMethodManager) getSystemService (Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(etVerifyCode.getWindowToken(),0);
    }

    /**
     * Shared by boxes two to six: a tap only reopens the keyboard, and the typed input still goes
     * into the hidden EditText.
     */
    @Override
    public void onClick(View v) {
        showInput();
    }

    /**
     * 使用验证码登录账户
     * @param verifyNumber 验证码
     */
    private void LoginWithVerifyCode(String verifyNumber){
        // The user cannot cancel the dialog, so it stays up until the callback below dismisses it.
        dialog.show();
        // The phone number and the six typed characters go to the sign-up-or-login call, which
        // runs in the background and reports back through done.
        AVUser.signUpOrLoginByMobilePhoneInBackground(getPhoneNum(), verifyNumber, new LogInCallback<AVUser>() {
            @Override
            public void done(AVUser avUser, AVException e) {
                if (e == null){
                    ToastUtil.toast(VerifySmsMvpActivity.this,"登陆成功");
                    hideInput();
                    finish();
                }else {
                    // Clearing the EditText runs the watcher again with length 0, which highlights
                    // box one again; clearVerify then blanks all six boxes.
                    clearVerify();
                    // Error code 1 gets its own message; every other error code is reported as a
                    // wrongly entered code.
                    if (e.getCode() == 1)
                        ToastUtil.toast(VerifySmsMvpActivity.this, "登录失败次数超过限制，请稍候再试");
                    else
                        ToastUtil.toast(VerifySmsMvpActivity.this,"验证码填写错误");
                }
                // Runs after either branch, so the dialog is dismissed both on success and on
                // failure.
                dialog.dismiss();
            }
        });
    }

    /**
     * 清除验证码
     */
    private void clearVerify(){
        // This first line also triggers the watcher's case 0, which resets the box highlights; the
        // lines below only blank the text.
        etVerifyCode.setText("");
        mTextVerify1.setText("");
        mTextVerify2.setText("");
        mTextVerify3.setText("");
        mTextVerify4.setText("");
        mTextVerify5.setText("");
        mTextVerify6.setText("");
    }

    /**
     * 请求发送验证码短信
     */
    private void sendSms(){

        // Builds the options for the resend request; the code is sent to the same number that the
        // login uses.
        AVSMSOption option = new AVSMSOption();
        option.setTtl(10);//验证码有效期
        option.setApplicationName("扔好店");
        option.setOperation("短信认证");

        // The callback changes the views only on success; on failure the resend link stays
        // visible, so the user can simply try again.
        AVSMS.requestSMSCodeInBackground(getPhoneNum(), option, new RequestMobileCodeCallback() {
            @Override
            public void done(AVException e) {
                if (e == null){
                    mTextReSendVerify.setVisibility(View.GONE);
                    mTextTimer.setVisibility(View.VISIBLE);
                    // Restarts the shared timer from the full 120 seconds; CountDownTimer.start
                    // begins a new countdown.
                    mTimer.start();
                }else {
                    Toast.makeText(VerifySmsMvpActivity.this, "发送验证码失败，请稍后重试", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Analytics page and session tracking, keyed by getLocalClassName; these calls pair with
        // onPageEnd and onPause in onPause.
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
        // The null check covers a destroy that happens before initData has created the timer.
        if (mTimer != null) {
            mTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * 倒计时类
     */
    private class CountDownTime extends CountDownTimer{
        /**
         * Both values are in milliseconds, as CountDownTimer expects.
         */
        public CountDownTime(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division drops the fraction: with 119500 ms left the label reads 119, so it
            // can trail the true remainder by up to a second.
            mTextTimer.setText(millisUntilFinished/1000 + "秒后可发送");
        }

        @Override
        public void onFinish() {
            // When the countdown expires, the timer text is swapped for the resend link; a
            // successful sendSms swaps them back.
            mTextTimer.setVisibility(View.GONE);
            mTextReSendVerify.setVisibility(View.VISIBLE);
        }
    }
}
