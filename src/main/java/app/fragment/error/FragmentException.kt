package app.fragment.error

import androidx.fragment.app.Fragment

/**
 * Fragment 异常
 */
abstract class FragmentException(
    val fragment: Fragment,
    message: String?,
) : RuntimeException(message)
