/*
 * Private function object that prints "fail" to standard output when invoked.
 */
package com.cytevia.personal.ui.theme

private object FailPrinter : () -> Unit {
    override fun invoke() {
        println("fail")
    }
}
