// Stands in for the Java-style getters of ApiServices that the decompiled code of this package calls
// (ApiServices.getUnboxingService()): the same lazily created services.
package com.galtelix.xmx.circle.ui

import app.ui.click.data.network.ApiServices

fun ApiServices.getUnboxingService() = unboxingService
