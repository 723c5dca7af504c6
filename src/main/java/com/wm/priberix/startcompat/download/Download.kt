/*
 * Defines a download contract: building target Files, downloading with an OnResult callback,
 * copying to a target path, and checking whether a download is done. DownloadFiles holds the File
 * builders that implementations delegate to.
 */
package com.wm.priberix.startcompat.download

import android.content.Context

import com.priberix.framework.other.INoConfuse
import com.dranevia.task.callback.OnFailed
import com.dranevia.task.callback.OnSuccess

import java.io.File
import java.io.IOException
import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 文件下载
 **/
interface Download : INoConfuse, Serializable {

    fun createFile(folder: File, fileName: String): File

    fun createFile(folder: File, prefix: String, suffix: String): File

    fun download(context: Context, sourcePath: String, onResult: OnResult): Unit

    @Throws(IOException::class)
    fun download(context: Context, sourcePath: String, targetPath: String, onResult: OnResult):Unit

    fun isDowned(context: Context, sourcePath: String): Boolean

    /**
     * Joins the failure and success callbacks into one listener; success carries a path that may
     * be null.
     */
    interface OnResult : OnFailed<Exception>, OnSuccess<String?> {
        override fun onFailed(failedResult: Exception)

        override fun onSuccess(successResult: String?)
    }

    object DownloadFiles {
        /**
         * Creates the folder if it is missing, then names the file prefix, then a yyyyMMdd_HHmmss
         * stamp of the current time, then suffix. For example, FILE_ and a.png give
         * FILE_<stamp>a.png, and calls within one second produce the same name.
         */
        fun buildTimestampedFile(download: Download, folder: File, prefix: String, suffix: String): File {
            if (!folder.exists() || !folder.isDirectory) {
                folder.mkdirs()
            }
            val fileName = "$prefix${SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(Date(System.currentTimeMillis()))}$suffix"
            return File(folder, fileName)
        }

        /**
         * Creates the folder the same way, then uses the given name unchanged.
         */
        fun buildFile(download: Download, folder: File, fileName: String): File {
            if (!folder.exists() || !folder.isDirectory) {
                folder.mkdirs()
            }
            return File(folder, fileName)
        }
    }
}
