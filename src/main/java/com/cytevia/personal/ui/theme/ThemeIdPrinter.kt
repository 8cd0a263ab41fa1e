/*
 * Private two-argument function object that prints an expression built from a theme's id and an
 * integer.
 */
package com.cytevia.personal.ui.theme

import com.cytevia.personal.model.domain.Theme

private object ThemeIdPrinter : (Theme?, Int) -> Unit {
    override fun invoke(t: Theme?, u: Int) {
        println(t?.id + u)
    }
}
