package com.wm.priberix.dealpicture.downloadpicture.impl

import android.content.Context
import android.os.Environment
import android.util.Base64
import com.wm.priberix.dealpicture.downloadpicture.DownloadPicture
import com.wm.priberix.dealpicture.util.PictureMediaUtil
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

/**
 * Saves a "data:image/<type>;base64,<data>" picture (as a web page hands it over) to a file, in the
 * same folder and under the same kind of name as [GlideDownloadPicture], on its own thread.
 */
class Base64DownloadPicture : DownloadPicture {
    @Throws(IOException::class)
    override fun download(
        context: Context,
        sourcePath: String, savePath: String?,
        onResultCallBack: DownloadPicture.DownloadCallback
    ) {
        val folder = if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
            File(Environment.getExternalStorageDirectory(), "/DCIM/camera/")
        } else {
            Environment.getDataDirectory()
        }
        val picturePath = if (savePath != null) File(savePath) else folder
        // The type between "data:image/" and ";" names the suffix, e.g. png; jpg otherwise.
        val header = sourcePath.substringBefore(',')
        val type = header.substringAfter("data:image/", "").substringBefore(';')
        val file = createFile(picturePath, "IMG_", "." + (if (type.isEmpty() || type == "jpeg") "jpg" else type))
        Thread {
            try {
                val bytes = Base64.decode(sourcePath.substringAfter(','), Base64.DEFAULT)
                FileOutputStream(file).use { it.write(bytes) }
                PictureMediaUtil.MediaScanner.scanFile(context, file)
                onResultCallBack.onSuccess()
            } catch (e: Exception) {
                onResultCallBack.onError(e.toString())
            }
        }.start()
    }
}
