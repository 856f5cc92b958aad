// Stands in for the Java-style getters of ApiServices that the decompiled code of this package calls
// (ApiServices.getHomeService(), getUserService()): the same lazily created services.
package com.galtelix.xmx.home.ui

import app.ui.click.data.network.ApiServices

fun ApiServices.getHomeService() = homeService

fun ApiServices.getUserService() = userService
