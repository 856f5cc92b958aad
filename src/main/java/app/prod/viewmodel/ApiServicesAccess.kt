// Stands in for the Java-style getters of ApiServices that the decompiled code of this package calls
// (ApiServices.getProdService()): the same lazily created services.
package app.prod.viewmodel

import app.ui.click.data.network.ApiServices

fun ApiServices.getProdService() = prodService
