// Stand-in for the LeanCloud Android SDK (cn.leancloud.android:avoscloud-sdk), which no registry here serves;
// written from the app's calls.
package com.avos.avoscloud;

import java.util.List;

/**
 * Called on the main thread with the matching objects, or with a null list and the error.
 */
public abstract class FindCallback<T extends AVObject> {
    public abstract void done(List<T> list, AVException e);
}
