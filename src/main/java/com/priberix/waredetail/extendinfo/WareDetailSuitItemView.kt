/*
 * One suit entry: an image followed by a joining icon, built from a small or large layout chosen
 * once at construction by type. loadImage fills the image and uses isLast to decide whether the
 * trailing icon shows.
 */
package com.priberix.waredetail.extendinfo

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import com.priberix.R
import com.priberix.image.main.GAImageView

/**
 * 商品详情页套装item view
 */
class WareDetailSuitItemView(context: Context, private val type: Int, private val isShowView: Boolean) : LinearLayout(context) {

    /**
     * Any type other than TYPE_OVERVIEW_SMALL, not only TYPE_OVERVIEW_LARGE, gets the large
     * layout, and loadImage follows the same split so its view ids match the inflated layout.
     */
    init {
        if (type == TYPE_OVERVIEW_SMALL) {
            View.inflate(context, R.layout.waredetail_layout_suit_item_small, this)
        } else {
            View.inflate(context, R.layout.waredetail_layout_suit_item_large, this)
        }
    }

    fun loadImage(url: String?, isLast: Boolean) {
        if (type == TYPE_OVERVIEW_SMALL) {
            findViewById<GAImageView>(R.id.mNetImageView).scaleType = ImageView.ScaleType.CENTER_CROP
            findViewById<GAImageView>(R.id.mNetImageView).setNormalImageUrl(url)
            if (isLast) {
                // isShowView only matters here. For the last small item it either swaps the icon
                // for a visible spacer, or keeps the icon's space with INVISIBLE and drops the
                // spacer.
                if (isShowView) {
                    findViewById<ImageView>(R.id.mAnd).visibility = View.GONE
                    findViewById<View>(R.id.suitSpace).visibility = View.VISIBLE
                } else {
                    findViewById<ImageView>(R.id.mAnd).visibility = View.INVISIBLE
                    findViewById<View>(R.id.suitSpace).visibility = View.GONE
                }
            } else {
                findViewById<ImageView>(R.id.mAnd).visibility = View.VISIBLE
                findViewById<View>(R.id.suitSpace).visibility = View.GONE
            }
        } else {
            findViewById<GAImageView>(R.id.mNetImageViewLarge).scaleType = ImageView.ScaleType.CENTER_CROP
            findViewById<GAImageView>(R.id.mNetImageViewLarge).setNormalImageUrl(url)
            // INVISIBLE rather than GONE, so the last large item still reserves the icon's space.
            if (isLast) {
                findViewById<ImageView>(R.id.mAndLarge).visibility = View.INVISIBLE
            } else {
                findViewById<ImageView>(R.id.mAndLarge).visibility = View.VISIBLE
            }
        }
    }

    companion object {

        const val TYPE_OVERVIEW_SMALL = 1
        const val TYPE_OVERVIEW_LARGE = 2
    }
}
