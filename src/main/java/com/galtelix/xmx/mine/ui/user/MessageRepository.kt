// Stands in for the app's missing MessageRepository: UserViewModel only creates it; its message requests
// (UnReadMessageRequest) go to the services themselves.
package com.galtelix.xmx.mine.ui.user

class MessageRepository
