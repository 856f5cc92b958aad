/*
 * Node of a lock-free doubly linked list in which each link change is a CAS on a volatile field
 * through the updaters below. A node is removed by swapping its _next for a Removed wrapper of its
 * successor. A descriptor found in _next is performed before anything reads past it. Inserting
 * CASes the predecessor's next and then fixes the successor's _prev, while remove marks the node
 * and lets the successor's findPrev unlink it and repair _prev.
 */
package app.concurrent.lockfreelist

import app.concurrent.classSimpleName
import app.concurrent.hexAddress
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater

/**
 * 无锁双向链表节点。
 */
open class LockFreeNode {
    /**
     * The name strings must match the volatile fields below exactly; each updater uses Any so a
     * field can hold a node, a Removed marker or a descriptor.
     */
    companion object {
        @JvmField
        val NEXT_UPDATER = AtomicReferenceFieldUpdater.newUpdater(LockFreeNode::class.java, Any::class.java, "_next")
        @JvmField
        val PREV_UPDATER = AtomicReferenceFieldUpdater.newUpdater(LockFreeNode::class.java, Any::class.java, "_prev")
        @JvmField
        val REMOVED_REF_UPDATER = AtomicReferenceFieldUpdater.newUpdater(LockFreeNode::class.java, Any::class.java, "_removedRef")
    }

    /**
     * Starts as this, so a new node is its own successor and predecessor until it is linked.
     */
    @Volatile
    @JvmField
    var _next: Any = this

    @Volatile
    @JvmField
    var _prev: Any = this

    /**
     * Caches the Removed wrapper of this node, built when its predecessor is removed and reused on
     * later remove attempts.
     */
    @Volatile
    @JvmField
    var _removedRef: Any? = null

    open val isRemoved get(): Boolean = getNextHelped() is Removed

    /**
     * 仅当当前节点的next为[validOp]时，借助[descriptor]在其后插入[addedNode]。
     *
     * @return 0-next已变化；1-[descriptor]执行成功；2-[descriptor]执行失败。
     */
    fun addWithDescriptor(
        addedNode: LockFreeNode,
        validOp: LockFreeNode,
        descriptor: RemoveDescriptor
    ): Int {
        // lazySet is enough here because addedNode is not reachable until the CAS below publishes
        // it.
        PREV_UPDATER.lazySet(addedNode, this)
        NEXT_UPDATER.lazySet(addedNode, validOp)

        descriptor.next = validOp

        // Returns 0 if another thread changed next first; once this succeeds the descriptor sits
        // in next and other threads help finish it.
        if (!NEXT_UPDATER.compareAndSet(this, validOp, descriptor)) return 0
        if (descriptor.perform(this) == null) return 1
        return 2
    }

    fun insertIfNextIs(node: LockFreeNode, newNext: LockFreeNode): Boolean {
        PREV_UPDATER.lazySet(node, this)
        NEXT_UPDATER.lazySet(node, newNext)
        // Example: with A -> C, A.insertIfNextIs(B, C) gives A -> B -> C only if A's next is still
        // C; on false only B's own fields were written.
        if (!NEXT_UPDATER.compareAndSet(this, newNext, node)) return false
        // 插入成功后校正[newNext]的prev
        node.correctPrev(newNext)
        return true
    }

    /**
     * 返回真正的prev，并保证前后关系闭环。
     *
     * 若当前节点[isRemoved]为真，返回null。
     */
    fun findPrev(optimization: OpDescriptor?): LockFreeNode? {
        outer@ while (true) {
            val prev = _prev as LockFreeNode
            var curNode = prev
            // 上一个遍历过的未移除节点
            var newNext: LockFreeNode? = null

            // Walks forward from prev to the node whose next is this; newNext trails one unremoved
            // node behind curNode so a removed curNode can be cut out.
            while (true) { // 从prev出发，遍历相邻节点
                val curNext = curNode._next
                if (curNext === this) {
                    if (curNode === prev) {
                        return curNode
                    }
                    // The stored _prev was stale, so it is moved forward to the real predecessor;
                    // losing this race restarts the walk.
                    if (PREV_UPDATER.compareAndSet(this, prev, curNode)) {
                        return curNode
                    }
                    continue@outer
                }
                if (isRemoved) return null

                if (curNext == null) {
                    return curNode
                }

                if (curNext is OpDescriptor) {
                    curNext.perform(curNode)
                    continue@outer
                }

                if (curNext is Removed) {
                    if (newNext != null) { // 将已移除的curNode从链中摘除
                        // Replaces the link newNext -> curNode with newNext -> curNode's
                        // successor, then resumes from newNext.
                        if (!NEXT_UPDATER.compareAndSet(newNext, curNode, curNext.ref)) {
                            continue@outer
                        }
                        curNode = newNext
                        newNext = null
                        continue
                    }
                }

                // A removed node with no trailing node yet: step back along _prev to find an
                // unremoved start.
                if (curNext is Removed) { // 没有可用的前驱，沿prev回退
                    curNode = curNode._prev as LockFreeNode
                    continue
                }
                newNext = curNode
                curNode = curNext as LockFreeNode
            }
        }
    }

