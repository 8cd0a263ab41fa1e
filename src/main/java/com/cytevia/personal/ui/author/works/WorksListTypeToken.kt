/*
 * Keeps the generic List<WorksInfo> type for Gson despite type erasure.
 */
package com.cytevia.personal.ui.author.works

import com.cytevia.personal.model.domain.WorksInfo
import com.google.gson.reflect.TypeToken

class WorksListTypeToken : TypeToken<List<WorksInfo>>()
