/*
 * Two shared Symbol markers, NONE and PENDING, used as lock state values.
 */
package app.concurrent.lockfreelist.state

import app.concurrent.lockfreelist.Symbol

/**
 * 无锁状态。
 */
object LockStates {
    @JvmField
    val NONE = Symbol("NONE")
    @JvmField
    val PENDING = Symbol("PENDING")
}
