/*
 * Presenter lifecycle: BaseMvpActivity attaches on create and detaches on destroy.
 */
package com.galtelix.xmx.base;

public interface Presenter<V extends BaseView> {

    void attachView(V view);
    void start();
    void detachView();

}
