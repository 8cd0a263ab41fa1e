/*
 * Supplies the generic List<CollectedMessage> type so JSON parsing returns a typed list.
 */
package com.cytevia.personal.ui.message.collected

import com.cytevia.personal.model.domain.CollectedMessage
import com.google.gson.reflect.TypeToken

internal class CollectedMessageTypeToken : TypeToken<List<CollectedMessage>>()
