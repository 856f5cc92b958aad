// Stand-in for the Qiniu Android SDK (com.qiniu:qiniu-android-sdk), which no registry here serves; written from
// the app's calls.
package com.qiniu.android.storage;

/**
 * Extra settings of an upload (mime type, custom variables, progress); none apply to the in-memory
 * bucket, and the app passes none.
 */
public final class UploadOptions {
}
