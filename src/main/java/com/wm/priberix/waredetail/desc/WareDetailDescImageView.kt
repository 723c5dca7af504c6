/*
 * Shows a product's description images as WareDetailLargeImage views in a FrameLayout inflated
 * from layout_ware_detail_desc_image. The outer layout starts hidden, and bindImages reveals it
 * only for a non-empty list. It then adds one image view for each non-video entry and starts an
 * asynchronous bitmap load for each one through ImageLoadCallback.
 */
package com.wm.priberix.waredetail.desc

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.priberix.image.base.OnImageStateListener
import com.priberix.image.main.ImageUtils
import com.wm.priberix.R
import com.wm.priberix.waredetail.page.WareDetailLargeImage
import com.wm.priberix.waredetailapi.baseinfo.WareImgVO
import kotlinx.android.synthetic.main.layout_ware_detail_desc_image.view.*

class WareDetailDescImageView @JvmOverloads constructor(mContext: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(mContext, attrs, defStyleAttr) {

    private val hostContext: Context = mContext

    init {
        LayoutInflater.from(hostContext).inflate(R.layout.layout_ware_detail_desc_image, this)
        hideDescImageLayout()
    }

    private fun hideDescImageLayout() {
        llDescImgLayout.visibility = View.GONE
    }

    /**
     * Adds a large image for every non-video entry; the callback is invoked in every case.
     */
    fun bindImages(imgList: List<WareImgVO>?, callback: ((Unit) -> Unit)?) {
        // Hidden at the start of every call, so a null or empty list leaves it hidden.
        llDescImg.visibility = View.GONE
        imgList?.let {
            if (it.isNotEmpty()) {
                llDescImgLayout.visibility = View.VISIBLE
                llDescImg.visibility = View.VISIBLE
                // Old children are cleared first so repeated binds do not append duplicates.
                llDescImg.removeAllViews()
                it.forEach {
                    if (!it.isVideoType()) {
                        val image = WareDetailLargeImage(context)
                        val url = it.url
                        // The view is added straight away, and its bitmap is set later when the
                        // load completes.
                        ImageUtils.loadBitmap(context, url, ImageLoadCallback(image))
                        llDescImg.addView(image)
                    }
                }
            }
        }

        callback?.invoke(Unit)
    }

    class ImageLoadCallback(private val image: WareDetailLargeImage) : OnImageStateListener<Bitmap> {

        override fun onSuccess(bitmap: Bitmap?) {
            // A null or recycled bitmap is skipped and the view stays empty, since drawing a
            // recycled bitmap fails.
            if (bitmap == null || bitmap.isRecycled) {
                return
            }
            image.setImageBitmap(bitmap)
        }

        override fun onError() {

        }
    }
}
