package com.galtelix.xmx;

import android.app.Activity;
import androidx.test.platform.app.InstrumentationRegistry;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import org.robolectric.internal.ClassTracker;
import org.robolectric.internal.ShadowProvider;
import org.robolectric.shadows.ShadowLooper;

/**
 * Closes the screens that a test leaves open once it ends, as the system does when a process goes: each activity still
 * alive is destroyed (its observers and view models go with it) and its window removed. A server answer that comes in
 * later, in the next test, then finds no screen to redraw. Registered in META-INF/services, so every test passes here.
 */
public class ScreenCloser implements ShadowProvider {

    @Override
    public void reset(ClassTracker tracker) {
        if (!tracker.isClassLoaded("androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry")) return;
        List<Activity> open = new ArrayList<>();
        for (Stage stage : List.of(Stage.CREATED, Stage.STARTED, Stage.RESUMED, Stage.PAUSED, Stage.STOPPED, Stage.RESTARTED))
            open.addAll(ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(stage));
        for (Activity activity : open) {
            try {
                InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(activity);
                if (activity.getWindow().getDecorView().isAttachedToWindow())
                    activity.getWindowManager().removeViewImmediate(activity.getWindow().getDecorView());
            } catch (RuntimeException e) {
                System.err.println("ScreenCloser: " + activity + ": " + e);
            }
        }
        ShadowLooper.idleMainLooper();
    }

    @Override
    public String[] getProvidedPackageNames() {
        return new String[0];
    }

    @Override
    public Collection<Map.Entry<String, String>> getShadows() {
        return List.of();
    }
}
