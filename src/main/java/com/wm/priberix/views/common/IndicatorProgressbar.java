/*
 * Draws a horizontal progress bar with a percentage label that rides above the end of the filled
 * part. Each update resets the bar's maximum to its own pixel width. Its progress value is then a
 * pixel offset, and that offset also positions the label. Construction leaves the bar empty and
 * the label hidden until the first update.
 */
package com.wm.priberix.views.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priberix.framework.utils.DMLog;
import com.wm.priberix.R;

/**
 * Every constructor inflates the layout.
 */
public class IndicatorProgressbar extends LinearLayout {

    ProgressBar progressBar;
    TextView indicatorText;
    ImageView lineImage;
    RelativeLayout textLayout;
    View rootView;

    public IndicatorProgressbar(Context context) {
        super(context);
        initView(context);
    }

    public IndicatorProgressbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public IndicatorProgressbar(Context context, AttributeSet attrs,
                                int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        rootView = LayoutInflater.from(context).inflate(R.layout.indicatorbarlayout, this);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progressbar);
        textLayout = (RelativeLayout) rootView.findViewById(R.id.textlayout);
        indicatorText = (TextView) rootView.findViewById(R.id.indicatorview);
        lineImage = (ImageView) rootView.findViewById(R.id.line1);
        progressBar.setProgress(0);
        textLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * progress is a percent from 0 to 100. The bar must already be laid out, since a width of 0
     * makes the max, the progress and the offset all 0.
     */
    public void updateProgress(int progress) {
        progressBar.setMax(progressBar.getWidth());
        DMLog.d("ContentValues", "progress0: " + progressBar.getWidth());
        // Converts percent to pixels with integer truncation: a width of 333 and progress 50 give
        // 333*50/100 = 166.
        int realIndicator = progressBar.getWidth() * progress / 100;
        RelativeLayout.LayoutParams lineParams = (RelativeLayout.LayoutParams) textLayout.getLayoutParams();
        progressBar.setProgress(realIndicator);
        // Centres the label on the end of the fill: a 100 px fill and a 60 px wide label give a
        // margin of 100 - 30 - 1 = 69.
        lineParams.leftMargin = progressBar.getProgress() - (textLayout.getWidth() / 2) - 1;
        DMLog.d("ContentValues", "progress1: " + progressBar.getProgress());
        DMLog.d("ContentValues", lineParams.leftMargin + "");
        DMLog.d("ContentValues", textLayout.getWidth() + "");
        indicatorText.setText(progress + "%");
        textLayout.setLayoutParams(lineParams);
        // From 100 up, the bar swaps to a second drawable and hides the label. Nothing in this
        // class puts the first drawable back if a lower value comes later.
        if (progress > 99) {
            progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.progress_bar_drawable2));
            textLayout.setVisibility(INVISIBLE);
        } else {
            textLayout.setVisibility(VISIBLE);
        }
    }
}
