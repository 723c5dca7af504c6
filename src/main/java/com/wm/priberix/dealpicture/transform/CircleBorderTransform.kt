/*
 * Glide transformation that draws a source bitmap as a circle framed by a solid ring. The image is
 * fit-scaled into a square whose side is the smaller output dimension less the border on each
 * side, then centered and clipped to an inner circle. A full-size circle in the border color is
 * then drawn beneath it. Its equals, hashCode and disk cache key all derive from borderWidth and
 * borderColor, so cached results are shared only between matching settings.
 */
package com.wm.priberix.dealpicture.transform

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
 * @description: 圆形 + 圆形边框
 *
 */
class CircleBorderTransform(private val borderWidth: Float, private val borderColor: Int) : BitmapTransformation() {

    /**
     * Changing version changes cacheKey, which feeds both hashCode and the disk cache key.
     */
    private val version = 1
    private val cacheKey = "com.wm.priberix.dealpicture.glidetransform.$version"
    private val cacheKeyBytes = cacheKey.toByteArray(Key.CHARSET)
    override fun hashCode(): Int {
        return 31 * (31 * cacheKey.hashCode() + borderWidth.hashCode()) + borderColor
    }

    /**
     * Instances compare equal when borderWidth and borderColor match.
     */
    override fun equals(other: Any?): Boolean {
        return other is CircleBorderTransform && other.borderWidth == borderWidth && other.borderColor == borderColor
    }

    override fun transform(pool: BitmapPool, source: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val outD = minOf(outWidth, outHeight)
        val outRadius = outD.toFloat() / 2
        val sourceWidth = source.width
        val sourceHeight = source.height
        val sourceWidthF = sourceWidth.toFloat()
        val sourceHeightF = sourceHeight.toFloat()
        // Fit scaling: with output 200x100 and borderWidth 5, outD is 100 and 90 px are free; a
        // 300x150 source gets min(0.3, 0.6) = 0.3, which gives 90x45.
        val scale = minOf((outD.toFloat() - 2 * borderWidth) / sourceWidthF,
                (outD.toFloat() - 2 * borderWidth) / sourceHeightF)
        val scaledWidth = scale * sourceWidthF//缩放后图片的宽度
        val scaledHeight = scale * sourceHeightF//缩放后图片的高度

        // Continuing the example, left = (100-90)/2 = 5 and top = (100-45)/2 = 27.5, which centers
        // the image in the square.
        val left = (outD.toFloat() - scaledWidth) / 2 //让图片居中显示的left
        val top = (outD.toFloat() - scaledHeight) / 2 //让图片居中显示的top
        val destination = RectF(left, top, left + scaledWidth, top + scaledHeight)
        //从Bitmap池中获取bitmap
        val result = pool[outD, outD, Bitmap.Config.ARGB_8888]
        //初始化画笔，并设置抗锯齿和防抖动
        //创建画布
        val canvas = Canvas(result)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG or Paint.DITHER_FLAG)
        paint.color = borderColor//边框颜色
        // This circle, inset by borderWidth, acts as the mask: SRC_IN below keeps image pixels
        // only where the circle was painted.
        canvas.drawCircle(outRadius,//画圆形边框
                outRadius,
                outRadius - borderWidth, paint)
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)//在圆形区域内画图片
        canvas.drawBitmap(source, null, destination, paint)

        val paint2 = Paint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG)
        paint2.color = borderColor//边框颜色
        paint2.style = Paint.Style.FILL

        // DST_OVER paints only beneath existing pixels, so this full circle fills just the
        // still-transparent pixels, forming the ring of width borderWidth.
        paint2.xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_OVER)//在图片下面再画一层边框当背景
        canvas.drawCircle(outRadius,//画背景边框
                outRadius, outRadius, paint2)
        return result
    }

    /**
     * The key holds borderWidth and borderColor, in line with equals and hashCode.
     */
    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(cacheKeyBytes)
        // Eight bytes: four for the float width, then four for the int color.
        messageDigest.update(ByteBuffer.allocate(8).putFloat(borderWidth).putInt(borderColor).array())
    }
}
