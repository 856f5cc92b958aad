// Stands in for the app's missing MentionTextWatcher: an '@' typed into the comment editor asks for a user
// (XmxUserSelectorPopup) and hands (position after the '@', chosen user) to onMention.
package com.galtelix.xmx.common.view.editor.popup

import android.text.Editable
import android.text.TextWatcher
import com.galtelix.xmx.common.ext.showPopup
import com.galtelix.xmx.repository.entity.common.UserBean

class MentionTextWatcher(private val onMention: (Int, UserBean) -> Unit) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        if (s == null || count != 1 || s[start] != '@') return
        selectUser { user -> onMention(start + 1, user) }
    }

    override fun afterTextChanged(s: Editable?) {}

    private fun selectUser(onSelected: (UserBean) -> Unit) {
        XmxUserSelectorPopup(onSelected).showPopup()
    }
}
