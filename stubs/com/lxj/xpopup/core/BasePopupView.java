// Stand-in for XPopup (com.lxj:xpopup), which no registry here serves; written from the app's calls.
package com.lxj.xpopup.core;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.activity.ComponentActivity;
import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.interfaces.XPopupCallback;

/**
 * A popup: a full-window layer added to the activity's decor view, dimmed when hasShadowBg, holding
 * the popup content (the implementation layout, getImplLayoutId()). show() adds it and animates it
 * in, dismiss() animates it out and removes it. Calls onCreate() once (first show), beforeShow(),
 * onShow() (after the show animation), beforeDismiss(), onDismiss() (after removal), and onDestroy()
 * (after dismissal when isDestroyOnDismiss, or when the activity is destroyed), each followed by the
 * same method of popupInfo.xPopupCallback. It is a LifecycleOwner: CREATED after onCreate, RESUMED
 * while shown, CREATED again once dismissed, DESTROYED when destroyed.
 */
public abstract class BasePopupView extends FrameLayout implements LifecycleOwner {
    static final int ANIMATION_DURATION = 300;
    private static final int SHADOW_COLOR = 0x7F000000;

    private static final int DISMISSED = 0;
    private static final int SHOWING = 1;
    private static final int SHOWN = 2;
    private static final int DISMISSING = 3;

    public PopupInfo popupInfo = new PopupInfo();
    /** Run once after the coming dismissal, see dismissWith(Runnable). */
    protected Runnable dismissWithRunnable;

    private final LifecycleRegistry lifecycleRegistry = new LifecycleRegistry(this);
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final FrameLayout contentView;
    private int status = DISMISSED;
    private boolean created;
    private boolean destroyed;
    private boolean animateOnLayout;
    private Activity activity;
    private OnBackPressedCallback backCallback;
    private ValueAnimator shadowAnimator;

    private final Runnable afterShowTask = () -> {
        if (status != SHOWING) return;
        status = SHOWN;
        doAfterShow();
    };
    private final Runnable afterDismissTask = this::doAfterDismiss;
    private final Runnable dismissTask = this::dismiss;

    private final LifecycleEventObserver hostObserver = (source, event) -> {
        if (event == Lifecycle.Event.ON_DESTROY) {
            removeFromWindow();
            status = DISMISSED;
            destroy();
        }
    };

