package com.cytevia.personal.ui.author

import com.cytevia.personal.ApiFactory
import com.cytevia.personal.ui.works.WorksBaseModel

/**
 * Supplies the AuthorApi that presenter calls read through engine.
 */
class AuthorModel : WorksBaseModel<AuthorApi>() {

    override fun createEngine(): AuthorApi {
        return createAuthorEngine()
    }

    /**
     * Builds the Retrofit proxy through the shared ApiFactory.
     */
    protected fun createAuthorEngine(): AuthorApi {
        return ApiFactory.create(AuthorApi::class.java)
    }
}
