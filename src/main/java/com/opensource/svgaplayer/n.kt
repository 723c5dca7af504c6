/*
 * Holds one BitmapFactory.Options instance, and every call to a() returns that same instance.
 */
package com.opensource.svgaplayer

import android.graphics.BitmapFactory

object n {
    private val a: BitmapFactory.Options = BitmapFactory.Options()

    @JvmStatic
    fun a(): BitmapFactory.Options = a
}
