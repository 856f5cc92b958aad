// Stands in for the app's missing PublishRepository: the publish view models (topic, booth) only create
// it; their requests (PublishRequest) go to the services themselves.
package com.galtelix.xmx.common

class PublishRepository
