/*
 * Settings screen showing cache size, app version and account items, built on an MVP base whose
 * presenter comes from initPresenter. onCreate binds the views before presenter.start, so the
 * presenter can reach the logout, clear-cache and change-password items through the getter
 * methods. onResume shows or hides the account items from the current user's state each time the
 * screen returns. A Handler lets messages with what 1 change the window alpha, and finish is
 * overridden so that closing plays the left exit animation.
 */
package com.galtelix.xmx.setting;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.avos.avoscloud.AVUser;
import com.galtelix.xmx.R;
import com.galtelix.xmx.base.BaseMvpActivity;
import com.galtelix.xmx.login.BindPhoneActivity;
import com.galtelix.xmx.util.DataCleanUtil;
import com.galtelix.xmx.widght.MineItem;
import com.umeng.analytics.MobclickAgent;

public class SettingActivity extends BaseMvpActivity<SettingView, SettingPresenter> implements SettingView {


    @BindView(R.id.image_back)
    RelativeLayout mImageBack;
    @BindView(R.id.item_change_password)
    MineItem mItemChangePassword;
    @BindView(R.id.item_bind_phone)
    MineItem mItemBindPhone;
    @BindView(R.id.item_logout)
    MineItem mItemLogout;
    @BindView(R.id.item_clear_cache)
    RelativeLayout mItemClearCache;
    @BindView(R.id.text_cache)
    TextView mTextCache;
    @BindView(R.id.progress)
    ProgressBar mProgress;
    @BindView(R.id.text_edition)
    TextView mTextEdition;
    /**
     * Bound to the looper of the thread that creates the activity. Only what 1 is handled, and its
     * obj must be a Float or the cast throws.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    setBackgroundAlpha((Float) msg.obj);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ButterKnife.bind(this);
        // Runs after ButterKnife.bind, so the views returned by the getters are already bound.
        presenter.start();
        // Stays empty when the size lookup throws, so the cache label then shows nothing.
        String size = "";
        try {
            size = DataCleanUtil.getTotalCacheSize(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The size is read synchronously above, so the progress bar is hidden straight away.
        mProgress.setVisibility(View.GONE);
        mTextCache.setVisibility(View.VISIBLE);
        mTextCache.setText(size);

        mImageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mItemBindPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SettingActivity.this,BindPhoneActivity.class));
            }
        });
        setEdition();
    }

    private void setEdition() {
        try {
            PackageManager pm = getPackageManager();
            PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);
            String versionName = pi.versionName;
            int versioncode = pi.versionCode;
            // Shown as name(code). Any failure is ignored and leaves the label as the layout set
            // it.
            mTextEdition.setText("当前版本:" + versionName + "(" + versioncode + ")");
        } catch (Exception e) {
        }
    }


    @Override
    public MineItem getLogoutItem() {
        return mItemLogout;
    }

    @Override
    public RelativeLayout getClearCacheItem() {
        return mItemClearCache;
    }

    @Override
    public MineItem getResetPasswordItem() {
        return mItemChangePassword;
    }


    @Override
    public SettingPresenter initPresenter() {
        return new SettingPresenter(this);
    }


    @Override
    protected void onResume() {
        super.onResume();
        AVUser currentUser = AVUser.getCurrentUser();
        if (currentUser != null) {
            // These checks run again on every resume, so returning from BindPhoneActivity swaps
            // the bind-phone item for change-password without a restart.
            if (currentUser.getMobilePhoneNumber() != null&&!TextUtils.isEmpty(currentUser.getMobilePhoneNumber())) {// 绑定了手机号
                mItemChangePassword.setVisibility(View.VISIBLE);
                mItemBindPhone.setVisibility(View.GONE);
            } else {
                mItemBindPhone.setVisibility(View.VISIBLE);
                mItemChangePassword.setVisibility(View.GONE);
            }
            mItemLogout.setVisibility(View.VISIBLE);
        } else {
            // With no logged-in user, all three account items are hidden.
            mItemChangePassword.setVisibility(View.GONE);
            mItemBindPhone.setVisibility(View.GONE);
            mItemLogout.setVisibility(View.GONE);
        }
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
    public void close() {
        finish();
    }

    /**
     * An alpha of 1.0 is fully opaque and lower values fade the window; FLAG_DIM_BEHIND is added
     * on every call.
     */
    public void setBackgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    @Override
    public SettingActivity getActivity() {
        return this;
    }

    @Override
    public Handler getHandler() {
        return mHandler;
    }

    @Override
    public void finish() {
        // close and the back item both call finish, so both play this animation.
        super.finish();
        overridePendingTransition(R.anim.activity_in_left, R.anim.activity_out_left);
    }
}
