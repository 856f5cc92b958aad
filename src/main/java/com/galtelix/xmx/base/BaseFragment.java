package com.galtelix.xmx.base;

import android.os.Bundle;
import android.view.View;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * Stands in for the project's missing BaseFragment: the fragment side of BaseMvpActivity. The
 * presenter is attached in onCreate, started once the view exists, and detached in onDestroy.
 *
 * @param <V> 是BaseView的子类.
 * @param <P> 是Presenter的实现类.
 */
public abstract class BaseFragment<V extends BaseView, P extends Presenter<V>> extends Fragment {
    /**
     * 初始化presenter
     */
    public abstract P initPresenter();

    protected P presenter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = initPresenter();
        // Unchecked cast: each subclass must implement V itself.
        presenter.attachView((V) this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter looks its views up through the view interface, so it starts only now.
        presenter.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.detachView();
    }
}
