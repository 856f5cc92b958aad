/*
 * Base activity for MVP screens. onCreate builds a progress dialog, gets the presenter from the
 * subclass and attaches this activity as its view, then sets dark status bar icons. onDestroy
 * detaches the view, and finish adds a slide animation.
 */
package com.galtelix.xmx.base;

import android.app.AlertDialog;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import android.view.View;

import com.gyf.immersionbar.ImmersionBar;
import com.galtelix.xmx.R;

/**
 * @param <V> 是BaseView的子类.
 * @param <P> 是Presenter的实现类.
 */
public abstract class BaseMvpActivity<V extends BaseView, P extends Presenter<V>> extends AppCompatActivity {
    /**
     * 初始化presenter
     */
    public abstract P initPresenter();

    protected P presenter;

    public AlertDialog dialog;

    /**
     * 沉浸状态栏
     **/
    private ImmersionBar mImmersionBar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initProgressDialog();
        // initPresenter must return a non-null presenter, because it is dereferenced on the next
        // line and again in onDestroy.
        presenter = initPresenter();
        // The cast is unchecked, so each subclass must itself implement V; erasure means nothing
        // verifies it here.
        presenter.attachView((V) this);
        mImmersionBar = ImmersionBar.with(this)
                .statusBarDarkFont(true, 0.2f);
        mImmersionBar.init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detachView();
        // ImmersionBar 3 releases itself with the activity (no destroy()).
    }

    private void initProgressDialog() {
        dialog = new AlertDialog.Builder(this, R.style.dialog).create();
        View view = View.inflate(this, R.layout.dialog_progress, null);
        dialog.setView(view);
        dialog.setCancelable(false);
    }

    /***统一重写返回方法*/
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.activity_in_left, R.anim.activity_out_left);
    }
}
