// Stands in for the app's missing UnboxingApi of UnboxingPublishViewModel: the view model only creates it
// (its requests go through RequestExecutor and the services); no caller calls a member of it.
package app.core.lib.repository.api

class UnboxingApi
