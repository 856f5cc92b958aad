/*
 * Lets the signed-in user recommend an item: a required name and an optional link are saved in the
 * background as a "Clue" object tagged with the user's objectId. onCreate binds the views, builds
 * a non-cancelable progress dialog and routes all three clicks through one onClick. commit()
 * validates, shows the dialog and saves; the save callback dismisses the dialog and either closes
 * the screen or keeps the input for another try. A text link opens MyRecommendListActivity, which
 * lists clues by the same userId, and resume/pause report page time to Umeng analytics.
 */
package com.galtelix.xmx.ui.mine;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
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
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.SaveCallback;
import com.galtelix.xmx.R;
import com.galtelix.xmx.base.BaseActivity;
import com.galtelix.xmx.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

public class MyRecommendActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.image_back)
    RelativeLayout mImageBack;
    @BindView(R.id.edit_my_want)
    EditText mEditMyWant;
    @BindView(R.id.edit_link)
    EditText mEditLink;
    @BindView(R.id.button_commit)
    Button mButtonCommit;
    @BindView(R.id.text_recommended)
    TextView mTextRecommended;
    /**
     * Created once in initDialog; shown just before the save and dismissed in its callback, so
     * taps are blocked while the request runs.
     */
    private AlertDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend);
        ButterKnife.bind(this);
        // Runs in onCreate so the dialog exists before any click can reach commit(), which calls
        // dialog.show() without a null check.
        initDialog();
        mImageBack.setOnClickListener(this);
        mButtonCommit.setOnClickListener(this);
        mTextRecommended.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_back:
                finish();
                break;
            case R.id.button_commit:
                commit();
                break;
            case R.id.text_recommended:
                startActivity(new Intent(this, MyRecommendListActivity.class));
                break;
        }
    }

    /**
     * Validation trims the name but the stored value is the raw text, so "  lamp " passes and is
     * saved with its spaces, while "   " is rejected with a toast and nothing is sent.
     */
    private void commit() {
        if (TextUtils.isEmpty(mEditMyWant.getText().toString().trim())) {
            ToastUtil.toast(this, "好物名称不能为空哦");
        } else {
            dialog.show();
            AVObject clue = new AVObject("Clue");
            // The list screen filters clues on this same userId field, so a saved clue shows up
            // there.
            clue.put("userId", AVUser.getCurrentUser().getObjectId());
            clue.put("desc", mEditMyWant.getText().toString());
            // A blank or whitespace-only link leaves the comment field off the object entirely
            // rather than storing an empty string.
            if (!TextUtils.isEmpty(mEditLink.getText().toString().trim())) {
                clue.put("comment", mEditLink.getText().toString());
            }
            clue.saveInBackground(new SaveCallback() {
                @Override
                public void done(AVException e) {
                    // Dismissed on both outcomes; only success calls finish(), so after a failure
                    // the typed text stays and the user can submit again.
                    dialog.dismiss();
                    if (e == null) {
                        ToastUtil.toast(MyRecommendActivity.this, "感谢你提供信息");
                        finish();
                    } else {
                        ToastUtil.toast(MyRecommendActivity.this, "提交失败，请稍后重试");
                    }
                }
            });
        }
    }

    private void initDialog() {
        dialog = new AlertDialog.Builder(MyRecommendActivity.this,R.style.dialog).create();
        View view = View.inflate(MyRecommendActivity.this,R.layout.dialog_progress,null);
        dialog.setView(view);
        // Back presses cannot close the dialog, so only the save callback removes it.
        dialog.setCancelable(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onPageStart here pairs with onPageEnd in onPause, both keyed by the local class name, so
        // Umeng records time on this screen.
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
