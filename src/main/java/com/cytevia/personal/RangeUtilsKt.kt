/*
 * Infix Int helpers that pick the larger or smaller value and build a step -1 descending
 * progression.
 */
package com.cytevia.personal

internal infix fun Int.maxOf(other: Int): Int = if (this >= other) this else other

internal infix fun Int.minOf(other: Int): Int = if (this <= other) this else other

public infix fun Int.downTo(to: Int): IntProgression = IntProgression.fromClosedRange(this, to, -1)
