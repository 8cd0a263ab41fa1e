package com.cytevia.personal

/**
 * Represents function with two arguments.
 */
interface BinaryFunction<in P1, in P2, out R> {
    /** Invokes the function with the given arguments. */
    operator fun invoke(p1: P1, p2: P2): R
}
