/*
 * Builds one lottery cell entirely in code as two stacked layers. The first is a full-size back
 * layer holding an image, added first so it draws underneath. The second is a centred column of a
 * 40dp prize image over a one-line caption. The cell only builds its children and exposes them
 * through getters; callers fill in the images and text and toggle the back layer.
 */
package com.priberix.ui.lottery.impl;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * One cell of the nine-cell lottery grid: a back layer (its background marks the cell as chosen or
 * not; the centre cell shows its button in the back image) under the prize's picture and name.
 */
public class ItemViewImpl extends RelativeLayout {
    private RelativeLayout lotteryItemBack;
    private ImageView lotteryItemBackImg;
    private ImageView lotteryItemFrontImg;
    private TextView lotteryItemFrontDesc;

    public ItemViewImpl(Context context) {
        this(context, null);
    }

    public ItemViewImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        lotteryItemBack = new RelativeLayout(context);
        // Starts INVISIBLE rather than GONE, so it keeps its full-cell size while hidden.
        lotteryItemBack.setVisibility(View.INVISIBLE);
        lotteryItemBackImg = new ImageView(context);
        lotteryItemBack.addView(lotteryItemBackImg, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Added before the front column, so RelativeLayout draws it underneath the prize picture
        // and name.
        addView(lotteryItemBack, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        LinearLayout front = new LinearLayout(context);
        front.setOrientation(LinearLayout.VERTICAL);
        front.setGravity(Gravity.CENTER);
        lotteryItemFrontImg = new ImageView(context);
        lotteryItemFrontImg.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Converts 40dp to pixels with the screen density; at density 3.0 the image is 120 by 120
        // px.
        int imgSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
        front.addView(lotteryItemFrontImg, new LinearLayout.LayoutParams(imgSize, imgSize));
        lotteryItemFrontDesc = new TextView(context);
        lotteryItemFrontDesc.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        lotteryItemFrontDesc.setTextColor(Color.parseColor("#333333"));
        lotteryItemFrontDesc.setGravity(Gravity.CENTER);
        // Kept to a single line so a long prize name does not wrap and make the cell taller.
        lotteryItemFrontDesc.setSingleLine(true);
        front.addView(lotteryItemFrontDesc, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        LayoutParams frontParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Keeps the picture and name centred whatever cell size the grid sets.
        frontParams.addRule(CENTER_IN_PARENT);
        addView(front, frontParams);
    }

    /**
     * The getters return the live child views, so callers change the cell directly.
     */
    public RelativeLayout getLotteryItemBack() {
        return lotteryItemBack;
    }

    public ImageView getLotteryItemBackImg() {
        return lotteryItemBackImg;
    }

    public ImageView getLotteryItemFrontImg() {
        return lotteryItemFrontImg;
    }

    public TextView getLotteryItemFrontDesc() {
        return lotteryItemFrontDesc;
    }
}
