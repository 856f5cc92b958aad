// Stand-in for LoadSir (com.kingja.loadsir:loadsir), which no registry here serves; written from the app's calls.
package com.kingja.loadsir.callback;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

/**
 * One state page (loading, empty, error...). Subclasses give its layout in onCreateView(); the page
 * view is built once per LoadService, then onViewCreate is called. A click on the page goes to
 * onReloadEvent and, unless that returns true, to the service's OnReloadListener.
 */
public abstract class Callback {
    private View rootView;
    private boolean successVisible;

    public Callback() {
    }

    /** Layout resource of this state page. */
    protected abstract int onCreateView();

    /** Called once after the page view is inflated. */
    protected void onViewCreate(Context context, View view) {
    }

    /** @return true to consume the click, so the OnReloadListener is not called. */
    protected boolean onReloadEvent(Context context, View view) {
        return false;
    }

    /** Called each time the page is shown. */
    public void onAttach(Context context, View view) {
    }

    /** Called when the page is replaced by another state. */
    public void onDetach() {
    }

    /** Whether the original content stays visible under this page. */
    public boolean getSuccessVisible() {
        return successVisible;
    }

    public void setSuccessVisible(boolean visible) {
        this.successVisible = visible;
    }

    /** The page view, inflated on first use and wired to the reload listener. */
    public View getRootView(Context context, OnReloadListener onReloadListener) {
        if (rootView == null) {
            final View view = LayoutInflater.from(context).inflate(onCreateView(), null);
            view.setOnClickListener(v -> {
                if (onReloadEvent(context, view)) return;
                if (onReloadListener != null) onReloadListener.onReload(v);
            });
            rootView = view;
            onViewCreate(context, view);
        }
        return rootView;
    }

    public interface OnReloadListener {
        void onReload(View v);
    }
}
