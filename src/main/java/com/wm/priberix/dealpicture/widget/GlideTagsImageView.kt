/*
 * A FrameLayout that stacks a main GlideImageView with tag images layered over it, and every child
 * fills the frame. The setImageUrl overloads store the requested size, then create the main view
 * on first use or reload it. setImageTags uses that stored size, reusing tagViews by index and
 * adding or removing children so the count matches the URL list.
 */
package com.wm.priberix.dealpicture.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView

class GlideTagsImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    var imageView: GlideImageView? = null
        private set
    private var imageWidth: Int = 0
    private var imageHeight: Int = 0
    /**
     * Entries can be null, because addImageView returns null for an empty URL.
     */
    val tagViews: MutableList<GlideImageView?> = ArrayList()


    fun setImageUrl(url: String, imageWidth: Int, imageHeight: Int) {
        this.imageWidth = imageWidth
        this.imageHeight = imageHeight
        if (imageView == null) {
            imageView = addImageView(url, 0)
        } else {
            imageView!!.displayWithSize(url, imageWidth, imageHeight)
        }
    }

    /**
     * Unlike the other overloads, this always calls displayWithThumbnail, even right after
     * creating the view.
     */
    fun setImageUrl(url: String, lowUrl: String, imageWidth: Int, imageHeight: Int) {
        this.imageWidth = imageWidth
        this.imageHeight = imageHeight
        if (imageView == null) {
            imageView = GlideImageView(context)
            val params = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
            addView(imageView, params)
        }

        imageView!!.displayWithThumbnail(url, lowUrl, imageWidth, imageHeight)
    }


    fun setImageUrl(url: String, imageWidth: Int, imageHeight: Int, holderResId: Int) {
        this.imageWidth = imageWidth
        this.imageHeight = imageHeight
        if (imageView == null) {
            imageView = addImageView(url, holderResId)
        } else {
            imageView!!.displayWithPlaceholder(url, imageWidth, imageHeight, holderResId, 0)
        }
    }

    fun setImageScaleType(scaleType: ImageView.ScaleType?) {
        if (imageView != null) {
            imageView!!.scaleType = scaleType
        }
    }

    /**
     * Call a setImageUrl overload first, because the tag loads reuse imageWidth and imageHeight.
     */
    fun setImageTags(urls: List<String>?) {
        // 清除
        if (tagViews.isNotEmpty()) {
            if (urls == null || urls.isEmpty()) {
                for (tagView in tagViews) {
                    removeView(tagView)
                }
                tagViews.clear()
            } else {
                // Surplus views are removed from the front of the list. With 3 tag views and 2
                // URLs, count is 1, so tagViews[0] is removed and the remaining two are reused for
                // the URLs.
                if (urls.size < tagViews.size) {
                    val count = tagViews.size - urls.size
                    val iter = tagViews.iterator()
                    var i = 0
                    while (i < count && iter.hasNext()) {
                        removeView(iter.next())
                        iter.remove()
                        i++
                    }
                }
            }
        }

        if (urls == null || urls.isEmpty()) {
            return
        }

        val size = urls.size
        for (i in 0 until size) {
            val url = urls[i]
            var tagView = getTagView(i)
            if (tagView != null) {
                // An existing view at this index is reloaded instead of being recreated.
                tagView.displayWithSize(url, imageWidth, imageHeight)
            } else {
                // This fills a null slot in place, or appends a new view when i is past the end of
                // the list.
                tagView = addImageView(url, 0)
                if (i < tagViews.size) {
                    tagViews[i] = tagView
                } else {
                    tagViews.add(tagView)
                }
            }

            if (tagView != null) {
                tagView.bringToFront()
                // bringToFront keeps tags above the main image. Reassigning the same params makes
                // the view request a new layout.
                val params = tagView.layoutParams as LayoutParams
                tagView.layoutParams = params
            }
        }
    }

    private fun getTagView(i: Int): GlideImageView? {
        return if (tagViews.size > 0 && i < tagViews.size) {
            tagViews[i]
        } else null
    }

    /**
     * The parameter i is forwarded to createImageView as the placeholder resource id.
     */
    private fun addImageView(url: String, i: Int): GlideImageView? {
        if (TextUtils.isEmpty(url)) {
            return null
        }

        val imageView = createImageView(url, i)
        addView(imageView)
        return imageView
    }

    /**
     * The placeholder id comes from i, and the error id is 0. Loads use the currently stored
     * imageWidth and imageHeight.
     */
    private fun createImageView(url: String, i: Int): GlideImageView {
        val imageView = GlideImageView(context)
        val lp = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        imageView.layoutParams = lp
        imageView.displayWithPlaceholder(url, imageWidth, imageHeight, i, 0)
        return imageView
    }
}
