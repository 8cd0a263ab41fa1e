package com.cytevia.personal

/**
 * Returns 0 if values are equal, a negative number if value of a is less than b, or a positive number
 * if value of a is greater than b.
 */
@Suppress("UNCHECKED_CAST")
fun <T : Comparable<*>> compareNullable(a: T?, b: T?): Int = if (a === b) 0 else if (a == null) -1 else if (b == null) 1 else (a as Comparable<Any>).compareTo(b)
