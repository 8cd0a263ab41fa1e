/*
 * Captures List<Message> as a runtime type for parsing the server's notification list.
 */
package com.cytevia.personal.ui.message.notification

import com.cytevia.personal.model.domain.Message
import com.google.gson.reflect.TypeToken

internal class MessageListToken : TypeToken<List<Message>>()
