// Stands in for the app's missing UploadHelper: TopicPublishViewModel only creates it; the screen's uploads go
// through its PictureSelectHelper.
package com.galtelix.xmx.circle.ui.topic.publish

class UploadHelper
