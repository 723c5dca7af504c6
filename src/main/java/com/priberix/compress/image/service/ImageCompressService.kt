/*
 * Contract for compressing one ImageItem into a File. Its default helpers can be chained: read the
 * EXIF angle and bounds, rotate the decoded bitmap upright, then write it out.
 */
package com.priberix.compress.image.service

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.ExifInterface
import com.priberix.compress.image.model.ImageItem
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

/**
 * 图片压缩服务，和压缩用到的图片工具：旋转角度、尺寸、旋转、保存
 */
interface ImageCompressService {
    fun compress(imageItem: ImageItem): File

    /** 图片 EXIF 里记录的旋转角度（0、90、180、270） */
    fun getImageSpinAngle(path: String): Int {
        return try {
            // Only the three plain rotations map to angles; mirrored or missing orientation counts
            // as 0, as does an unreadable file.
            when (ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                ExifInterface.ORIENTATION_ROTATE_90 -> 90
                ExifInterface.ORIENTATION_ROTATE_180 -> 180
                ExifInterface.ORIENTATION_ROTATE_270 -> 270
                else -> 0
            }
        } catch (e: IOException) {
            0
        }
    }

    /** 图片的宽和高，不解码像素 */
    fun getImageSize(path: String): IntArray {
        // inJustDecodeBounds fills outWidth and outHeight without allocating pixels; for a file
        // that cannot be decoded, both stay -1.
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(path, options)
        return intArrayOf(options.outWidth, options.outHeight)
    }

    fun rotateImage(angle: Float, bitmap: Bitmap): Bitmap {
        if (angle == 0f) {
            return bitmap
        }
        val matrix = Matrix()
        matrix.postRotate(angle)
        // A rotation of 90 or 270 swaps the sides, so 400x300 becomes 300x400; the input bitmap is
        // left as it is and not recycled.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
    }

    /** 按格式和质量保存到 path，失败时返回 null */
    fun saveImage(format: Bitmap.CompressFormat, path: String, bitmap: Bitmap, quality: Int): File? {
        val file = File(path)
        // Missing parent folders are created first; if that fails, opening the stream throws an
        // IOException and the method returns null.
        file.parentFile?.mkdirs()
        return try {
            // use closes the stream even when compress throws; a false result from compress also
            // yields null.
            val saved = FileOutputStream(file).use { bitmap.compress(format, quality, it) }
            if (saved) file else null
        } catch (e: IOException) {
            null
        }
    }
}
