// Stands in for the Java-style getters of ApiServices that the decompiled code of this package calls
// (ApiServices.getApiService()): the same lazily created services.
package com.galtelix.xmx.common.base

import app.ui.click.data.network.ApiServices

fun ApiServices.getApiService() = apiService
