// Stands in for the app's missing UploadTask: the free-order comment's photo upload, the same upload as UploadImageTask
// (path, error(message), storage key, success()).
package com.galtelix.xmx.circle.ui.popup

typealias UploadTask = com.galtelix.xmx.common.UploadImageTask
