/*
 * Loads images into a view through Glide, from a URL or a drawable resource. Every public display
 * method forwards to displayInner with a different set of options. displayInner cancels the
 * previous job, builds the request on an IO coroutine in the shared scope, and then switches to
 * the main dispatcher to bind the request to this view. displayJob is the only state kept between
 * calls. The scale type is fixed to FIT_XY, so images stretch to the view bounds.
 */
package com.wm.priberix.dealpicture.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.wm.priberix.dealpicture.callback.ImageRequestListener
import com.wm.priberix.dealpicture.coroutinescope.scope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * mContext is public so that GlideImageViewDisplay1 can create its Glide request from this view's
 * context.
 */
class GlideImageView @JvmOverloads constructor(val mContext: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : AppCompatImageView(mContext, attrs, defStyleAttr) {

    init {
        scaleType = ImageView.ScaleType.FIT_XY
    }

    /**
     * Each displayInner call cancels and replaces this job, so a newer call stops an older request
     * that is still being prepared.
     */
    private var displayJob: Job? = null

    fun display(imageUrl: String?) {
        displayInner(imageUrl = imageUrl)
    }

    fun displayResource(imageResource: Int?) {
        displayInner(imageResource = imageResource)
    }

    fun displayWithSize(imageUrl: String?, width: Int, height: Int) {
        displayInner(imageUrl = imageUrl, width = width, height = height)
    }

    /**
     * lowImageUrl becomes a separate Glide thumbnail request, which is shown until the full image
     * arrives.
     */
    fun displayWithThumbnail(imageUrl: String?, lowImageUrl: String?, width: Int, height: Int) {
        displayInner(imageUrl = imageUrl, lowImageUrl = lowImageUrl, width = width, height = height)
    }

    fun displayWithPlaceholder(imageUrl: String?, width: Int, height: Int, placeHolderResourceId: Int, errorResourceId: Int) {
        displayInner(imageUrl = imageUrl, width = width, height = height, placeHolderResourceId = placeHolderResourceId, errorResourceId = errorResourceId)
    }

    fun displayWithTransformation(imageUrl: String?, width: Int, height: Int, placeHolderResourceId: Int, errorResourceId: Int, transformation: Transformation<Bitmap>) {
        displayInner(imageUrl = imageUrl, width = width, height = height, placeHolderResourceId = placeHolderResourceId, errorResourceId = errorResourceId, transformation = transformation)
    }

    fun displayWithListener(imageUrl: String?, width: Int, height: Int, placeHolderResourceId: Int, errorResourceId: Int, transformation: Transformation<Bitmap>, imageRequestListener: ImageRequestListener) {
        displayInner(imageUrl = imageUrl, width = width, height = height, placeHolderResourceId = placeHolderResourceId, errorResourceId = errorResourceId, transformation = transformation, imageRequestListener = imageRequestListener)
    }

    // Builds the request off the main thread, then attaches it to this view on the main thread
    private fun displayInner(imageUrl: String? = null, imageResource: Int? = 0, lowImageUrl: String? = null, thumbnail: Float = 1f, width: Int = -1, height: Int = -1, placeHolderResourceId: Int = 0, errorResourceId: Int = 0, transformation: Transformation<Bitmap>? = null, imageRequestListener: ImageRequestListener? = null) {
        val requestManager: RequestManager = Glide.with(mContext)
        displayJob?.cancel()
        displayJob = scope.launch(Dispatchers.IO) {
            val requestBuilder: RequestBuilder<Drawable>
            // A URL wins when both sources are set. The defaults give imageResource 0, so
            // display(null) reaches load(0), while displayResource(null) with no URL reaches
            // load("").
            requestBuilder = if (imageUrl == null && imageResource == null) {
                requestManager.load("")
            } else {
                when {
                    imageUrl != null -> {
                        requestManager.load(imageUrl)
                    }
                    else -> {
                        requestManager.load(imageResource)
                    }
                }
            }
            // A thumbnail multiplier of 1f means full size. DiskCacheStrategy.ALL caches both the
            // source data and the transformed result.
            requestBuilder.thumbnail(thumbnail).diskCacheStrategy(DiskCacheStrategy.ALL)
            lowImageUrl?.let {
                requestBuilder.thumbnail(requestManager.load(it))
            }
            val requestOptions: RequestOptions
            if (transformation != null) {
                // width and height are -1 unless the caller passes them. optionalTransform is
                // skipped for resource types the transformation cannot handle.
                requestOptions = RequestOptions().optionalTransform(transformation).override(width, height).placeholder(placeHolderResourceId).error(errorResourceId)
            } else {
                requestOptions = RequestOptions().override(width, height).placeholder(placeHolderResourceId).error(errorResourceId)
            }
            requestBuilder.apply(requestOptions)
            requestBuilder.preload()
            if (imageRequestListener != null) {
                requestBuilder.listener(RequestListenerAdapter(imageRequestListener))
            }
            // into() has to run on the main thread. As a child of displayJob, this coroutine is
            // cancelled along with it.
            launch(Dispatchers.Main) {
                requestBuilder.into(this@GlideImageView)
            }
        }
    }
}
