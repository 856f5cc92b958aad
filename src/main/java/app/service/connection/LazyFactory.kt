package app.service.connection

/**
 * Stands in for the app's missing lazy helper: a value made by the initializer on first access
 * (synchronized, so made once), for `by` delegation.
 */
object LazyFactory {

    fun <T> create(initializer: () -> T): Lazy<T> = kotlin.lazy(initializer)

    fun <T> lazy(initializer: () -> T): Lazy<T> = create(initializer)
}
