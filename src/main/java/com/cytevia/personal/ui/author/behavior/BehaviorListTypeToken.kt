/*
 * Captures List<AuthorBehavior> as a runtime type for generic JSON parsing.
 */
package com.cytevia.personal.ui.author.behavior

import com.cytevia.personal.model.domain.AuthorBehavior
import com.google.gson.reflect.TypeToken

class BehaviorListTypeToken : TypeToken<List<AuthorBehavior>>()
