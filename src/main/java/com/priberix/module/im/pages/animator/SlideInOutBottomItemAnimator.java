/*
 * Slides each added row up from the RecyclerView's bottom edge into its laid-out place, while all
 * other changes keep DefaultItemAnimator's animations.
 */
package com.priberix.module.im.pages.animator;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 聊天列表的条目动画：新条目从列表底部滑入
 */
public class SlideInOutBottomItemAnimator extends DefaultItemAnimator {

    private final RecyclerView recyclerView;

    public SlideInOutBottomItemAnimator(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public boolean animateAdd(RecyclerView.ViewHolder holder) {
        // The start offset is the list height minus the row's top: with a height of 1200 and a top
        // of 900, the row starts 300 lower, at the bottom edge.
        holder.itemView.setTranslationY(recyclerView.getHeight() - holder.itemView.getTop());
        holder.itemView.animate().translationY(0).setDuration(getAddDuration()).start();
        dispatchAddFinished(holder);
        return false;
    }
}
