/*
 * A pill-shaped toggle that shows whether one promotion filter option is active and flips that
 * option when tapped. updateChecked stores the option and redraws. An unchecked or null option
 * gets an orange border, orange "点击筛选" text and the orange icon; a checked one gets a solid orange
 * fill, white "已筛选" text and the white icon. A tap inverts the stored option's checked flag in
 * place and passes that same object to the listener. The view does not redraw itself on a tap, so
 * the new state appears only when updateChecked runs again.
 */
package com.priberix.category.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.priberix.category.R;
import com.priberix.category.R2;
import com.wm.priberix.business.dto.Property4BS;

public class SearchFilterPromotionView extends FrameLayout {

    /**
     * Every constructor ends in init, so the views are bound however this view is created.
     */
    public SearchFilterPromotionView(Context context) {
        super(context);
        init();
    }

    public SearchFilterPromotionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SearchFilterPromotionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Filled by binding in init; these fields are null before that and after the binder's unbind.
     */
    @BindView(R2.id.ll)
    LinearLayout content;

    @BindView(R2.id.tv)
    TextView textView;

    @BindView(R2.id.iv)
    ImageView imageView;

    LayoutInflater layoutInflater;
    /**
     * Last option passed to updateChecked; a tap changes this same object, so the caller's copy
     * changes too.
     */
    Property4BS property4BS;

    /**
     * Inflates the layout into this view itself and then binds, so the bound fields exist only
     * after this runs.
     */
    public void init() {
        layoutInflater = LayoutInflater.from(getContext());
        layoutInflater.inflate(R.layout.view_search_filter_promotion, this);
        ButterKnife.bind(this, this);
    }

    public void updateChecked(Property4BS property4BS) {
        this.property4BS = property4BS;
        if (property4BS == null || !property4BS.checked) {
            content.setBackgroundResource(R.drawable.border_680a_corner_13);
            textView.setText("点击筛选");
            textView.setTextColor(Color.parseColor("#ff680a"));
            imageView.setImageResource(R.drawable.cate_filter_promotion);
        } else {
            content.setBackgroundResource(R.drawable.solid_680a_corner_13);
            textView.setText("已筛选");
            textView.setTextColor(Color.WHITE);
            imageView.setImageResource(R.drawable.cate_filter_promotion_white);
        }
    }

    @OnClick(R2.id.ll)
    public void onClick(View view) {
        // Taps before any updateChecked call, or after it received null, are ignored.
        if (property4BS == null) {
            return;
        }
        property4BS.checked = !property4BS.checked;
        if (onCheckedListener != null) {
            onCheckedListener.onChecked(this.property4BS);
        }
    }

    /**
     * Optional; with no listener, a tap still flips the flag but nobody is told.
     */
    private OnCheckedListener onCheckedListener;

    public void setOnCheckedListener(OnCheckedListener onCheckedListener) {
        this.onCheckedListener = onCheckedListener;
    }

    public interface OnCheckedListener {
        void onChecked(Property4BS property4BS);
    }
}
