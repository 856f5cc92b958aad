/*
 * Error callback that takes an ApiErrorData and discards it without any visible reaction.
 */
package com.galtelix.xmx.home.ui.page

import com.galtelix.xmx.repository.network.fetch.ApiErrorData

object ApiErrorNoOpAction : (ApiErrorData) -> Unit {
    override fun invoke(data: ApiErrorData) = Unit
}
