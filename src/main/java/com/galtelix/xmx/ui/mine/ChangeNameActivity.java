/*
 * Lets the signed-in user change their username. The edit box starts with the "nickName" extra,
 * and save trims the text, checks it, then writes it to the current AVUser in the background. Back
 * and a successful save both finish the screen; a failed save keeps it open with a toast so the
 * user can try again.
 */
package com.galtelix.xmx.ui.mine;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.SaveCallback;
import com.galtelix.xmx.R;
import com.galtelix.xmx.base.BaseActivity;
import com.galtelix.xmx.util.PatternUtil;
import com.galtelix.xmx.util.ToastUtil;

/**
 * Stands in for the old app's missing rename screen: shows the "nickName" extra in an edit box and
 * saves the new name as the signed-in AVUser's username; a name that looks like a phone number is
 * refused, as the callers ask for.
 */
public class ChangeNameActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_name);
        RelativeLayout imageBack = findViewById(R.id.image_back);
        TextView textSave = findViewById(R.id.text_save);
        final EditText editName = findViewById(R.id.edit_name);
        editName.setText(getIntent().getStringExtra("nickName"));
        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        textSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = editName.getText().toString().trim();
                // An empty name, or one that PatternUtil.matchPhone accepts, is turned down with a
                // toast and nothing is saved.
                if (TextUtils.isEmpty(name) || PatternUtil.matchPhone(name)) {
                    ToastUtil.toast(ChangeNameActivity.this, "为了保护隐私，请更改用户名，不要使用手机号");
                    return;
                }
                // The current user is used without a null check, so this screen must only be
                // opened while someone is signed in.
                AVUser user = AVUser.getCurrentUser();
                user.put("username", name);
                user.saveInBackground(new SaveCallback() {
                    @Override
                    public void done(AVException e) {
                        // The callback's exception is null on success, and only then does the
                        // screen close.
                        if (e == null) {
                            ToastUtil.toast(ChangeNameActivity.this, "修改成功");
                            finish();
                        } else {
                            ToastUtil.toast(ChangeNameActivity.this, "修改失败，请稍后重试");
                        }
                    }
                });
            }
        });
    }
}
