// Stands in for the app's missing RequestHelper of UnboxingPublishViewModel: the view model only creates it;
// no caller calls a member of it.
package app.core.lib.common.support.request

class RequestHelper
