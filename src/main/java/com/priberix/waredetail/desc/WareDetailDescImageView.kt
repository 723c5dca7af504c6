/*
 * Shows a product's description images in a vertical container. Video entries are skipped, and
 * each image gets a WareDetailLargeImage whose bitmap is loaded asynchronously. Every view it
 * creates is also kept in a list so that resetLargeImage can release them all and empty the list.
 */
package com.priberix.waredetail.desc

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.priberix.R
import com.priberix.image.base.OnImageStateListener
import com.priberix.image.main.ImageUtils
import com.priberix.waredetail.page.WareDetailLargeImage
import com.wm.priberix.waredetailapi.baseinfo.WareImgVO
import kotlinx.android.synthetic.main.waredetail_layout_ware_detail_desc_image.view.*

/**
 * <p>
 * 商详-描述图片View
 */
class WareDetailDescImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    // Inflates the layout and hides the outer description block until initData has images to show.
    init {
        LayoutInflater.from(context).inflate(R.layout.waredetail_layout_ware_detail_desc_image, this)
        initView()
    }

    // Holds every image view created by initData, across calls, until resetLargeImage releases
    // them.
    private val largeImageViewCache =  arrayListOf<WareDetailLargeImage>()

    private fun initView() {
        llDescImgLayout.visibility = View.GONE
    }

    // For a null or empty list the image container stays hidden and the outer block keeps its
    // current visibility. The callback still runs.
    fun initData(imgList: List<WareImgVO>?, callback: ((Unit) -> Unit)? = null) {
        llDescImg.visibility = View.GONE
        imgList?.let {
            if (it.isNotEmpty()) {
                llDescImgLayout.visibility = View.VISIBLE
                llDescImg.visibility = View.VISIBLE
                // This empties the container but not the cache, so views from earlier calls stay
                // cached until resetLargeImage runs.
                llDescImg.removeAllViews()
                for (i in 0 until it.size) {
                    val ware = it[i]
                    if(ware.isVideoType()){
                        continue
                    }
                    // The view is added at once, before its bitmap arrives, so the images keep the
                    // list's order whatever order the loads finish in.
                    val view = WareDetailLargeImage(context)
                    ImageUtils.loadBitmap(context,  ware.url,object : OnImageStateListener<Bitmap> {
                        override fun onSuccess(response: Bitmap?) {
                            // A bitmap that is null or already recycled is ignored, and on error
                            // the view is left empty.
                            if(response != null && !response.isRecycled()){
                                view.setImageBitmap(response)
                            }
                        }
                        override fun onError() {

                        }
                    })
                    llDescImg.addView(view)
                    largeImageViewCache.add(view)
                }
            }
        }
        // The callback runs right away, before any bitmap has loaded.
        callback?.invoke(Unit)
    }

    // Releases every cached image view and then clears the cache.
    fun resetLargeImage() {
        for (view in largeImageViewCache) {
            view.release()
        }
        largeImageViewCache.clear()
    }
}
