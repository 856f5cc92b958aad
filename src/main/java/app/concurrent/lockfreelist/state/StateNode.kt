/*
 * An AtomicOp over Op values with one extra volatile _state field, starting null, that callers
 * change atomically through STATE_UPDATER.
 */
package app.concurrent.lockfreelist.state

import app.concurrent.state.base.AtomicOp
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater

/**
 * 无锁状态。
 */
class StateNode : AtomicOp<Op<*>>() {
    companion object {
        @JvmField
        val STATE_UPDATER = AtomicReferenceFieldUpdater.newUpdater(StateNode::class.java, Any::class.java, "_state")
    }

    @Volatile
    @JvmField
    var _state: Any? = null
}
