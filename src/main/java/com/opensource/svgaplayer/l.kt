/*
 * Stores four Doubles; a() returns width and b() returns height.
 */
package com.opensource.svgaplayer

class l(private val x: Double, private val y: Double, private val width: Double,
        private val height: Double) {
    fun a(): Double = width

    fun b(): Double = height
}
