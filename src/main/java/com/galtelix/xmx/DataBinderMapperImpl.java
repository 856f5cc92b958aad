// Generated-style class (what the data-binding compiler would make), committed by hand: the app's
// mapper from data-binding layouts to their *BindingImpl classes.
package com.galtelix.xmx;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.galtelix.xmx.common.databinding.CommonLayoutWatchTaskTimerBindingImpl;

import java.lang.Object;
import java.lang.String;
import java.util.HashMap;

/**
 * Only layouts that exist under res/layout and whose binding compiles are listed. An unknown
 * layout gives null, and DataBindingUtil then returns null.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    private static final int LAYOUT_COMMONLAYOUTWATCHTASKTIMER = 1;
    private static final int LAYOUT_COMMONPOPUPDEFAULTBOTTOM = 2;
    private static final int LAYOUT_COMMONPOPUPDEFAULT = 3;
    private static final int LAYOUT_COMMONPOPUPGETDOGFOOD = 4;
    private static final int LAYOUT_CIRCLEPOPUPPUBLISH = 5;

    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(5);

    static {
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.galtelix.xmx.R.layout.common_layout_watch_task_timer, LAYOUT_COMMONLAYOUTWATCHTASKTIMER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.galtelix.xmx.R.layout.common_popup_default_bottom, LAYOUT_COMMONPOPUPDEFAULTBOTTOM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.galtelix.xmx.R.layout.common_popup_default, LAYOUT_COMMONPOPUPDEFAULT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.galtelix.xmx.R.layout.common_popup_get_dog_food, LAYOUT_COMMONPOPUPGETDOGFOOD);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.galtelix.xmx.R.layout.circle_popup_publish, LAYOUT_CIRCLEPOPUPPUBLISH);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if (localizedLayoutId > 0) {
            final Object tag = view.getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch (localizedLayoutId) {
                case LAYOUT_COMMONLAYOUTWATCHTASKTIMER: {
                    if ("layout/common_layout_watch_task_timer_0".equals(tag)) {
                        return new CommonLayoutWatchTaskTimerBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for common_layout_watch_task_timer is invalid. Received: " + tag);
                }
                case LAYOUT_COMMONPOPUPDEFAULTBOTTOM: {
                    if ("layout/common_popup_default_bottom_0".equals(tag)) {
                        return new com.galtelix.xmx.common.databinding.CommonPopupDefaultBottomBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for common_popup_default_bottom is invalid. Received: " + tag);
                }
                case LAYOUT_COMMONPOPUPDEFAULT: {
                    if ("layout/common_popup_default_0".equals(tag)) {
                        return new com.galtelix.xmx.common.databinding.CommonPopupDefaultBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for common_popup_default is invalid. Received: " + tag);
                }
                case LAYOUT_COMMONPOPUPGETDOGFOOD: {
                    if ("layout/common_popup_get_dog_food_0".equals(tag)) {
                        return new com.galtelix.xmx.common.databinding.CommonPopupGetDogFoodBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for common_popup_get_dog_food is invalid. Received: " + tag);
                }
                case LAYOUT_CIRCLEPOPUPPUBLISH: {
                    if ("layout/circle_popup_publish_0".equals(tag)) {
                        return new com.galtelix.xmx.circle.databinding.CirclePopupPublishBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for circle_popup_publish is invalid. Received: " + tag);
                }
            }
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // No listed layout has a <merge> root.
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
        return tmpVal == null ? 0 : tmpVal;
    }

    @Override
    public String convertBrIdToString(int localId) {
        return InnerBrLookup.sKeys.get(localId);
    }

    private static class InnerBrLookup {
        static final SparseArray<String> sKeys = new SparseArray<String>(1);

        static {
            sKeys.put(0, "_all");
        }
    }

    private static class InnerLayoutIdLookup {
        static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(5);

        static {
            sKeys.put("layout/common_layout_watch_task_timer_0", com.galtelix.xmx.R.layout.common_layout_watch_task_timer);
            sKeys.put("layout/common_popup_default_bottom_0", com.galtelix.xmx.R.layout.common_popup_default_bottom);
            sKeys.put("layout/common_popup_default_0", com.galtelix.xmx.R.layout.common_popup_default);
            sKeys.put("layout/common_popup_get_dog_food_0", com.galtelix.xmx.R.layout.common_popup_get_dog_food);
            sKeys.put("layout/circle_popup_publish_0", com.galtelix.xmx.R.layout.circle_popup_publish);
        }
    }
}
