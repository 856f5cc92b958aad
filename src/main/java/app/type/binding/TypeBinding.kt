package app.type.binding

/**
 * Equality still compares type, delegate and linker; only the text form differs.
 */
data class TypeBinding<T : Any>(
    val type: Class<out T>,
    val delegate: ItemDelegate<T, *>,
    val linker: Linker<T>
) {
    override fun toString(): String = "Type(clazz=$type, delegate=$delegate, linker=$linker)"
}
