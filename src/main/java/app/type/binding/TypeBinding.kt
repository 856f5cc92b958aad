/*
 * Bundles an item class with its MultiType view delegate and linker; toString prints all three.
 */
package app.type.binding

import com.drakeet.multitype.ItemViewDelegate
import com.drakeet.multitype.Linker

data class TypeBinding<T : Any>(
    val type: Class<out T>,
    val delegate: ItemViewDelegate<T, *>,
    val linker: Linker<T>
) {
    override fun toString(): String = "Type(clazz=$type, delegate=$delegate, linker=$linker)"
}
