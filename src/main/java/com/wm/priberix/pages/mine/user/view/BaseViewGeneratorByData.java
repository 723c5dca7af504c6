/*
 * Builds a row or column of child views from a list. generateItemViews clears the current children
 * and calls onBeforeGenerate once. It then asks the subclass for one view per non-null item, adds
 * each non-null result, and either appends or prepends depending on fromRight.
 */
package com.wm.priberix.pages.mine.user.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.priberix.framework.utils.DMLog;

import java.util.List;

public abstract class BaseViewGeneratorByData<T> extends LinearLayout {

    protected List<T> items;
    protected boolean fromRight;

    public BaseViewGeneratorByData(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void generateItemViews(List<T> items) {
        DMLog.e("generateItemViewByList called...");
        // A null or empty list returns early, so the old children and the stored items stay as
        // they were.
        if (items == null || items.size() <= 0) {
            return;
        }

        this.items = items;
        if (getChildCount() > 0) {
            removeAllViews();
        }

        onBeforeGenerate();

        for (int i = 0; i < items.size(); i++) {
            T item = items.get(i);
            if (item == null) {
                continue;
            }
            View child = createItemView(item, i);
            if (child != null) {
                // Prepending reverses the order: items A, B, C end up as children C, B, A.
                if (fromRight) {
                    this.addView(child, 0);
                } else {
                    this.addView(child);
                }
            }
        }

    }

    protected abstract View createItemView(T i, int index);

    protected abstract void onBeforeGenerate();

    public void setFromRight(boolean fromRight) {
        this.fromRight = fromRight;
    }

}
