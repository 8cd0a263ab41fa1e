package com.cytevia.personal.ui.author

import com.cytevia.personal.RequestManager
import com.cytevia.personal.ui.works.WorksBaseModel

/**
 * Supplies the AuthorEngine that presenter calls read through engine.
 */
class AuthorModel : WorksBaseModel<AuthorEngine>() {

    override fun createEngine(): AuthorEngine {
        return createAuthorEngine()
    }

    /**
     * Builds the Retrofit proxy through the shared RequestManager.
     */
    protected fun createAuthorEngine(): AuthorEngine {
        return RequestManager.create(AuthorEngine::class.java)
    }
}
