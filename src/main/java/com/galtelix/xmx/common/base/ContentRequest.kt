// Stands in for the app's missing content-request base: one request that BaseViewModel's
// fetchResource(request = ...) runs in the model's scope; it makes its call and posts the answer itself.
package com.galtelix.xmx.common.base

abstract class ContentRequest {

    abstract suspend fun execute()
}
