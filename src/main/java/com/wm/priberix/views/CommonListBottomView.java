/*
 * Builds a vertical footer for lists: a screen-wide, 75 dp tall block with a logo image centred in
 * it, then an empty spacer. The spacer's height starts at zero and is set later through
 * setPlaceHolderViewHeight. All children are created in code when the view is constructed.
 */
package com.wm.priberix.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.priberix.framework.utils.AndroidUtil;
import com.wm.priberix.R;

/**
 * 展示列表底部占位和logo
 */
public class CommonListBottomView extends LinearLayout {

    /**
     * Spacer kept as a field so its height can change after construction.
     */
    private View placeholderView;

    public CommonListBottomView(Context context) {
        this(context, null);
    }

    public CommonListBottomView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonListBottomView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(LinearLayout.VERTICAL);
        setupViews();
    }

    private void setupViews() {

        // The block takes the full screen width rather than the parent's width. Its 75 dp height
        // is converted to pixels for the current density.
        RelativeLayout logoRl = new RelativeLayout(getContext());
        int width = AndroidUtil.getScreenWidth(getContext());
        int height = AndroidUtil.dp2px(getContext(), 75);
        RelativeLayout.LayoutParams logoRLLp = new RelativeLayout.LayoutParams(width, height);
        addView(logoRl, logoRLLp);

        ImageView logoIv = new ImageView(getContext());
        logoIv.setImageResource(R.drawable.ic_common_list_view_bottom_logo);
        RelativeLayout.LayoutParams logoLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        logoLp.addRule(RelativeLayout.CENTER_IN_PARENT);
        logoRl.addView(logoIv, logoLp);


        placeholderView = new View(getContext());
        LinearLayout.LayoutParams phLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
        addView(placeholderView, phLp);
    }

    public void setPlaceHolderViewHeight(int height) {
        // The cast holds because the spacer was added with LinearLayout params. Setting them again
        // makes the new height take effect.
        LinearLayout.LayoutParams phLp = (LinearLayout.LayoutParams) placeholderView.getLayoutParams();
        phLp.height = height;
        placeholderView.setLayoutParams(phLp);
    }
}
