// Stands in for the app's missing OssUploadTask: the game page's image upload, the same upload as UploadImageTask
// (path, error(message), storage key, success()).
package com.galtelix.xmx.common.web.page

typealias OssUploadTask = com.galtelix.xmx.common.UploadImageTask
