/*
 * Center-crops a bitmap to the requested size through Glide's CenterCrop, then redraws that result
 * with rounded corners of the given radius. transform hands the cropped bitmap to roundCrop, which
 * paints it as a rounded rectangle into a second bitmap of the same size. equals, hashCode and the
 * disk cache key all include radius, so each radius is cached apart.
 */
package com.priberix.waredetail.glidetransform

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
 * 圆角Bitmap
 */
class GlideRoundCenterCropTransform(private val radius: Float) : CenterCrop() {

    /**
     * 处理centerCrop后对图片进行圆角处理
     */
    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap? {
        // 这部分代码会对图片进行center crop处理
        val centerCropBitmap = super.transform(pool, toTransform, outWidth, outHeight)
        // A null crop result passes straight through as null.
        return roundCrop(pool, centerCropBitmap)
    }

    /**
     * 处理圆角
     * @param pool BitmapPool 复用池
     * @param centerCropBitmap 图片的bitmap
     * @return 处理过后的bitmap
     */
    private fun roundCrop(pool: BitmapPool, centerCropBitmap: Bitmap?): Bitmap? {
        if (centerCropBitmap == null) {
            return null
        }
        // The output matches the cropped size, so the shader maps the source one to one and CLAMP
        // never has to stretch edge pixels.
        var output: Bitmap? =
            pool.get(centerCropBitmap.width, centerCropBitmap.height, Bitmap.Config.ARGB_8888)
        if (output == null) {
            output =
                Bitmap.createBitmap(
                    centerCropBitmap.width,
                    centerCropBitmap.height,
                    Bitmap.Config.ARGB_8888
                )
        }
        val canvas = Canvas(output!!)
        val paint = Paint()
        val shader =
            BitmapShader(
                centerCropBitmap,
                Shader.TileMode.CLAMP,
                Shader.TileMode.CLAMP
            )
        paint.shader = shader
        paint.isAntiAlias = true
        val rectF = RectF(
            0f,
            0f,
            centerCropBitmap.width.toFloat(),
            centerCropBitmap.height.toFloat()
        )
        // Only pixels inside the rounded rectangle are drawn; the corner areas keep what the
        // output bitmap held, which is transparent for a freshly created ARGB_8888 one.
        canvas.drawRoundRect(rectF, radius, radius, paint)
        return output
    }

    override fun equals(other: Any?): Boolean =
        other is GlideRoundCenterCropTransform && other.radius == radius

    override fun hashCode(): Int = ID.hashCode() * 31 + radius.hashCode()

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        // Radius is appended as text, so a radius of 8f adds "8.0" to the ID.
        messageDigest.update((ID + radius).toByteArray(Charsets.UTF_8))
    }

    private companion object {
        private const val ID = "com.priberix.waredetail.glidetransform.GlideRoundCenterCropTransform"
    }
}
