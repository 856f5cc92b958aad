// Stand-in for the LeanCloud Android SDK (cn.leancloud.android:avoscloud-sdk), which no registry here serves;
// written from the app's calls.
package com.avos.avoscloud;

/**
 * Called on the main thread when the operation ends; e is null on success.
 */
public abstract class UpdatePasswordCallback {
    public abstract void done(AVException e);
}
