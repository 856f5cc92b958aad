// Stand-in for the LeanCloud Android SDK (cn.leancloud.android:avoscloud-sdk), which no registry here serves;
// written from the app's calls.
package com.avos.avoscloud;

/**
 * Called on the main thread with the object (null when nothing matched), or with the error.
 */
public abstract class GetCallback<T extends AVObject> {
    public abstract void done(T object, AVException e);
}
