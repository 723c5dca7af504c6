/*
 * Holds two Int values that start at zero, read through a() and b().
 */
package com.opensource.svgaplayer

class k {
    private var a: Int = 0
    private var b: Int = 0

    fun a(): Int = a

    fun b(): Int = b
}
