/*
 * A tappable chip that shows whether a promotion filter is on. bindData stores the Property4BS and
 * draws the chip outlined or filled from its checked flag. A tap on the container flips that flag
 * on the same object and hands the object to the registered listener. The tap itself does not
 * redraw the chip, so the look changes only when bindData runs again. Each constructor inflates
 * the layout and binds the views before any other method touches them.
 */
package com.wm.priberix.views.categorypage.search;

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

import com.wm.priberix.R;
import com.wm.priberix.business.dto.Property4BS;

public class SearchFilterPromotionView extends FrameLayout {
    LayoutInflater inflater;

    @BindView(R.id.ll)
    LinearLayout content;
    @BindView(R.id.tv)
    TextView textView;
    @BindView(R.id.iv)
    ImageView imageView;

    Property4BS promotion;
    private OnCheckedListener checkedListener;

    public SearchFilterPromotionView(Context context) {
        super(context);
        initView();
    }

    public SearchFilterPromotionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SearchFilterPromotionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Inflation must come before binding, since ButterKnife looks up ll, tv and iv among the
     * children just added to this view; binding first would find none of them.
     */
    public void initView() {
        inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.view_search_filter_promotion, this);
        ButterKnife.bind(this, this);
    }

    public void bindData(Property4BS promotion) {
        this.promotion = promotion;
        // A null promotion is drawn the same as one whose checked flag is false.
        if (promotion == null || !promotion.checked) {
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

    @OnClick(R.id.ll)
    public void onClick(View v) {
        // Before any bindData, or after bindData(null), a tap changes nothing and no listener is
        // called.
        if (promotion == null) return;
        // The flag is flipped on the shared object, so the caller's reference sees the new value;
        // the chip keeps its old style until bindData is called again.
        promotion.checked = !promotion.checked;
        if (checkedListener != null) {
            checkedListener.onChecked(promotion);
        }
    }

    public void setOnCheckedListener(OnCheckedListener checkedListener) {
        this.checkedListener = checkedListener;
    }

    public interface OnCheckedListener {
        void onChecked(Property4BS promotion);
    }
}
