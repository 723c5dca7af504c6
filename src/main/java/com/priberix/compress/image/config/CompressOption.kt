/*
 * Lets each caller supply the decode format, quality, size limits and target dimensions that a
 * compressor reads for each image.
 */
package com.priberix.compress.image.config

import android.graphics.Bitmap

/**
 * 压缩参数：解码的像素格式、质量、不压缩的大小上限（-1 表示不压缩）、采样率和目标宽高（-1 表示原宽高）
 */
interface CompressOption {
    fun inPreferredConfig(): Bitmap.Config

    fun largestSize(): Int

    fun qualityLevel(): Int

    fun largestThreshold(): Long

    fun inSampleSize(width: Int, height: Int): Int

    fun resizeImageBitmap(width: Int, height: Int): Pair<Int, Int>
}
