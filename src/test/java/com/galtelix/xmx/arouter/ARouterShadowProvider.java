package com.galtelix.xmx.arouter;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import org.robolectric.internal.ClassTracker;
import org.robolectric.internal.ShadowProvider;

/**
 * Lets ARouter find its route tables under Robolectric, where there is no dex file to scan: shadows
 * ClassUtils.getFileNameByPackageName for every test (no @Config needed) and resets ARouter's statics after
 * each test, as a new process would have them. Registered in META-INF/services.
 */
public class ARouterShadowProvider implements ShadowProvider {

    @Override
    public void reset(ClassTracker tracker) {
        if (tracker.isClassLoaded("com.alibaba.android.arouter.launcher.ARouter")) ShadowARouterClassUtils.reset();
    }

    @Override
    public String[] getProvidedPackageNames() {
        return new String[] {"com.alibaba.android.arouter.utils"};
    }

    @Override
    public Collection<Map.Entry<String, String>> getShadows() {
        return List.of(Map.entry("com.alibaba.android.arouter.utils.ClassUtils", ShadowARouterClassUtils.class.getName()));
    }
}
