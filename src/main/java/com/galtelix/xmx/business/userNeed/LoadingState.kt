// Stands in for the app's missing LoadingState of UserNeedViewModel (its loadingState); no caller reads a
// member of it.
package com.galtelix.xmx.business.userNeed

class LoadingState
