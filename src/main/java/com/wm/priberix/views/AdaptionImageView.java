/*
 * Keeps this image view at a fixed width-to-height ratio, 3.75 unless setRatio changes it. It does
 * this by rewriting the open measure spec from the fixed one before the parent class measures.
 */
package com.wm.priberix.views;

import android.content.Context;
import android.util.AttributeSet;

import com.priberix.image.main.GAImageView;

public class AdaptionImageView extends GAImageView {
    private static final String TAG = AdaptionImageView.class.getSimpleName();
    /**
     * Width divided by height. Zero turns the adjustment off, because both branches in onMeasure
     * test for it.
     */
    private float ratio = 3.75f;

    public AdaptionImageView(Context context) {
        super(context);
    }

    public AdaptionImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdaptionImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMeasure = MeasureSpec.getMode(widthMeasureSpec);

        int heightMeasure = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // Padding is removed first, so the ratio applies to the content area and the derived spec
        // carries that content size.
        widthSize = widthSize - getPaddingLeft() - getPaddingRight();
        heightSize = heightSize  - getPaddingTop() - getPaddingBottom();

        // Only a single fixed side drives the other. With a fixed content width of 750 px, the
        // height becomes (int)(750 / 3.75) = 200 and is forced to EXACTLY. When both sides or
        // neither side are EXACTLY, the specs pass through unchanged.
        if (widthMeasure == MeasureSpec.EXACTLY && heightMeasure != MeasureSpec.EXACTLY && ratio != 0) {
            heightSize = (int)(widthSize / ratio);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.EXACTLY);
        } else if (widthMeasure != MeasureSpec.EXACTLY && heightMeasure == MeasureSpec.EXACTLY && ratio != 0) {
            widthSize = (int)(heightSize * ratio);
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.EXACTLY);
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Takes effect on the next measure pass; nothing here requests a new layout.
     */
    public void setRatio(float ratio) {
        this.ratio = ratio;
    }
}
