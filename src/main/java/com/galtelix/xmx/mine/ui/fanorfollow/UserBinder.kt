// Stands in for the missing UserBinder of the own follows list: a followed user's row, as FanProvider shows it.
package com.galtelix.xmx.mine.ui.fanorfollow

class UserBinder(listener: Listener) : FanProvider(listener) {

    interface Listener : FanProvider.Listener
}
