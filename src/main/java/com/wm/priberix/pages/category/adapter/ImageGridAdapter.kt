/*
 * Shows image URLs as square cells of itemWidth pixels with rounded corners. Tapping a cell opens
 * a preview of all the images, starting at that cell's position. Each bind rebuilds the whole
 * preview list from attachments.
 */
package com.wm.priberix.pages.category.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.priberix.framework.utils.DMLog
import com.priberix.image.main.GAImageView
import com.priberix.media.picker.image.extend.imagePreview
import com.priberix.media.picker.model.GAMediaModel
import com.dranevia.tool.density.DensityConverter
import com.wm.priberix.R
import com.wm.priberix.waredetail.comment.WareCommentAdapter

/**
 * @ClassName: ImageGridAdapter
 */
class ImageGridAdapter(var context: Context, private val itemWidth: Int, var attachments: List<String?>?) :
        RecyclerView.Adapter<ImageGridAdapter.ImageViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageViewHolder {
        return ImageViewHolder(LayoutInflater.from(context).inflate(R.layout.item_img_grid, parent, false))
    }

    inner class ImageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun getItemCount(): Int {
        return attachments?.size ?: 0
    }

    override fun onBindViewHolder(holder: ImageViewHolder, position: Int) {
        DMLog.e("pos====$position     count===$itemCount   itemwidth====$itemWidth")
        // Width and height both take itemWidth, so each cell is square whatever size the layout
        // declares.
        holder.itemView.layoutParams.width = itemWidth
        holder.itemView.layoutParams.height = itemWidth
        (holder.itemView as GAImageView).setCornerImageUrl(attachments?.get(position),itemWidth,itemWidth,DensityConverter.dpToPxRounded(4f))
        // The list holds every attachment, not only this cell's, so the preview can page through
        // them. With 5 images, tapping the third opens index 2 of a 5-item list.
        val list = mutableListOf<WareCommentAdapter.NineItemModel>()
        attachments?.forEach {
            list.add(WareCommentAdapter.NineItemModel(it!!))
        }
        holder.itemView.setOnClickListener {
            context.imagePreview(position,list as ArrayList<GAMediaModel>)
        }
    }
}
