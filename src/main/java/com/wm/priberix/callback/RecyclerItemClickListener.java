/*
 * Turns touches on a RecyclerView into item tap and long-press callbacks. Every intercepted event
 * is fed to a gesture detector, whose callbacks find the child under the touch point and report it
 * with its adapter position.
 */
package com.wm.priberix.callback;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.view.GestureDetectorCompat;
import androidx.recyclerview.widget.RecyclerView;

public class RecyclerItemClickListener extends RecyclerView.SimpleOnItemTouchListener {

    private GestureDetectorCompat gestureDetector;

    public RecyclerItemClickListener(final RecyclerView recyclerView, final OnItemClickListener listener) {
        gestureDetector = new GestureDetectorCompat(recyclerView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                View childView = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (childView != null && listener != null) {
                    // getChildAdapterPosition can return RecyclerView.NO_POSITION (-1) for a child
                    // being removed or not yet bound, and that value is passed on as is.
                    listener.onItemClick(childView, recyclerView.getChildAdapterPosition(childView));
                }
                // Returned even when no child is under the tap, such as in a gap between items.
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                View childView = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (childView != null && listener != null) {
                    listener.onItemLongClick(childView, recyclerView.getChildAdapterPosition(childView));
                }
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        gestureDetector.onTouchEvent(e);
        // Returning false leaves every event to the RecyclerView and its children, so scrolling
        // and child clicks keep working while the detector only observes.
        return false;
    }

    public static interface OnItemClickListener {
        public void onItemClick(View view, int position);

        public void onItemLongClick(View view, int position);
    }
}
