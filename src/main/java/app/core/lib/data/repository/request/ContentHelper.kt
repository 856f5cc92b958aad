// Stands in for the app's missing ContentHelper: BaseContentViewModel only holds one; no member is called.
package app.core.lib.data.repository.request

class ContentHelper
