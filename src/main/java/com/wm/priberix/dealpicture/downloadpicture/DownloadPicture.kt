/*
 * Defines how a remote picture is saved to a local file with success or error callbacks, plus a
 * helper that names a fresh file.
 */
package com.wm.priberix.dealpicture.downloadpicture

import android.content.Context
import java.io.File
import java.io.IOException
import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID

interface DownloadPicture : Serializable {
    @Throws(IOException::class)
    fun download(
        context: Context,
        sourcePath: String, savePath: String?,
        onResultCallBack: DownloadCallback
    );

    interface DownloadCallback {
        fun onSuccess();
        fun onError(message: String);
    }

    /**
     * Both callbacks default to no-ops, so implementers override only the one they need.
     */
    interface MessageCallback : DownloadCallback {
        override fun onSuccess() { }
        override fun onError(message: String) { }
    }

    /**
     * Makes the folder if it is missing and returns a File not yet created on disk, named prefix,
     * timestamp, underscore, UUID, underscore, suffix; the UUID keeps names made in the same
     * second distinct.
     */
    fun createFile(folder: File, prefix: String, suffix: String): File {
        if (folder.exists().not() || folder.isDirectory.not()) {
            folder.mkdirs()
        }
        val ts = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(Date(System.currentTimeMillis())).toString()
        val uuid = UUID.randomUUID().toString()
        val img = prefix + ts + "_" + uuid + "_" + suffix
        val file = File(folder, img)
        return file
    }
}
