/*
 * Declares three callbacks: a(), b() and a(index, progress).
 */
package com.opensource.svgaplayer

interface b_2 {
    fun a()

    fun a(index: Int, progress: Double)

    fun b()
}
