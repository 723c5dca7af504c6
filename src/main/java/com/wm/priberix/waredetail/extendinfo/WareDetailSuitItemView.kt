/*
 * Shows one image in a row of suit items, in a small layout when type is 1 and a large one for any
 * other type. bindImage loads the image with center-crop scaling. It then sets the visibility of
 * the separator after the image based on whether the item is last. Only the views of the inflated
 * layout exist, so the type checks in init and bindImage must match.
 */
package com.wm.priberix.waredetail.extendinfo

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.wm.priberix.R
import kotlinx.android.synthetic.main.ware_suit_item_large_layout.*
import kotlinx.android.synthetic.main.ware_suit_item_small_layout.*

class WareDetailSuitItemView(context: Context, private val type: Int,private val showView:Boolean) : LinearLayout(context) {
    companion object {}

    init {
        if (type == 1) {
            View.inflate(context, R.layout.ware_suit_item_small_layout, this)
        } else {
            View.inflate(context, R.layout.ware_suit_item_large_layout, this)
        }
    }

    // The imageUrl is passed unchanged to the image view, whether or not it is null.
    fun bindImage(imageUrl: String?, isLast: Boolean) {
        if (type == 1) {
            mNetImageView.scaleType = ImageView.ScaleType.CENTER_CROP
            mNetImageView.setNormalImageUrl(imageUrl)
            // For the last small item, showView removes the separator and shows suitSpace. Without
            // showView, the separator turns INVISIBLE so its width stays, and suitSpace is set to
            // GONE.
            if (isLast) {
                if (showView) {
                    mAnd.visibility = View.GONE
                    suitSpace.visibility = View.VISIBLE
                } else {
                    mAnd.visibility = View.INVISIBLE
                    suitSpace.visibility = View.GONE
                }
            } else {
                mAnd.visibility = View.VISIBLE
                suitSpace.visibility = View.GONE
            }
        } else {
            mNetImageViewLarge.scaleType = ImageView.ScaleType.CENTER_CROP
            mNetImageViewLarge.setNormalImageUrl(imageUrl)
            if (isLast) {
                // The last large item hides its separator but keeps its space, so the image widths
                // stay even.
                mAndLarge.visibility = View.INVISIBLE
            } else {
                mAndLarge.visibility = View.VISIBLE
            }
        }
    }

}
