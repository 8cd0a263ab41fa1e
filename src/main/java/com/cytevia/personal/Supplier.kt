/*
 * Declares a no-argument function type, invoked with call syntax, producing R.
 */
package com.cytevia.personal

interface Supplier<out R> {
    operator fun invoke(): R
}
