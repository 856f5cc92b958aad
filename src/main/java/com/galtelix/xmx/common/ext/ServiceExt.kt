// Stands in for the app's missing top-level service getter getTopicService(): ApiServices' topic service.
package com.galtelix.xmx.common.ext

import app.ui.click.data.api.TopicService
import app.ui.click.data.network.ApiServices

fun getTopicService(): TopicService = ApiServices.topicService
