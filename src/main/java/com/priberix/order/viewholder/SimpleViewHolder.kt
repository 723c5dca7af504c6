package com.priberix.order.viewholder

import android.view.View

import androidx.recyclerview.widget.RecyclerView

/**
 * 无需操作子控件直接创建这个ViewHolder即可
 */

class SimpleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
