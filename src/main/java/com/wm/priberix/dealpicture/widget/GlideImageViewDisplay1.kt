/*
 * Performs one bitmap-transforming Glide load into a GlideImageView, with every option fixed at
 * construction. Calling invoke builds the request on the caller's thread and attaches it to the
 * view on the main dispatcher of the given scope.
 */
package com.wm.priberix.dealpicture.widget

import android.graphics.Bitmap
import com.bumptech.glide.Glide
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class GlideImageViewDisplay1(private val view: GlideImageView,
                             private val imageUrl: String,
                             private val resourceClass: Class<Bitmap>,
                             private val transformation: Transformation<Bitmap>,
                             private val width: Int,
                             private val height: Int,
                             private val placeHolderResourceId: Int,
                             private val errorResourceId: Int) {
    /**
     * The caller's scope owns the main-thread step, so cancelling that scope before the launch
     * runs means into() never happens. The transformation is optional and is bound to
     * resourceClass.
     */
    operator fun invoke(scope: CoroutineScope) {
        val requestBuilder = Glide.with(view.mContext).load(imageUrl).diskCacheStrategy(DiskCacheStrategy.ALL)

        val requestOptions = RequestOptions()
                .optionalTransform(resourceClass, transformation)
                .override(width, height)
                .placeholder(placeHolderResourceId).error(errorResourceId)
        requestBuilder.apply(requestOptions)
        requestBuilder.preload()
        scope.launch(Dispatchers.Main) {
            requestBuilder.into(view)
        }
    }
}