    public BasePopupView(Context context) {
        super(context);
        contentView = new SizedFrame(context);
        contentView.setClickable(true);
        addView(contentView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // A click that reaches this layer fell outside the content.
        setOnClickListener(v -> {
            if (status == SHOWN && popupInfo.isDismissOnTouchOutside) dismiss();
        });
        ViewCompat.setOnApplyWindowInsetsListener(this, (v, insets) -> {
            int ime = insets.getInsets(WindowInsetsCompat.Type.ime()).bottom;
            setPadding(0, 0, 0, popupInfo != null && popupInfo.isMoveUpToKeyboard ? ime : 0);
            return insets;
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return (popupInfo == null || !popupInfo.isClickThrough) && super.onTouchEvent(event);
    }

    /** Layout of the popup's content; 0 when the popup builds it in code. */
    protected int getImplLayoutId() {
        return 0;
    }

    /** Largest width of a content whose layout width is wrap_content or match_parent (as in XPopup), in px; 0 for no limit. */
    protected int getMaxWidth() {
        return popupInfo.maxWidth;
    }

    /** Exact width of the content in px; 0 to let the content measure itself. */
    protected int getPopupWidth() {
        return 0;
    }

    /** Exact height of the content in px; 0 to let the content measure itself. */
    protected int getPopupHeight() {
        return 0;
    }

    /** The content built from getImplLayoutId(), or null before the first show. */
    public View getPopupImplView() {
        return contentView.getChildCount() > 0 ? contentView.getChildAt(0) : null;
    }

    /** The container the content sits in. */
    public View getPopupContentView() {
        return contentView;
    }

    /** Called once, on the first show, after the content is built. */
    protected void onCreate() {
    }

    protected void beforeShow() {
    }

    /** Called when the show animation has ended. */
    protected void onShow() {
    }

    protected void beforeDismiss() {
    }

    /** Called when the popup has been removed. */
    protected void onDismiss() {
    }

    /** Called when the popup is destroyed. */
    public void onDestroy() {
    }

    /** Called when the show animation has ended; calls onShow() and the callback, then focuses. */
    protected void doAfterShow() {
        onShow();
        if (popupInfo.xPopupCallback != null) popupInfo.xPopupCallback.onShow(this);
        focusAndSoftInput();
    }

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        return lifecycleRegistry;
    }

    public BasePopupView show() {
        if (status == SHOWING || status == SHOWN) return this;
        if (status == DISMISSING) {
            handler.removeCallbacks(afterDismissTask);
            doAfterDismiss();
        }
        if (destroyed) {
            throw new IllegalStateException("This popup was destroyed (isDestroyOnDismiss); create a new one to show it again.");
        }
        Activity host = findActivity(getContext());
        if (host == null) throw new IllegalArgumentException("A popup must be created with an Activity context.");
        if (host.isFinishing() || host.isDestroyed()) return this;
        activity = host;
        ViewGroup decor = (ViewGroup) host.getWindow().getDecorView();
        removeFromWindow();
        decor.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        status = SHOWING;
        if (!created) {
            created = true;
            if (getImplLayoutId() != 0) {
                View impl = LayoutInflater.from(getContext()).inflate(getImplLayoutId(), contentView, false);
                contentView.addView(impl);
            }
            lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
            onCreate();
            if (popupInfo.xPopupCallback != null) popupInfo.xPopupCallback.onCreated(this);
            if (host instanceof LifecycleOwner) ((LifecycleOwner) host).getLifecycle().addObserver(hostObserver);
            // onCreate() may already have dismissed it.
            if (status != SHOWING) return this;
        }
        LayoutParams lp = (LayoutParams) contentView.getLayoutParams();
        placeContent(lp);
        contentView.setLayoutParams(lp);
        setBackgroundColor(Color.TRANSPARENT);
        listenBack(host);
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
        beforeShow();
        if (popupInfo.xPopupCallback != null) popupInfo.xPopupCallback.beforeShow(this);
        contentView.setAlpha(0f);
        animateOnLayout = true;
        requestLayout();
        return this;
    }

    public void dismiss() {
        handler.removeCallbacks(dismissTask);
        if (status != SHOWING && status != SHOWN) return;
        handler.removeCallbacks(afterShowTask);
        animateOnLayout = false;
        status = DISMISSING;
        hideSoftInput();
        beforeDismiss();
        if (popupInfo.xPopupCallback != null) popupInfo.xPopupCallback.beforeDismiss(this);
        animateShadow(false);
        animateContent(contentView, false, ANIMATION_DURATION);
        handler.postDelayed(afterDismissTask, ANIMATION_DURATION);
    }

    /** Dismisses, then runs the given task once the popup is gone. */
    public void dismissWith(Runnable runnable) {
        dismissWithRunnable = runnable;
        dismiss();
    }

    /** Dismisses after the given delay in ms. */
    public void delayDismiss(long delay) {
        handler.removeCallbacks(dismissTask);
        handler.postDelayed(dismissTask, delay);
    }

    /** Closes the soft input when it is open, otherwise dismisses. */
    public void smartDismiss() {
        WindowInsetsCompat insets = ViewCompat.getRootWindowInsets(this);
        if (insets != null && insets.isVisible(WindowInsetsCompat.Type.ime()) && findFocus() != null) {
            hideSoftInput();
        } else {
            dismiss();
        }
    }

    /** Removes the popup at once if shown and ends its life: ON_DESTROY, then onDestroy(). */
    public void destroy() {
        if (destroyed) return;
        if (status != DISMISSED) {
            handler.removeCallbacksAndMessages(null);
            removeFromWindow();
            status = DISMISSED;
        }
        destroyed = true;
        if (activity instanceof LifecycleOwner) ((LifecycleOwner) activity).getLifecycle().removeObserver(hostObserver);
        if (created) lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
        onDestroy();
        popupInfo.atView = null;
        activity = null;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (status == SHOWING || status == SHOWN) positionContent(contentView);
        if (animateOnLayout) {
            animateOnLayout = false;
            animateShadow(true);
            animateContent(contentView, true, ANIMATION_DURATION);
            handler.postDelayed(afterShowTask, ANIMATION_DURATION);
        }
    }

    /** Size and gravity of the content in this layer; each popup type sets its own. */
    void placeContent(LayoutParams lp) {
        lp.width = LayoutParams.WRAP_CONTENT;
        lp.height = LayoutParams.WRAP_CONTENT;
        lp.gravity = android.view.Gravity.CENTER;
    }

    /** Lays the content out again at its place after the layer's layout (anchored popups). */
    void positionContent(View content) {
    }

    /** The animation used when popupInfo.popupAnimation is null. */
    PopupAnimation defaultAnimation() {
        return null;
    }

    /** Runs the show (in) or dismiss (out) animation of the content. */
    void animateContent(View content, boolean in, int duration) {
        PopupAnimation animation = popupInfo.popupAnimation != null ? popupInfo.popupAnimation : defaultAnimation();
        float w = content.getWidth();
        float h = content.getHeight();
        content.animate().cancel();
        float fromScale = 1f;
        float fromTranslationY = 0f;
        float fromAlpha = 0f;
        if (animation != null) {
            switch (animation) {
                case ScaleAlphaFromCenter:
                    content.setPivotX(w / 2);
                    content.setPivotY(h / 2);
                    fromScale = 0.85f;
                    break;
                case ScrollAlphaFromTop:
                    content.setPivotX(w / 2);
                    content.setPivotY(0);
                    fromScale = 0f;
                    break;
                case ScrollAlphaFromLeftTop:
                    content.setPivotX(0);
                    content.setPivotY(0);
                    fromScale = 0f;
                    break;
                case ScrollAlphaFromRightTop:
                    content.setPivotX(w);
                    content.setPivotY(0);
                    fromScale = 0f;
                    break;
                case TranslateFromBottom:
                    fromTranslationY = getHeight() - content.getTop();
                    fromAlpha = 1f;
                    break;
                case TranslateAlphaFromBottom:
                    fromTranslationY = getHeight() - content.getTop();
                    break;
            }
        }
        if (in) {
            content.setScaleX(fromScale);
            content.setScaleY(fromScale);
            content.setTranslationY(fromTranslationY);
            content.setAlpha(fromAlpha);
            content.animate().scaleX(1f).scaleY(1f).translationY(0f).alpha(1f).setDuration(duration).start();
        } else {
            content.animate().scaleX(fromScale).scaleY(fromScale).translationY(fromTranslationY)
                    .alpha(fromAlpha).setDuration(duration).start();
        }
    }

    private void animateShadow(boolean in) {
        if (shadowAnimator != null) shadowAnimator.cancel();
        if (!popupInfo.hasShadowBg) {
            setBackgroundColor(Color.TRANSPARENT);
            return;
        }
        shadowAnimator = in ? ValueAnimator.ofArgb(Color.TRANSPARENT, SHADOW_COLOR)
                : ValueAnimator.ofArgb(SHADOW_COLOR, Color.TRANSPARENT);
        shadowAnimator.addUpdateListener(a -> setBackgroundColor((Integer) a.getAnimatedValue()));
        shadowAnimator.setDuration(ANIMATION_DURATION);
        shadowAnimator.start();
    }

    private void doAfterDismiss() {
        if (status != DISMISSING) return;
        removeFromWindow();
        status = DISMISSED;
        if (backCallback != null) {
            backCallback.remove();
            backCallback = null;
        }
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        onDismiss();
        if (popupInfo.xPopupCallback != null) popupInfo.xPopupCallback.onDismiss(this);
        if (dismissWithRunnable != null) {
            Runnable r = dismissWithRunnable;
            dismissWithRunnable = null;
            r.run();
        }
        if (popupInfo.isDestroyOnDismiss) destroy();
    }

    private void listenBack(Activity host) {
        if (host instanceof ComponentActivity) {
            if (backCallback != null) backCallback.remove();
            backCallback = new OnBackPressedCallback(true) {
                @Override
                public void handleOnBackPressed() {
                    onBackPressedInPopup();
                }
            };
            ((ComponentActivity) host).getOnBackPressedDispatcher().addCallback(backCallback);
        } else {
            setFocusableInTouchMode(true);
            setOnKeyListener((v, keyCode, event) -> {
                if (keyCode != KeyEvent.KEYCODE_BACK) return false;
                if (event.getAction() == KeyEvent.ACTION_UP) onBackPressedInPopup();
                return true;
            });
        }
    }

    private void onBackPressedInPopup() {
        if (status != SHOWN && status != SHOWING) return;
        if (popupInfo.xPopupCallback != null && popupInfo.xPopupCallback.onBackPressed(this)) return;
        if (popupInfo.isDismissOnBackPressed) dismiss();
    }

    private void focusAndSoftInput() {
        EditText editText = findEditText(getPopupImplView());
        if (editText != null && (popupInfo.autoFocusEditText || popupInfo.autoOpenSoftInput)) {
            editText.requestFocus();
            if (popupInfo.autoOpenSoftInput) {
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
            }
        } else if (popupInfo.isRequestFocus) {
            setFocusableInTouchMode(true);
            requestFocus();
        }
    }

    private void hideSoftInput() {
        View focused = findFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && getWindowToken() != null) imm.hideSoftInputFromWindow(getWindowToken(), 0);
        if (focused != null) focused.clearFocus();
    }

    private void removeFromWindow() {
        if (getParent() instanceof ViewGroup) ((ViewGroup) getParent()).removeView(this);
    }

    private static EditText findEditText(View view) {
        if (view instanceof EditText && view.getVisibility() == VISIBLE) return (EditText) view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                EditText found = findEditText(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * The content container: honours getPopupWidth/getPopupHeight and getMaxWidth (up to which a match_parent content
     * fills); a content of a fixed layout width keeps it, as getMaxWidth limits only wrap or match widths in XPopup.
     */
    private class SizedFrame extends FrameLayout {
        SizedFrame(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = getPopupWidth();
            int height = getPopupHeight();
            int maxWidth = getMaxWidth();
            if (width > 0) {
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            } else if (maxWidth > 0 && MeasureSpec.getSize(widthMeasureSpec) > maxWidth
                    && (getPopupImplView() == null || getPopupImplView().getLayoutParams().width < 0)) {
                View impl = getPopupImplView();
                int mode = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY
                    || impl != null && impl.getLayoutParams().width == LayoutParams.MATCH_PARENT ? MeasureSpec.EXACTLY : MeasureSpec.AT_MOST;
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(maxWidth, mode);
            }
            if (height > 0) heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
