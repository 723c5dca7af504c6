/*
 * Implements Download with Glide. The two createFile variants delegate to Download.DownloadFiles.
 * The two-path download fetches the file through a Glide future, copies it on a new thread with
 * DownloadTask, and clears the request afterward. The single-path download only loads the file
 * into Glide's cache and reports through a listener.
 */
package com.wm.priberix.startcompat.download.impl

import android.content.Context
import android.os.Environment
import android.os.Handler
import android.os.Looper

import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.request.FutureTarget
import com.wm.priberix.startcompat.download.Download

import java.io.File
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream

import kotlin.jvm.internal.Ref

/**
 * 文件下载实现
 **/
class GlideFileDownload : Download {

    override fun createFile(folder: File, fileName: String): File {
        return Download.DownloadFiles.buildFile(this, folder, fileName)
    }

    override fun createFile(folder: File, prefix: String, suffix: String): File {
        return Download.DownloadFiles.buildTimestampedFile(this, folder, prefix, suffix)
    }

    /**
     * Submits a new request and returns its done state at once, without waiting.
     */
    override fun isDowned(context: Context, sourcePath: String): Boolean {
        val requestBuilder: RequestBuilder<File> = Glide.with(context).asFile().load(sourcePath)
        val future: FutureTarget<File> = requestBuilder.submit()
        return future.isDone
    }

    @Throws(IOException::class)
    override fun download(context: Context, sourcePath: String, targetPath: String, onResult: Download.OnResult) {
        Environment.getDataDirectory()
        // Names the target after the last segment of sourcePath inside targetPath: a path ending
        // in img/a.png gives FILE_<stamp>a.png, and the folder is created if missing.
        val targetFile: File = createFile(File(targetPath), "FILE_", sourcePath.split("/").last())
        val future: FutureTarget<File> = Glide.with(context).asFile()
                .load(sourcePath)
                .submit()

        val input = Ref.ObjectRef<InputStream?>()
        val output = Ref.ObjectRef<OutputStream?>()

        try {
            Thread {
                // DownloadTask blocks on future.get, so it runs off the calling thread; any
                // exception it throws is turned into onFailed here.
                try {
                    DownloadTask(future, input, output, targetFile, context, onResult, targetPath).run()
                } catch (e: Exception) {
                    // A failed fetch or copy is posted on the UI thread, as the task posts success.
                    Handler(Looper.getMainLooper()).post { onResult.onFailed(e) }
                } finally {
                    // Clearing the future releases the Glide request whether the copy succeeded or
                    // failed.
                    Glide.with(context).clear(future)
                }
            }.start()
        } catch (e: Exception) {
            // Only failures while creating or starting the thread reach this point, and they are
            // reported on the calling thread.
            onResult.onFailed(e)
        }
    }

    /**
     * preload fetches sourcePath into Glide's cache without a view; the listener passes the
     * outcome to onResult.
     */
    override fun download(context: Context, sourcePath: String, onResult: Download.OnResult) {
        // 设置请求
        Glide.with(context).asFile()
                .load(sourcePath)
                // 设置监听
                .addListener(
                        GlideFileDownloadListener(onResult)
                ).preload()
    }
}
