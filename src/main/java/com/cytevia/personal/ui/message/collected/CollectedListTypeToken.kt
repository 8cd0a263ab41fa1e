package com.cytevia.personal.ui.message.collected

import com.cytevia.personal.model.domain.CollectedMessage
import com.google.gson.reflect.TypeToken

// Gson 解析消息列表所用的泛型类型 List<CollectedMessage>
class CollectedListTypeToken internal constructor() : TypeToken<List<CollectedMessage>>()
