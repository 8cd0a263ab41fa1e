/*
 * Captures the generic type List<CommentMessage> at runtime so a JSON string can be parsed into a
 * typed list.
 */
package com.cytevia.personal.ui.message.comment

import com.cytevia.personal.model.domain.CommentMessage
import com.google.gson.reflect.TypeToken

internal class CommentListTypeToken : TypeToken<List<CommentMessage>>()
