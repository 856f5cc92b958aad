// Stands in for the app's missing ExemptBillItemDelegate: the row of an unboxing post of the exempt-bill
// (免单) activity (activityType "exemptBill") in the unboxing list, drawn as UnboxingItemBinder's card.
package com.galtelix.xmx.circle.ui.unboxing

import com.galtelix.xmx.common.UnboxingItemBinder

class ExemptBillItemDelegate(listener: Listener) : UnboxingItemBinder(listener) {

    /** Card actions (collect, cancel collect, seal). */
    interface Listener : UnboxingItemBinder.Listener
}
