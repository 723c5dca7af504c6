/*
 * Warms Glide's caches for an image URL without showing it, so a later load of the same URL at the
 * same size can come from cache. The request is built and started on the main thread inside a
 * GlobalScope coroutine, so the call returns at once and is tied to no lifecycle. An optional
 * listener learns of success or failure.
 */
package com.wm.priberix.dealpicture.predownloadpicture.impl

import android.content.Context
import android.graphics.drawable.Drawable
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.wm.priberix.dealpicture.callback.ImageRequestListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * thumbnail is the fraction of full size Glide loads first, such as 0.1 for a tenth.
 */
fun preloadPicture(context: Context, imageUrl: String, thumbnail: Float,
                   width: Int, height: Int, imageRequestListener: ImageRequestListener?) {
    GlobalScope.launch(Dispatchers.Main) {
        // DiskCacheStrategy.ALL keeps both the downloaded source and the decoded result on disk.
        val rb = Glide.with(context)
                .load(imageUrl).thumbnail(thumbnail).diskCacheStrategy(DiskCacheStrategy.ALL)
                .apply(RequestOptions().override(width, height))

        // The listener has to be attached before preload() builds the request.
        if (imageRequestListener != null) {
            rb.listener(object : RequestListener<Drawable> {
                override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                    imageRequestListener.onSuccess()
                    // Returning false lets Glide go on handling the result as usual.
                    return false
                }

                override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                    imageRequestListener.onError()
                    return false
                }
            })
        }
        rb.preload()
    }
}
