/*
 * Glide transformation that first center-crops to the output size through CenterCrop, then redraws
 * the cropped bitmap as a rounded rectangle with the given corner radius. Equality, hash and disk
 * cache key depend only on radius, combined with a fixed ID string.
 */
package com.wm.priberix.dealpicture.transform

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import java.security.MessageDigest

/**
 * 自定义的圆角处理
 * @param radius 圆角大小
 */
class RoundedCornerTransform(private val radius: Float) : CenterCrop() {

    // 返回处理完成的Bitmap，参数为载入的原始的Bitmap
    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap? {
        // CenterCrop scales and crops to outWidth x outHeight first, so the corners are rounded at
        // the final size.
        val bmp = super.transform(pool, toTransform, outWidth, outHeight)
        return roundBitmap(pool, bmp)
    }

    private fun roundBitmap(pool: BitmapPool, bmp: Bitmap?): Bitmap? {
        if (bmp == null)
            return null
        //从缓存池中获取Bitmap
        var result = pool.get(bmp.width, bmp.height, Bitmap.Config.ARGB_8888)
        // The result has the cropped bitmap's size; if the pool returns null, a new bitmap of that
        // size is created.
        if (result == null)
        //没有就创建一个
            result = Bitmap.createBitmap(bmp.width, bmp.height, Bitmap.Config.ARGB_8888)
        //把原始的bmp画到result上，实现圆角矩形效果
        val canvas = Canvas(result!!)

        val paint = Paint()
        // The shader paints bmp's pixels at their own coordinates; CLAMP matters only outside
        // bmp's bounds, which this same-size rectangle never reaches.
        paint.shader = BitmapShader(bmp, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        paint.isAntiAlias = true
        canvas.drawRoundRect(RectF(0f, 0f, bmp.width.toFloat(), bmp.height.toFloat()), radius, radius, paint)
        return result
    }

    override fun equals(other: Any?): Boolean =
        other is RoundedCornerTransform && other.radius == radius

    override fun hashCode(): Int = ID.hashCode() * 31 + radius.hashCode()

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        // For example, radius 8f feeds the ID followed by "8.0" into the digest.
        messageDigest.update((ID + radius).toByteArray(Charsets.UTF_8))
    }

    private companion object {
        private const val ID = "com.wm.priberix.dealpicture.transform.RoundedCornerTransform"
    }
}
