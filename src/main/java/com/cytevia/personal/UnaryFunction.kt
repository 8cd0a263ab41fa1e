package com.cytevia.personal

/**
 * Represents function with one argument.
 */
interface UnaryFunction<in P1, out R> {
    /** Invokes the function with the given argument. */
    operator fun invoke(p1: P1): R
}
