/*
 * A Runnable that, when run, passes its stored value to callback.a.
 */
package com.opensource.svgaplayer

internal class `f$c`(private val value: m, private val owner: f,
                     private val callback: f.b_2) : Runnable {
    override fun run() {
        callback.a(value)
    }
}
