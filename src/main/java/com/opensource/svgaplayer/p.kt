/*
 * Holds one Path instance, and every call to a() returns that same instance.
 */
package com.opensource.svgaplayer

import android.graphics.Path

object p {
    private val a: Path = Path()

    @JvmStatic
    fun a(): Path = a
}
