/*
 * Copies a file obtained through a Glide future into a target file on the calling thread, then
 * posts the target's absolute path to the main thread. The stream references are kept in refs
 * supplied by the caller.
 */
package com.wm.priberix.startcompat.download.impl

import android.content.Context
import android.os.Handler
import android.os.Looper

import com.bumptech.glide.request.FutureTarget
import com.wm.priberix.startcompat.download.Download

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.InputStream
import java.io.OutputStream

import kotlin.jvm.internal.Ref

internal class DownloadTask(
        private val future: FutureTarget<File>,
        private val inputRef: Ref.ObjectRef<InputStream?>,
        private val outputRef: Ref.ObjectRef<OutputStream?>,
        private val targetFile: File,
        private val context: Context,
        private val onResult: Download.OnResult,
        private val targetPath: String) : Runnable {

    /**
     * future.get blocks until Glide delivers the file and throws if the fetch failed, before any
     * stream is opened; any exception leaves run, so success is not posted.
     */
    override fun run() {
        // 阻塞当前线程
        val file: File = future.get()
        try {
            // 文件输入流
            inputRef.element = FileInputStream(file)
            // 文件输出流
            outputRef.element = FileOutputStream(targetFile)
            val buffer = ByteArray(1024)
            var len = 0
            // read returns -1 at end of stream, which ends the loop; each pass writes only the len
            // bytes just read from the 1024-byte buffer.
            while (inputRef.element!!.read(buffer).also { len = it } > 0) {
                outputRef.element!!.write(buffer, 0, len)
            }
        } finally {
            // Both streams close whether or not the copy throws.
            inputRef.element?.close()
            outputRef.element?.close()
        }
        // Success is posted on the UI thread with the path of the copied file.
        Handler(Looper.getMainLooper()).post {
            // 操作返回结果
            onResult.onSuccess(targetFile.absolutePath)
        }
    }
}
