/*
 * Captures List<Message> as a runtime type for parsing stored push messages.
 */
package com.cytevia.personal.ui.message.notification

import com.cytevia.personal.model.domain.Message
import com.google.gson.reflect.TypeToken

internal class PushMessageListToken : TypeToken<List<Message>>()
