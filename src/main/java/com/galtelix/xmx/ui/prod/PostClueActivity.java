/*
 * Collects a recommended shop name and a reason, and saves them to the cloud as a Clue row tied to
 * the current user. onCreate binds the views, builds the progress dialog and wires three taps:
 * back finishes the activity, commit runs commitClue, and the self-recommend text opens
 * WebActivity with a fixed url extra. commitClue shows the dialog that initDialog creates, so
 * initDialog runs in onCreate before any listener can fire.
 */
package com.galtelix.xmx.ui.prod;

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

/**
 * 线索提交页
 */
public class PostClueActivity extends BaseActivity {

    @BindView(R.id.image_back)
    RelativeLayout mImageBack;
    @BindView(R.id.text_recommend_self)
    TextView mTextRecommendSelf;
    @BindView(R.id.edit_shop_name)
    EditText mEditShopName;
    @BindView(R.id.edit_reason)
    EditText mEditReason;
    @BindView(R.id.button_commit)
    Button mButtonCommit;

    //进度条
    private AlertDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_clue);

        ButterKnife.bind(this);

        initDialog();

        //返回上级页面
        mImageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //提交线索
        mButtonCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commitClue();
            }
        });


        //自助推荐入驻
        mTextRecommendSelf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PostClueActivity.this, WebActivity.class);
                intent.putExtra("url", "https://site.example/xmx/seller/enrollProd");
                startActivity(intent);
            }
        });
    }

    //提交线索到云服务器
    private void commitClue() {
        // Fields are checked in order, so with both empty only the shop-name toast appears; text
        // made only of spaces counts as filled.
        if (TextUtils.isEmpty(mEditShopName.getText().toString())) {
            ToastUtil.toast(this, "请输入推荐对象");
        } else if (TextUtils.isEmpty(mEditReason.getText().toString())) {
            ToastUtil.toast(this, "请输入推荐理由");
        } else {
            // The dialog cannot be cancelled, so it blocks input until the save callback dismisses
            // it.
            dialog.show();
            final AVObject clue = new AVObject("Clue");
            // This needs a signed-in user; the shop name is stored in desc and the reason in
            // comment.
            clue.put("userId", AVUser.getCurrentUser().getObjectId());
            clue.put("desc", mEditShopName.getText().toString());
            clue.put("comment", mEditReason.getText().toString());
            clue.saveInBackground(new SaveCallback() {
                @Override
                public void done(AVException e) {
                    // The dialog is dismissed on both paths; on failure the activity stays open
                    // with the typed text kept for a retry.
                    dialog.dismiss();
                    if (e == null) {
                        ToastUtil.toast(PostClueActivity.this, "感谢你提供信息");
                        finish();
                    } else {
                        ToastUtil.toast(PostClueActivity.this, "提交失败，请稍后重试");
                    }
                }
            });

        }
    }

    private void initDialog() {
        // Built with the dialog style and the dialog_progress layout; setCancelable(false) stops
        // the back key from closing it mid-save.
        dialog = new AlertDialog.Builder(this, R.style.dialog).create();

        View dialogView = View.inflate(this, R.layout.dialog_progress, null);

        dialog.setView(dialogView);
        dialog.setCancelable(false);
    }

}
