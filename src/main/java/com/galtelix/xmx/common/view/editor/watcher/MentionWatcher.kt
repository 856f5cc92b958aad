// Stands in for the app's missing MentionWatcher (and AtUserTextWatcher): watches an editor for a typed "@"
// and hands the picked user, with the "@"'s position, to the callback. The picker is XmxUserSelectorPopup,
// which is not in the build yet: until it is, typing "@" opens nothing (see the lead's notes).
package com.galtelix.xmx.common.view.editor.watcher

import android.text.Editable
import android.text.TextWatcher
import com.galtelix.xmx.repository.entity.common.UserBean

class MentionWatcher(private val onUserPicked: (Int, UserBean) -> Unit) : TextWatcher {

    /** The position of the "@" just typed, -1 if none. */
    var atPosition = -1

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        atPosition = if (count == 1 && s != null && s[start] == '@') start else -1
    }

    override fun afterTextChanged(s: Editable?) = Unit

    /** Called with the user picked for the "@" at [atPosition]. */
    fun onPicked(user: UserBean) {
        if (atPosition >= 0) onUserPicked(atPosition, user)
    }
}

typealias AtUserTextWatcher = MentionWatcher
