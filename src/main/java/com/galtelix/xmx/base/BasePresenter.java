package com.galtelix.xmx.base;

/**
 * Stands in for the project's missing BasePresenter: the base of the old MVP presenters. It keeps
 * the view between attachView and detachView; getMvpView returns null once it is detached.
 */
public abstract class BasePresenter<V extends BaseView> implements Presenter<V> {

    private V mMvpView;

    @Override
    public void attachView(V mvpView) {
        mMvpView = mvpView;
    }

    @Override
    public void detachView() {
        mMvpView = null;
    }

    public V getMvpView() {
        return mMvpView;
    }
}
