package app.fragment.error

import androidx.fragment.app.Fragment

/**
 * Fragment 状态异常
 */
abstract class FragmentStateException(
    fragment: Fragment,
    message: String?,
) : FragmentException(fragment, message)
