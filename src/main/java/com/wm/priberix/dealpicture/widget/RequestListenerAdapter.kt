/*
 * Adapts Glide's RequestListener<Drawable> to ImageRequestListener by turning load results into
 * plain success or error callbacks. Neither callback consumes the event.
 */
package com.wm.priberix.dealpicture.widget

import android.graphics.drawable.Drawable
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.wm.priberix.dealpicture.callback.ImageRequestListener

class RequestListenerAdapter(private val listener: ImageRequestListener) : RequestListener<Drawable> {
    override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
        return notifySuccess(resource, model, target, dataSource, isFirstResource)
    }

    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
        listener.onError()
        // Returning false lets Glide go on to update the target, for example with the error
        // drawable.
        return false
    }

    /**
     * The arguments are ignored, and only onSuccess is called.
     */
    fun notifySuccess(drawable: Drawable?, model: Any?, target: Target<Drawable>?, dataSrouce: DataSource?, isFirstResource: Boolean): Boolean {
        listener.onSuccess()
        return false
    }
}
