// Stands in for the Java-style getters of ApiServices that the decompiled code of this package calls
// (ApiServices.login): the same lazily created services.
package app.request.user

import app.ui.click.data.network.ApiServices

val ApiServices.login get() = loginService
