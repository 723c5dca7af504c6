/*
 * A placeholder shown when loading fails: a tip text and a reload button whose colors and
 * background come from XML attributes. A tap on reload is forwarded to the OnRetryListener, if one
 * is set.
 */
package com.wm.priberix.pages.mine.user.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.wm.priberix.R;

public class LifeRecordLoadFailedView extends FrameLayout {

    /**
     * Gray fallback for both text colors when the layout does not set them.
     */
    protected static final int defaultColor = Color.parseColor("#999999");
    private int reloadTextColor;
    private int failedTipColor;
    private Drawable reloadBackground;

    @BindView(R.id.tvReload)
    TextView tvReload;

    @BindView(R.id.tv_failed_tip)
    TextView tvFailedTip;

    private OnRetryListener refreshListener;

    public LifeRecordLoadFailedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_life_record_load_failed, this);
        ButterKnife.bind(this, this);

        TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.LifeRecordLoadFailedView);
        // The indices 0, 1 and 2 are positions in the R.styleable.LifeRecordLoadFailedView array,
        // so reordering that styleable's attributes changes which value lands where.
        reloadTextColor = arr.getColor(1, defaultColor);
        failedTipColor = arr.getColor(2, defaultColor);
        reloadBackground = arr.getDrawable(0);
        // The array must be recycled after the last read and not touched afterwards.
        arr.recycle();

        tvFailedTip.setTextColor(failedTipColor);
        tvReload.setTextColor(reloadTextColor);
        // With no background attribute the drawable is null, which removes any background the
        // layout gave the reload view.
        tvReload.setBackgroundDrawable(reloadBackground);
    }

    @OnClick({R.id.tvReload})
    public void onViewClicked() {
        // Without a listener a reload tap is ignored.
        if (refreshListener != null) {
            refreshListener.onRetry();
        }
    }

    public void setOnRefreshClickLisener(OnRetryListener lisener) {
        this.refreshListener = lisener;
    }

    public interface OnRetryListener {
        void onRetry();
    }
}
