/*
 * Turns a loaded bitmap into a square whose side is the smaller requested dimension, showing the
 * whole source scaled to fit inside a circle ringed in borderColor. transform first paints an
 * inner circle and keeps source pixels only over it. It then fills the full circle behind
 * everything, so the ring and any uncovered inner area take the border color. equals, hashCode and
 * updateDiskCacheKey all depend on borderWidth and borderColor, so Glide caches each pair
 * separately.
 */
package com.priberix.waredetail.glidetransform

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF

import com.bumptech.glide.load.Key
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation

import java.nio.ByteBuffer
import java.security.MessageDigest

/**
 * 具有边框的圆形图像显示
 *
 * @property borderWidth    边框宽度
 * @property borderColor    边框颜色
 *
 */
class CircleBorderTransform(private val borderWidth: Float, private val borderColor: Int) : BitmapTransformation() {
    private val VERSION = 1

    private val ID = "com.wm.priberix.dealpicture.glidetransform.$VERSION"
    private val ID_BYTES = ID.toByteArray(Key.CHARSET)

    override fun transform(pool: BitmapPool, source: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val size = Math.min(outWidth, outHeight)

        val r = size / 2f

        val sourceWidth = source.width
        val sourceHeight = source.height

        // The image is fitted, not cropped: with size 100, borderWidth 4 and a 400x200 source,
        // scale is min(92/400, 92/200) = 0.23, giving a 92x46 image at left 4, top 27.
        val scale = Math.min(
            (size - 2 * borderWidth) / sourceWidth,
            (size - 2 * borderWidth) / sourceHeight
        )

        val width = scale * sourceWidth
        val height = scale * sourceHeight
        val left = (size - width) / 2
        val top = (size - height) / 2

        val result = pool.get(size, size, Bitmap.Config.ARGB_8888)

        val canvas = Canvas(result)

        val circle = Paint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG or Paint.FILTER_BITMAP_FLAG).apply {
            color = borderColor
        }

        val rectD = RectF(left, top, width + left, height + top)
        canvas.drawCircle(r, r, r - borderWidth, circle)

        // SRC_IN keeps source pixels only where the inner circle already has alpha, clipping the
        // image to radius r - borderWidth.
        circle.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
        canvas.drawBitmap(source, null, rectD, circle)

        val border = Paint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG).apply {
            color = borderColor
            style = Paint.Style.FILL
            // DST_OVER paints only beneath existing pixels, so the full-radius circle shows
            // through just in the ring and in transparent gaps.
            xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_OVER)
        }

        canvas.drawCircle(r, r, r, border)

        return result
    }

    override fun equals(other: Any?): Boolean = other is CircleBorderTransform &&
        other.borderWidth == borderWidth && other.borderColor == borderColor

    override fun hashCode(): Int {
        return 31 * (31 * ID.hashCode() + borderWidth.hashCode()) + borderColor
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(ID_BYTES)
        // The 8 bytes hold the 4-byte float width followed by the 4-byte int color.
        messageDigest.update(ByteBuffer.allocate(8).putFloat(borderWidth).putInt(borderColor).array())
    }
}
