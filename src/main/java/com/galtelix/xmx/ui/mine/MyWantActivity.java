/*
 * Screen for the signed-in user to describe something they want; the text is saved in the
 * background as a "UserNeed" object carrying the user's objectId. A tap on commit always hides the
 * keyboard, then inputIsEmpty gates the save and shows its own toast on blank input. When input is
 * present the non-cancelable progress dialog is shown and commitWant saves; its callback toasts
 * the outcome, closes the screen only on success and dismisses the dialog either way. Resume and
 * pause report page time to Umeng analytics.
 */
package com.galtelix.xmx.ui.mine;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.SaveCallback;
import com.galtelix.xmx.R;
import com.galtelix.xmx.base.BaseActivity;
import com.galtelix.xmx.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

public class MyWantActivity extends BaseActivity {

    @BindView(R.id.image_back)
    RelativeLayout imageBack;
    @BindView(R.id.edit_my_want)
    EditText editMyWant;
    @BindView(R.id.button_commit)
    Button buttonCommit;
    /**
     * Shown before commitWant and dismissed at the end of its save callback.
     */
    private AlertDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_want);
        ButterKnife.bind(this);
        initProgressDialog();
        buttonCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The keyboard is hidden on every tap, including taps that then fail validation.
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(editMyWant.getWindowToken(), 0);
                // inputIsEmpty has already shown the toast when it returns true, so here it only
                // decides whether to save.
                if (!inputIsEmpty()) {
                    dialog.show();
                    commitWant();
                }
            }
        });
        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void commitWant() {
        AVObject userNeed = new AVObject("UserNeed");
        userNeed.put("userId", AVUser.getCurrentUser().getObjectId());
        // The raw text is stored, leading and trailing spaces included, although validation looked
        // at the trimmed value.
        userNeed.put("content", editMyWant.getText().toString());
        userNeed.saveInBackground(new SaveCallback() {
            @Override
            public void done(AVException e) {
                if (e == null) {
                    ToastUtil.toast(MyWantActivity.this, "提交成功");
                    finish();
                } else {
                    ToastUtil.toast(MyWantActivity.this, "提交失败，请稍后重试");
                }
                // Runs after the outcome toast on both paths, including after finish() on success.
                dialog.dismiss();
            }
        });
    }

    /**
     * 检查用户输入是否为空
     */
    private boolean inputIsEmpty() {
        // Trimming makes "   " count as empty: it becomes "", isEmpty turns true and the toast is
        // shown.
        boolean isEmpty = false;
        String want = editMyWant.getText().toString().trim();
        if (TextUtils.isEmpty(want)) {
            isEmpty = true;
            ToastUtil.toast(this, "你想要的可不能为空哦~");
        }
        return isEmpty;
    }

    /**
     * 初始化进度dialog
     */
    private void initProgressDialog() {
        dialog = new AlertDialog.Builder(this, R.style.dialog).create();
        dialog.setView(View.inflate(this, R.layout.dialog_progress, null));
        // Back presses cannot close the dialog; only the save callback does.
        dialog.setCancelable(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onPageStart and onResume here are matched by onPageEnd and onPause below, keyed by the
        // local class name.
        MobclickAgent.onPageStart(this.getLocalClassName());
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getLocalClassName());
        MobclickAgent.onPause(this);
    }
}
