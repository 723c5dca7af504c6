/*
 * Adapts Glide's request listener callbacks for a file request to Download.OnResult, passing the
 * cached file's path on success and Glide's exception on failure.
 */
package com.wm.priberix.startcompat.download.impl

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.wm.priberix.startcompat.download.Download

import java.io.File

/**
 * 下载监听
 **/
class GlideFileDownloadListener(
        private val onResult: Download.OnResult
) : RequestListener<File> {
    override fun onLoadFailed(e: GlideException?, model: Any?, target: com.bumptech.glide.request.target.Target<File>?, isFirstResource: Boolean): Boolean {
        onResult.onFailed(e as Exception)
        // Returning false lets Glide go on to notify the request's target as usual.
        return false
    }

    override fun onResourceReady(resource: File?, model: Any?, target: com.bumptech.glide.request.target.Target<File>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
        return notifySuccess(resource, model, target, dataSource, isFirstResource)
    }

    fun notifySuccess(resource: File?, model: Any?, target: com.bumptech.glide.request.target.Target<File>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
        // A null resource is passed on as a null path rather than causing a throw.
        val successResult = if (resource != null) resource.absolutePath else null
        onResult.onSuccess(successResult)
        return false
    }
}
