package com.priberix.order;

import android.view.View;

/**
 * 列表条目点击：the item click and long click that a list view of the order module reports to its
 * owner (OrderWaresView to its order row).
 */
public class RecyclerViewItemClickListener {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }
}
