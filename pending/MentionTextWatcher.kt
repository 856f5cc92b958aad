// WAITS FOR XmxUserSelectorPopup (excluded: its view model XmxEditorViewModel extends BaseContentViewModel):
// move to src/main/java/com/galtelix/xmx/common/view/editor/popup/ with it; map line in importmap/cm2.tsv
// (com.app.core.common.widget.mention.watcher.MentionTextWatcher).
// Stands in for the app's missing MentionTextWatcher: when an "@" is typed into the editor, opens the user
// selector; the picked user is handed back with the index just after the "@".
package com.galtelix.xmx.common.view.editor.popup

import android.text.Editable
import android.text.TextWatcher
import com.galtelix.xmx.common.ext.showPopup
import com.galtelix.xmx.repository.entity.common.UserBean

class MentionTextWatcher(private val onMention: (index: Int, user: UserBean) -> Unit) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // 仅在新输入单个"@"时弹出用户选择
        if (s == null || count != 1 || before != 0 || s[start] != '@') return
        val index = start + 1
        XmxUserSelectorPopup { user -> onMention(index, user) }.showPopup()
    }

    override fun afterTextChanged(s: Editable?) {}
}
