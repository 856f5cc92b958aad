/*
 * Builds the mine tab: a user row that shows the signed-in username or a default label, and one
 * row per screen, each wired through open. A screen marked as needing a user shows the bottom
 * login popup instead while AVUser has no current user; the popup's button closes it and opens
 * LoginActivity. The view is inflated once and reused, and the name is refreshed on every onResume
 * so that a login or rename made elsewhere shows on return.
 */
package com.galtelix.xmx.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.avos.avoscloud.AVUser;
import com.galtelix.xmx.R;
import com.galtelix.xmx.login.LoginActivity;
import com.galtelix.xmx.message.MessageActivity;
import com.galtelix.xmx.setting.SettingActivity;
import com.galtelix.xmx.ui.MainActivity;
import com.galtelix.xmx.widght.LoginPopupWindow;

/**
 * Stands in for the old app's missing mine tab: the user row (the signed-in name, else a login
 * prompt that opens the login popup) and a row for each old mine screen. Screens that need a user
 * open the login popup while nobody is signed in.
 */
public class MineFragment extends Fragment implements MineView {

    private View mView;
    private RelativeLayout mItemUser;
    private TextView mTextUserName;
    private LoginPopupWindow mLoginPopupWindow;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Later onCreateView calls return the cached view, so the listeners are attached only
        // once.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_mine, container, false);
            mItemUser = mView.findViewById(R.id.item_user);
            mTextUserName = mView.findViewById(R.id.text_user_name);
            mLoginPopupWindow = new LoginPopupWindow(getActivity(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mLoginPopupWindow.dismiss();
                    // needsUser is false here, since LoginActivity is the screen a signed-out user
                    // has to reach.
                    open(LoginActivity.class, false);
                }
            });
            mItemUser.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap by a signed-in user does nothing.
                    if (AVUser.getCurrentUser() == null) {
                        showLoginPopupWindow();
                    }
                }
            });
            row(R.id.item_like, LikeActivity.class, true);
            row(R.id.item_message, MessageActivity.class, true);
            row(R.id.item_my_want, MyWantActivity.class, true);
            row(R.id.item_recommend, MyRecommendActivity.class, true);
            row(R.id.item_seller_prod, SellerProdActivity.class, true);
            // The diag and setting rows open even when nobody is signed in.
            row(R.id.item_diag, DiagActivity.class, false);
            row(R.id.item_feedback, FeedbackActivity.class, true);
            row(R.id.item_setting, SettingActivity.class, false);
        }
        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();
        AVUser user = AVUser.getCurrentUser();
        // Runs on every return to the tab; with no user, the od_text_user_name string is shown.
        mTextUserName.setText(user != null ? user.getUsername() : getString(R.string.od_text_user_name));
    }

    private void row(int id, final Class<?> screen, final boolean needsUser) {
        mView.findViewById(id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open(screen, needsUser);
            }
        });
    }

    private void open(Class<?> screen, boolean needsUser) {
        // For example, tapping the like row while signed out shows the popup and starts nothing.
        if (needsUser && AVUser.getCurrentUser() == null) {
            showLoginPopupWindow();
            return;
        }
        startActivity(new Intent(getActivity(), screen));
        // Called right after startActivity so the new screen opens with these enter and exit
        // animations.
        getActivity().overridePendingTransition(R.anim.activity_in_right, R.anim.activity_out_right);
    }

    @Override
    public LoginPopupWindow getLoginPopupWindow() {
        return mLoginPopupWindow;
    }

    @Override
    public MainActivity getMainActivity() {
        return (MainActivity) getActivity();
    }

    @Override
    public RelativeLayout getItemUser() {
        return mItemUser;
    }

    @Override
    public void showLoginPopupWindow() {
        // Shown at the bottom centre of the tab's root view, with no offset.
        mLoginPopupWindow.showAtLocation(mView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }
}
