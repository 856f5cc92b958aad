/*
 * When an animation starts, passes the event on to the bar's OooOo listener, then moves the
 * FloatingActionButton that OooOO0 returns, if any, to the horizontal offset BottomAppBar.OooO0OO
 * computes for that bar.
 */
package app.ui.bottombar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class BottomBarAnimatorListener extends AnimatorListenerAdapter {

    public final BottomAppBar bottomBar; // 通过构造函数初始化，只给赋值

    public BottomBarAnimatorListener(BottomAppBar bar) {
        bottomBar = bar; // 初始化
    }

    /**
     * Only the start is handled; other lifecycle callbacks keep AnimatorListenerAdapter's empty
     * defaults.
     */
    @Override
    public void onAnimationStart(Animator animation) {
        // 转发给BottomAppBar中的动画监听器
        bottomBar.OooOo.onAnimationStart(animation);

        FloatingActionButton fab = bottomBar.OooOO0();
        // 是否为空
        if (fab != null) {
            fab.setTranslationX(BottomAppBar.OooO0OO(bottomBar));
        }
    }
}
