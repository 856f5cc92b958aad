// Stands in for the app's missing ImageUploadTask: the unboxing editor's image upload, the same upload as UploadImageTask
// (path, error(message), storage key, success()).
package com.galtelix.xmx.common.util

typealias ImageUploadTask = com.galtelix.xmx.common.UploadImageTask
