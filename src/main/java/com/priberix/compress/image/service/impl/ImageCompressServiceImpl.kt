/*
 * Shrinks an image file on disk. When the file is larger than the configured threshold, it is
 * decoded with subsampling, rotated by the angle from getImageSpinAngle, optionally rescaled to
 * the size the CompressOption picks, and written as JPEG into the configured directory. The caller
 * gets back whichever of the source file and the written file is smaller, so the result can be the
 * untouched source.
 */
package com.priberix.compress.image.service.impl

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import com.priberix.compress.image.config.CompressConfig
import com.priberix.compress.image.config.CompressOption
import com.priberix.compress.image.model.ImageItem
import com.priberix.compress.image.service.ImageCompressService
import com.priberix.handle.task.util.Preconditions
import java.io.File

class ImageCompressServiceImpl : ImageCompressService {
    override fun compress(imageItem: ImageItem): File {
        val originFilePath: String = Preconditions.checkNotNull(imageItem.sourcePath)
        val config: CompressConfig = Preconditions.checkNotNull(imageItem.compressConfig)
        val compressDir: File = config.targetDir
        val compressName: String = config.targetPath
        val option: CompressOption = config.compressOption
        val mFinalConfig: Bitmap.Config = option.inPreferredConfig()
        option.largestSize()
        val finalQuality: Int = option.qualityLevel()
        val finalThreshold: Long = option.largestThreshold()
        val digree: Int = getImageSpinAngle(originFilePath)
        var outFile =  File(originFilePath)
        val originSize = outFile.length()
        // A threshold of -1 turns compression off. Files at or under the threshold come back as
        // they are, without being decoded.
        if (finalThreshold == -1L) {
            return outFile
        }
        if (originSize <= finalThreshold) {
            return outFile
        }
        //取得图片的宽度和高度
        val originWidth = getImageSize(originFilePath)[0]
        val originHeight = getImageSize(originFilePath)[1]
        val options = BitmapFactory.Options()
        // The sample size is worked out from the original dimensions, so the decoded bitmap can
        // already be smaller before any scaling below.
        options.inSampleSize = option.inSampleSize(originWidth, originHeight)
        options.inPreferredConfig = mFinalConfig
        options.inJustDecodeBounds = false
        var bm = BitmapFactory.decodeFile(originFilePath, options)
        var bitmap = rotateImage(digree.toFloat(), bm)
        val bitmapWidth: Int = bitmap.width
        val bitmapHeight: Int = bitmap.height
        //要转换的图片的宽高
        val size: Pair<Int, Int> = option.resizeImageBitmap(bitmapWidth, bitmapHeight)
        val width = size.first
        val height = size.second
        //压缩后的宽高不可能很大，如果计算获取的宽高过大，采取原来的宽高（-1）
        //小于零，也采取原来的宽高
        if (width != -1 || height != -1) {
            if (width > 0 && height > 0) {
                val matrix = Matrix()
                val scaleWidth = width.toFloat() / bitmapWidth
                val scaleHeight = height.toFloat() / bitmapHeight
                matrix.postScale(scaleWidth, scaleHeight)
                bitmap =
                    Bitmap.createBitmap(bitmap, 0, 0, bitmapWidth, bitmapHeight, matrix, true)
            }
        }
        // When saveImage returns null, the method returns File("") instead of the source.
        val compress1 =
            saveImage(Bitmap.CompressFormat.JPEG, File(compressDir, compressName).absolutePath, bitmap, finalQuality)
                ?: return File("")
        // If the JPEG is not smaller than the source, the source is returned, but the written file
        // stays in the target directory.
        outFile = if (compress1.length() >= outFile.length()) {
            outFile
        } else {
            compress1
        }
        return outFile
    }
}
