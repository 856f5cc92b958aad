// Stand-in for LoadSir (com.kingja.loadsir:loadsir), which no registry here serves; written from the app's calls.
package com.kingja.loadsir.core;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.kingja.loadsir.callback.Callback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The target (an Activity's content view, or a View) moved into a frame that takes its place in the
 * parent. showCallback puts a state page over it (hiding it unless the page keeps it visible);
 * showSuccess removes the page. Calls from other threads run on the main thread.
 */
public class LoadService<T> {
    private final Context context;
    private final FrameLayout loadLayout;
    private final View successView;
    private final Callback.OnReloadListener onReloadListener;
    private final Map<Class<? extends Callback>, Callback> callbacks = new HashMap<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Callback current;

    LoadService(Object target, Callback.OnReloadListener onReloadListener,
                List<Callback> callbackList, Class<? extends Callback> defaultCallback) {
        View content;
        if (target instanceof Activity) {
            ViewGroup root = ((Activity) target).findViewById(android.R.id.content);
            content = root.getChildAt(0);
        } else if (target instanceof View) {
            content = (View) target;
        } else {
            throw new IllegalArgumentException("LoadSir can only register an Activity or a View, not " + target);
        }
        this.context = content.getContext();
        this.successView = content;
        this.onReloadListener = onReloadListener;
        // Each service gets its own page objects, since a page view belongs to one parent.
        for (Callback callback : callbackList) {
            callbacks.put(callback.getClass(), copy(callback));
        }
        loadLayout = new FrameLayout(context);
        ViewGroup parent = (ViewGroup) content.getParent();
        ViewGroup.LayoutParams params = content.getLayoutParams();
        int index = parent != null ? parent.indexOfChild(content) : -1;
        if (parent != null) parent.removeView(content);
        loadLayout.addView(content, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (parent != null) {
            if (params != null) parent.addView(loadLayout, index, params);
            else parent.addView(loadLayout, index);
        }
        if (defaultCallback != null) showCallback(defaultCallback);
    }

    /** Shows the target's own content again. */
    public void showSuccess() {
        runOnMain(() -> {
            detachCurrent();
            successView.setVisibility(View.VISIBLE);
        });
    }

    /** Shows the registered state page of the given class. */
    public void showCallback(Class<? extends Callback> callback) {
        final Callback page = callbacks.get(callback);
        if (page == null) {
            throw new IllegalArgumentException("The Callback (" + callback.getName() + ") is nonexistent.");
        }
        runOnMain(() -> {
            if (current == page) return;
            detachCurrent();
            View view = page.getRootView(context, onReloadListener);
            if (view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
            loadLayout.addView(view, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            successView.setVisibility(page.getSuccessVisible() ? View.VISIBLE : View.INVISIBLE);
            current = page;
            page.onAttach(context, view);
        });
    }

    private void detachCurrent() {
        if (current == null) return;
        loadLayout.removeView(current.getRootView(context, onReloadListener));
        current.onDetach();
        current = null;
    }

    private void runOnMain(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) task.run();
        else handler.post(task);
    }

    private static Callback copy(Callback callback) {
        try {
            java.lang.reflect.Constructor<? extends Callback> constructor = callback.getClass().getDeclaredConstructor();
            constructor.setAccessible(true);
            Callback copy = constructor.newInstance();
            copy.setSuccessVisible(callback.getSuccessVisible());
            return copy;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Callback " + callback.getClass().getName() + " needs a no-argument constructor", e);
        }
    }
}
