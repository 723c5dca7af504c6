/*
 * Adapts Glide to the picker's ImageLoadFrame contract: thumbnails are decoded at the caller's
 * size and center-cropped, while previews inflate a layout and fit the picture into its PhotoView
 * at a bounded size. Downloads are handed to GlideDownloadPicture, and the memory cache is cleared
 * through Glide's shared instance.
 */
package com.wm.priberix.dealpicture.loadframe

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.priberix.media.picker.loadframe.impl.ImageLoadFrame
import com.priberix.media.picker.model.GAMediaModel
import com.priberix.media.picker.view.GAImageView
import com.priberix.media.picker.view.photoview.PhotoView
import com.wm.priberix.R
import com.wm.priberix.dealpicture.downloadpicture.DownloadPicture
import com.wm.priberix.dealpicture.downloadpicture.impl.GlideDownloadPicture
import java.io.IOException

class LoadFrameImpl : ImageLoadFrame {
    /**
     * Decoding at width by height with centerCrop makes the image fill the cell and trims any
     * overflow instead of leaving empty bands.
     */
    override fun displayImage(context: Context, path: String, imageView: GAImageView, width: Int, height: Int) {
        Glide.with(context)
                .load(path)
                .apply(
                        RequestOptions()
                                .override(width,height)
                                .centerCrop()
                )
                .into(imageView)
    }

    override fun getPreviewRootView(context: Context, model: GAMediaModel): View {
        // Inflated with a null parent, so the root's layout_ attributes are not applied here;
        // whoever adds the view supplies its layout params.
        val view = LayoutInflater.from(context).inflate(R.layout.item_preview_image_layout, null)
        val photoView = view.findViewById<PhotoView>(R.id.photoPreview)
        // Decoding is capped at 1080 by 1920, and fitCenter keeps the whole picture visible inside
        // that box.
        Glide.with(context)
                .load(model.path)
                .apply(
                        RequestOptions()
                                .override(1080, 1920)
                                .fitCenter()
                )
                .into(photoView)
        return view
    }

    @Throws(IOException::class)
    override fun downloadImage(context: Context, sourcePath: String, targetPath: String) {
        // Both callbacks only forward to the interface's own default bodies.
        GlideDownloadPicture().download(context, sourcePath, targetPath, object : DownloadPicture.MessageCallback {
            override fun onSuccess() {
                super.onSuccess()
            }

            override fun onError(message: String) {
                super.onError(message)
            }
        })
    }

    override fun clearMemoryCache(context: Context) {
        // Glide requires clearMemory to run on the main thread.
        Glide.get(context).clearMemory()
    }
}
