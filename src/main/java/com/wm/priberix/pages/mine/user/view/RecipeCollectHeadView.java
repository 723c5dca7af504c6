/*
 * Header view that inflates a fixed layout into itself; every constructor leads to the
 * three-argument one, so the inflation runs once whichever constructor is used.
 */
package com.wm.priberix.pages.mine.user.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.wm.priberix.R;

public class RecipeCollectHeadView extends RelativeLayout {
    public RecipeCollectHeadView(Context context) {
        this(context, null);
    }

    public RecipeCollectHeadView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecipeCollectHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        // Passing this as the root attaches the inflated children directly to this RelativeLayout.
        inflate(context, R.layout.view_recipe_collect_head, this);
    }
}
