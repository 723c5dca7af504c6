/*
 * Shows a list of image URLs as square tiles with rounded corners, each itemWidth pixels on both
 * sides. Tapping a tile opens a preview of the whole list, starting at that tile. attachments is
 * read on every count and bind, so a null list shows no tiles. Each URL is wrapped in a
 * NineItemModel so that the list can be passed to the preview as GAMediaModel items.
 */
package com.priberix.order.orderevaluation

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.priberix.framework.other.INoConfuse
import com.priberix.framework.utils.DMLog
import com.priberix.image.main.GAImageView
import com.priberix.media.picker.image.extend.imagePreview
import com.priberix.media.picker.model.GAMediaModel
import com.priberix.media.picker.model.SimpleImageModel
import com.priberix.order.R
import com.dranevia.tool.density.DensityConverter
import com.dranevia.ui.ninegridview.NineItem

/**
 * 获取订单的评价图片 Grid 的 adapter
 */
class ImageGridAdapter(var context: Context, val itemWidth: Int, var attachments: List<String>?) : RecyclerView.Adapter<ImageGridAdapter.ImageGridViewHolder>() {

    /**
     * Joins the media-picker, simple-image and nine-grid item interfaces into one type, so one
     * model object can be used by all of them.
     */
    interface IWarePicModel : INoConfuse, GAMediaModel, SimpleImageModel, NineItem

    /**
     * imagePath is its only state; getPath and setPath read and write it directly.
     */
    class NineItemModel(var imagePath: String) : IWarePicModel {
        override fun getPath(): String {
            return imagePath
        }

        override fun setPath(path: String) {
            imagePath = path
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageGridViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.order_item_img_grid, parent, false)
        return ImageGridViewHolder(view)
    }

    override fun getItemCount(): Int {
        // A null list counts as zero, so RecyclerView binds no position.
        val count = if (attachments == null) 0 else attachments!!.size
        return count
    }

    override fun onBindViewHolder(holder: ImageGridViewHolder, position: Int) {
        DMLog.e("pos====$position     count===$itemCount   itemwidth====$itemWidth")
        // Giving width and height the same value makes each tile square, replacing the inflated
        // layout's size on every bind.
        holder.itemView.layoutParams.width = itemWidth
        holder.itemView.layoutParams.height = itemWidth
        // The root view of order_item_img_grid must be a GAImageView, or this cast throws.
        val gaImageView = holder.itemView as GAImageView
        // The corner radius is 4dp, converted to whole pixels.
        gaImageView.setCornerImageUrl(attachments?.get(position), itemWidth, itemWidth, DensityConverter.dpToPxRounded(4f))
        //图片浏览
        val picList = ArrayList<GAMediaModel>()
        // The preview list is rebuilt from the full attachments on each bind, in the same order.
        // With three URLs, tapping the third tile previews all three, starting at index 2.
        if (attachments != null) {
            for (attachment in attachments!!) {
                picList.add(com.priberix.order.orderevaluation.ImageGridAdapter.NineItemModel(attachment))
            }
        }
        // position is captured at bind time, so the listener uses the index from its latest bind.
        holder.itemView.setOnClickListener {
            context.imagePreview(position, picList)
        }
    }

    inner class ImageGridViewHolder constructor(itemView: View) : RecyclerView.ViewHolder(itemView)
}
