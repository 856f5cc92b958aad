/*
 * Drives the settings screen: it wires clicks on the logout, change-password and clear-cache rows,
 * and manages a bottom popup with set-password and logout choices. Showing the popup starts a
 * worker thread that steps a shared alpha value down, and dismissing it starts one that steps
 * alpha back up. Each step posts the value to the view's handler as message 1, and a shared
 * counter lets a newer fade stop an older one. start() must run before any click, because it fills
 * every field that the listeners use from the view. A background query to the cloud backend
 * decides whether the popup offers the set-password entry.
 */
package com.galtelix.xmx.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.FindCallback;
import com.orhanobut.logger.Logger;
import com.galtelix.xmx.R;
import com.galtelix.xmx.base.BasePresenter;
import com.galtelix.xmx.util.DataCleanUtil;
import com.galtelix.xmx.widght.LogoutPopupWindow;
import com.galtelix.xmx.widght.MineItem;

import java.util.List;

public class SettingPresenter extends BasePresenter<SettingView> {

    /**
     * Shared by the fade-out and fade-in threads; volatile so a thread that starts later sees the
     * value the last fade left, which is why a fade can resume from part way.
     */
    private volatile float alpha = 1.0f;
    /**
     * Token for the current fade: each new fade takes ++fadeId, and a running thread exits on its
     * next step once the token no longer matches its own.
     */
    private volatile int fadeId;
    private final float alphaSet = 0.3f;
    private LogoutPopupWindow mPopupWindow;
    private SettingView mView;
    private Handler mHandler;
    private MineItem logoutItem;
    private MineItem resetPasswordItem;
    private RelativeLayout clearCacheItem;
    private Context mContext;

    public SettingPresenter(Context context) {
        mContext = context;
    }

    @Override
    public void start() {
        initData();
    }

    private void initData() {
        mView = getMvpView();
        mHandler = mView.getHandler();
        logoutItem = mView.getLogoutItem();
        clearCacheItem = mView.getClearCacheItem();
        resetPasswordItem = mView.getResetPasswordItem();
        // itemsOnClick is a field initializer, so it is already set when this runs, even though it
        // is declared further down.
        mPopupWindow = new LogoutPopupWindow(mContext, itemsOnClick);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Fades back in on a worker thread in 0.01 steps every 2 ms. From 0.3 that is
                // about 70 steps, roughly 140 ms. It stops at the first value at or above 1.0,
                // or as soon as a newer fade starts.
                final int id = ++fadeId;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        while (alpha < 1.0f) {
                            try {
                                Thread.sleep(2);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            // Holding the presenter lock keeps the token check and the alpha step
                            // together, so a thread that has just been replaced cannot apply one
                            // more step after the newer fade has begun.
                            synchronized (SettingPresenter.this) {
                                if (id != fadeId) {
                                    break;
                                }
                                Message msg = mHandler.obtainMessage();
                                msg.what = 1;
                                alpha = alpha + 0.01f;
                                msg.obj = alpha;
                                mHandler.sendMessage(msg);
                            }
                        }
                    }
                }).start();
            }
        });

        // The set-password entry is hidden when a UserProfile row exists for this user id, or when
        // the user has no mobile number; for example, a user with a profile row and a number still
        // loses the entry. On a query error the message is only logged and the entry stays
        // visible.
        if (AVUser.getCurrentUser() != null) {
            String userId = AVUser.getCurrentUser().getObjectId();
            AVQuery<AVObject> query = new AVQuery<>("UserProfile");
            query.whereEqualTo("userId", userId);
            query.findInBackground(new FindCallback<AVObject>() {
                public void done(List<AVObject> avObjects, AVException e) {
                    // The current user is read again inside the callback because the user may have
                    // logged out while the query was in flight.
                    AVUser user = AVUser.getCurrentUser();
                    if (e == null) {
                        if (user != null && (avObjects.size() > 0 || user.getMobilePhoneNumber() == null || TextUtils.isEmpty(user.getMobilePhoneNumber()))) {
                            mPopupWindow.hideResetPassword();
                        }
                    } else {
                        Logger.e(e.getMessage());
                    }

                }
            });
        }


        logoutItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoginPopupWindow();
            }
        });
        resetPasswordItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mContext.startActivity(new Intent(mContext, ResetPasswordActivity.class));
                mView.getActivity().overridePendingTransition(R.anim.activity_in_right, R.anim.activity_out_right);
            }
        });
        clearCacheItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both views are looked up inside the row itself, so the row layout must contain
                // the progress and text_cache ids.
                ProgressBar progressBar = (ProgressBar) clearCacheItem.findViewById(R.id.progress);
                TextView textView = (TextView) clearCacheItem.findViewById(R.id.text_cache);
                progressBar.setVisibility(View.VISIBLE);
                textView.setVisibility(View.GONE);
                DataCleanUtil.clearAllCache(mContext);
                // Starts empty so that if reading the new size throws, the finally block still
                // restores the views and shows an empty label instead of the old size.
                String cacheSize = "";
                try {
                    cacheSize = DataCleanUtil.getTotalCacheSize(mContext);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    progressBar.setVisibility(View.GONE);
                    textView.setVisibility(View.VISIBLE);
                    textView.setText(cacheSize);
                }


            }
        });

    }

    public void showLoginPopupWindow() {
        // Fades out in 0.01 steps every 1 ms until alpha is at or below 0.3; from 1.0 that is
        // about 70 steps. Taking a new token here stops a fade-in that is still running from an
        // earlier dismiss.
        final int id = ++fadeId;
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (alpha > alphaSet) {
                    try {
                        Thread.sleep(1);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    synchronized (SettingPresenter.this) {
                        if (id != fadeId) {
                            break;
                        }
                        Message msg = mHandler.obtainMessage();
                        msg.what = 1;
                        alpha = alpha - 0.01f;
                        msg.obj = alpha;
                        mHandler.sendMessage(msg);
                    }
                }
            }
        }).start();
        // The popup is shown at once on the calling thread; it does not wait for the fade to
        // finish.
        mPopupWindow.showAtLocation(logoutItem,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Both known choices open or end something and then close the settings screen; the
     * set-password choice also plays the right-slide transition.
     */
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.pop_item_set_password:
                    mContext.startActivity(new Intent(mContext, ResetPasswordActivity.class));
                    mView.getActivity().overridePendingTransition(R.anim.activity_in_right, R.anim.activity_out_right);
                    getMvpView().close();
                    break;
                case R.id.pop_item_logout:
                    AVUser.logOut();
                    getMvpView().close();
                    break;
                default:
                    break;
            }
            // Every click dismisses the popup, which triggers the dismiss listener and starts the
            // fade back to full alpha.
            mPopupWindow.dismiss();

        }

    };

}
