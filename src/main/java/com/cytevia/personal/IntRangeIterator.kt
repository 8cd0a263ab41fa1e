/*
 * Iterates from first toward last by step, stopping once the current value equals last; for first
 * 1, last 5, step 2 it yields 1, 3, 5.
 */
package com.cytevia.personal

class IntRangeIterator(first: Int, private val last: Int, private val step: Int) : IntIterator() {
    private var hasRemaining = if (step > 0) first <= last else first >= last
    private var next = if (hasRemaining) first else last

    override fun hasNext(): Boolean = hasRemaining

    override fun nextInt(): Int {
        val result = next
        if (result == last) {
            if (!hasRemaining) throw NoSuchElementException()
            hasRemaining = false
        }
        else {
            next += step
        }
        return result
    }
}
