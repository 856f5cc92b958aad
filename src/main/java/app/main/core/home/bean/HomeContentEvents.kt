// Stand in for the missing LiveEventBus messages of the home content lists: a row's collect, like and
// calendar-remind taps, each with the row's item and its adapter position.
package app.main.core.home.bean

import com.jeremyliao.liveeventbus.core.LiveEvent

/** viewLocation is where the tapped view sits in the window, as getLocationInWindow gives it. */
class CollectEvent(val item: HomeContentItem?, val position: Int, val viewLocation: IntArray = IntArray(2)) : LiveEvent

class LikeEvent(val item: HomeContentItem?, val position: Int) : LiveEvent

class RemindEvent(val item: HomeContentItem?, val position: Int) : LiveEvent
