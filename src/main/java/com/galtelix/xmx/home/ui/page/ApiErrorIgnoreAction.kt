/*
 * Error callback that takes an ApiErrorData and ignores it, so nothing happens.
 */
package com.galtelix.xmx.home.ui.page

import com.galtelix.xmx.repository.network.fetch.ApiErrorData

object ApiErrorIgnoreAction : (ApiErrorData) -> Unit {
    override fun invoke(data: ApiErrorData) = Unit
}
