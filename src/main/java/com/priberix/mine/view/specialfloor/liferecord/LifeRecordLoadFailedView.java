/*
 * Custom view for a failed load. It inflates its layout into itself, binds the tip and reload text
 * views, and styles them from XML attributes. A click on the reload text reaches onViewClicked
 * through the generated binding. onViewClicked then forwards it to the listener set with
 * setOnRefreshClickLisener, if there is one.
 */
package com.priberix.mine.view.specialfloor.liferecord;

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

import com.priberix.mine.R;
import com.priberix.mine.R2;

/**
 * 加载失败界面
 */
public class LifeRecordLoadFailedView extends FrameLayout {

    @BindView(R2.id.tvReload)
    TextView tvReload;
    @BindView(R2.id.tv_failed_tip)
    TextView tvFailedTip;

    /**
     * Gray fallback used for both text colors when the matching attribute is absent.
     */
    protected static final int DEFAULT_TEXT_COLOR = Color.parseColor("#999999");


    private OnRefreshClickListener onRefreshClickListener;
    private int btnTextColor;
    private int tipTextColor;
    private Drawable btnBg;


    public LifeRecordLoadFailedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.mine_layout_view_life_record_load_failed, this);
        // Binding must come after the inflate, because the lookups search this view's children for
        // the reload and tip ids.
        ButterKnife.bind(this, this);


        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LifeRecordLoadFailedView);
        btnTextColor = typedArray.getColor(R.styleable.LifeRecordLoadFailedView_btnTextColor, DEFAULT_TEXT_COLOR);
        tipTextColor = typedArray.getColor(R.styleable.LifeRecordLoadFailedView_failedTipTextColor, DEFAULT_TEXT_COLOR);
        // This attribute has no default, so when btnBg is unset the drawable is null and the
        // reload text gets no background.
        btnBg = typedArray.getDrawable(R.styleable.LifeRecordLoadFailedView_btnBg);
        // The TypedArray must be recycled once read, which is why all three values are taken
        // before this call.
        typedArray.recycle();

        tvFailedTip.setTextColor(tipTextColor);
        tvReload.setTextColor(btnTextColor);
        tvReload.setBackgroundDrawable(btnBg);


    }


    @OnClick(R2.id.tvReload)
    public void onViewClicked() {
        // Clicks that arrive before a listener is set are ignored.
        if (onRefreshClickListener != null) {
            onRefreshClickListener.onRefresh();
        }
    }


    public interface OnRefreshClickListener {
        void onRefresh();
    }

    /**
     * Replaces any earlier listener; passing null stops reload clicks from being forwarded.
     */
    public void setOnRefreshClickLisener(OnRefreshClickListener listener) {
        onRefreshClickListener = listener;
    }


}
