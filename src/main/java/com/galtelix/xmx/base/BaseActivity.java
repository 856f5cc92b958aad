package com.galtelix.xmx.base;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.gyf.immersionbar.ImmersionBar;

/**
 * Stands in for the project's missing BaseActivity: the base of the old screens that set their own
 * content view and bind it with ButterKnife. Like BaseMvpActivity, it gives them the dark status
 * bar text, without a presenter.
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Dark status bar text; the 0.2 alpha is used where dark text is not supported.
        ImmersionBar.with(this)
                .statusBarDarkFont(true, 0.2f)
                .init();
    }
}
