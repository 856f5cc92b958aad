// Stands in for the missing LoadState of the user comment view model; nothing reads it yet.
package com.galtelix.xmx.mine.ui.user.comment

class LoadState
