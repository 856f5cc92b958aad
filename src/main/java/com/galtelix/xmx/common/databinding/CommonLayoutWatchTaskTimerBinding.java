// Generated-style data binding class (what the data-binding compiler would make for
// res/layout/common_layout_watch_task_timer.xml), committed by hand.
package com.galtelix.xmx.common.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Views of the watch-task badge: the seconds-left text.
 */
@SuppressWarnings("unchecked")
public abstract class CommonLayoutWatchTaskTimerBinding extends ViewDataBinding {

    @NonNull
    public final TextView tvSecond;

    public CommonLayoutWatchTaskTimerBinding(Object bindingComponent, View root, int localFieldCount
        , TextView tvSecond
        ) {
        super(bindingComponent, root, localFieldCount);
        this.tvSecond = tvSecond;
    }

}
