// Stands in for the app's missing MentionWatcher (and AtUserTextWatcher) of the editors: they are the comment
// sheet's MentionTextWatcher, which opens the user picker (XmxUserSelectorPopup) on a typed "@" and hands the
// position after the "@", with the picked user, to the callback.
package com.galtelix.xmx.common.view.editor.watcher

import com.galtelix.xmx.common.view.editor.popup.MentionTextWatcher

typealias MentionWatcher = MentionTextWatcher

typealias AtUserTextWatcher = MentionTextWatcher