    /**
     * 在当前节点的next仍为[affected]时，将[affected]的prev校正为当前节点。
     */
    fun correctPrev(affected: LockFreeNode) {
        var oldPrev: LockFreeNode
        do {
            oldPrev = affected._prev as LockFreeNode
            // Stops without change once this node no longer links straight to affected.
            if (getNextHelped() !== affected) return
        } while (!PREV_UPDATER.compareAndSet(affected, oldPrev, this))
        // 当前节点已被移除时，再校正一次[affected]的prev
        if (isRemoved) affected.findPrev(null)
    }

    /**
     * 返回未被移除的prev节点。
     */
    fun findPrevNonRemoved(): LockFreeNode {
        return findPrev(null) ?: run {
            var prev = _prev as LockFreeNode
            while (true) {
                if (!prev.isRemoved) return prev
                prev = prev._prev as LockFreeNode
            }
        }
    }

    /**
     * 当前节点已被移除时，帮助完成后续的移除处理。
     */
    fun helpRemoveNext() {
        (getNextHelped() as Removed).ref.removeFromList()
    }

    val nextNode: LockFreeNode
        get() {
            val next = getNextHelped()
            return if (next is Removed) next.ref else next as LockFreeNode
        }

    /**
     * 返回next，若其为[OpDescriptor]则先帮助完成该操作。
     */
    fun getNextHelped(): Any {
        var next: Any
        while (true) {
            next = _next
            if (next !is OpDescriptor) return next
            next.perform(this)
        }
    }

    /**
     * 删除当前节点。
     *
     * @return null-成功；Removed中的节点-当前节点已被移除；this-next指向自身。
     */
    fun remove(): LockFreeNode? {
        while (true) {
            val next = getNextHelped()
            if (next is Removed) return next.ref // 当前节点已被移除
            // A node linking to itself has no neighbours to unlink from, so it is returned
            // unchanged.
            if (next === this) return this // next指向自身
            next as LockFreeNode
            val removedRef = next._removedRef as Removed?
                ?: Removed(next).also { REMOVED_REF_UPDATER.lazySet(next, it) }
            // _next属性由next变removedRef，若成功，标志着当前节点被移除。
            if (NEXT_UPDATER.compareAndSet(this, next, removedRef)) {
                next.findPrev(null)
                return null
            }
        }
    }

    /**
     * 跳过已被移除的节点，并校正第一个未移除节点的前后关系。
     */
    fun removeFromList() {
        var cur: LockFreeNode = this
        while (true) {
            // Follows the chain of removed nodes, e.g. A(removed) -> B(removed) -> C ends at C,
            // whose findPrev then repairs the links before it.
            val next = cur.getNextHelped()
            if (next !is Removed) break
            cur = next.ref
        }
        cur.findPrev(null)
    }

    open fun removeSucceeded() = remove() == null

    override fun toString() = "$classSimpleName@$hexAddress"

    /**
     * 条件插入描述符：成功时将affected的next设为[newNode]，失败时恢复为[next]。
     */
    abstract class RemoveDescriptor(@JvmField val newNode: LockFreeNode) : AtomicDescriptor() {
        @JvmField
        var next: LockFreeNode? = null

        /**
         * Only a thread whose CAS still finds this descriptor in next applies the outcome, and
         * only the success path fixes the successor's _prev.
         */
        override fun complete(affected: Any?, failure: Any?) {
            val affectedNode = affected as LockFreeNode
            val success = failure == null
            val update = if (success) newNode else next
            if (update != null && NEXT_UPDATER.compareAndSet(affectedNode, this, update) && success) {
                newNode.correctPrev(next!!)
            }
        }
    }

    class NodeOp : OpDescriptor()
}
