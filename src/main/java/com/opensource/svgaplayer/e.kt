/*
 * Bundles six String-keyed HashMaps (of Booleans, Bitmaps, Strings, TextPaints, StaticLayouts and
 * (Canvas, Int) -> Boolean functions) plus one Boolean flag. Each getter returns the map itself,
 * so callers add and read entries in the one shared instance.
 */
package com.opensource.svgaplayer

import android.graphics.Bitmap
import android.graphics.Canvas
import android.text.StaticLayout
import android.text.TextPaint

class e {
    private var g: Boolean = false
    private var a = HashMap<String, Boolean>()
    private var b = HashMap<String, Bitmap>()
    private var c = HashMap<String, String>()
    private var d = HashMap<String, TextPaint>()
    private var e = HashMap<String, StaticLayout>()
    private var f = HashMap<String, (Canvas, Int) -> Boolean>()

    fun a(): HashMap<String, Boolean> = a

    fun b(): HashMap<String, Bitmap> = b

    fun c(): HashMap<String, String> = c

    fun d(): HashMap<String, TextPaint> = d

    fun e(): HashMap<String, StaticLayout> = e

    fun f(): HashMap<String, (Canvas, Int) -> Boolean> = f

    fun a(g: Boolean) {
        this.g = g
    }

    fun g(): Boolean = g
}
