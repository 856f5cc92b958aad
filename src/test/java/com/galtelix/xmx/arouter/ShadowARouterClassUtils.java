/*
 * Robolectric shadow that answers ARouter's package-class lookup by scanning the class path, plus
 * a reset that puts ARouter's static fields back to their starting values.
 * getFileNameByPackageName hands the package to classNamesIn with this class's own loader.
 * classNamesIn asks that loader for every location of the package directory and collects the
 * .class names directly inside each, from plain directories and jars alike, in the order found.
 * reset is called between tests by ARouterShadowProvider.
 */
package com.galtelix.xmx.arouter;

import android.content.Context;
import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.thread.DefaultPoolExecutor;
import java.io.File;
import java.io.IOException;
import java.net.JarURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

/**
 * ARouter's ClassUtils lists the classes of a package by scanning the app's dex files; here the class path
 * is listed instead (target/classes holds the app's generated tables and arouter-api's own).
 */
@Implements(className = "com.alibaba.android.arouter.utils.ClassUtils", isInAndroidSdk = false)
public class ShadowARouterClassUtils {

    @Implementation
    protected static Set<String> getFileNameByPackageName(Context context, String packageName) throws IOException {
        // The context is not needed: this class's loader sees both the app's compiled classes and
        // the test class path.
        return classNamesIn(packageName, ShadowARouterClassUtils.class.getClassLoader());
    }

    /** The top-level classes of a package on the class path (directories and jars). */
    static Set<String> classNamesIn(String packageName, ClassLoader loader) throws IOException {
        // A LinkedHashSet lists a class found on two roots once and keeps first-found order.
        Set<String> names = new LinkedHashSet<>();
        // E.g. "a.b.routes" becomes "a/b/routes", the form that getResources and jar entry names
        // use.
        String dir = packageName.replace('.', '/');
        Enumeration<URL> urls = loader.getResources(dir);
        while (urls.hasMoreElements()) {
            URL url = urls.nextElement();
            if ("file".equals(url.getProtocol())) {
                // The URL path is percent-encoded (a space reads as %20), so it is decoded before
                // being used as a file name.
                File[] files = new File(URLDecoder.decode(url.getPath(), StandardCharsets.UTF_8)).listFiles();
                // listFiles gives null when the path is not a readable directory; that root is
                // skipped.
                if (files == null) continue;
                for (File f : files) {
                    String n = f.getName();
                    // Only files directly in the directory are taken; dropping the six characters
                    // of ".class" turns Foo.class into a.b.Foo.
                    if (n.endsWith(".class")) names.add(packageName + "." + n.substring(0, n.length() - 6));
                }
            } else if ("jar".equals(url.getProtocol())) {
                // the JarFile is shared with the class loader: not closed here
                JarFile jar = ((JarURLConnection) url.openConnection()).getJarFile();
                for (Enumeration<JarEntry> e = jar.entries(); e.hasMoreElements(); ) {
                    String n = e.nextElement().getName();
                    // An entry must start with the directory plus '/' and hold no further '/': for
                    // dir "a/b", "a/b/C.class" passes and "a/b/c/D.class" does not.
                    if (n.startsWith(dir + "/") && n.endsWith(".class") && n.indexOf('/', dir.length() + 1) < 0) {
                        // "a/b/C.class" becomes "a.b.C".
                        names.add(n.substring(0, n.length() - 6).replace('/', '.'));
                    }
                }
            }
        }
        return names;
    }

    /** ARouter's statics as a new process has them. */
    public static void reset() {
        try {
            // The fields are written through reflection, since the class exposes no setters for
            // them.
            ReflectionHelpers.setStaticField(ARouter.class, "hasInit", false);
            Class<?> impl = Class.forName("com.alibaba.android.arouter.launcher._ARouter");
            ReflectionHelpers.setStaticField(impl, "hasInit", false);
            ReflectionHelpers.setStaticField(impl, "debuggable", false);
            ReflectionHelpers.setStaticField(impl, "monitorMode", false);
            ReflectionHelpers.setStaticField(impl, "autoInject", false);
            ReflectionHelpers.setStaticField(impl, "interceptorService", null);
            ReflectionHelpers.setStaticField(impl, "executor", DefaultPoolExecutor.getInstance());
            ReflectionHelpers.setStaticField(
                    Class.forName("com.alibaba.android.arouter.core.InterceptorServiceImpl"), "interceptorHasInit", false);
            LogisticsCenter.suspend();
        } catch (ClassNotFoundException e) {
            // reset declares no checked exception, so a missing class is rethrown unchecked and
            // fails the reset.
            throw new IllegalStateException(e);
        }
    }
}
