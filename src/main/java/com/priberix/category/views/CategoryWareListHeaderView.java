/*
 * Vertical, white header that inflates its layout into itself and offers one switch for a
 * promotion filter row. showFilterPro shows or hides that row, pushes the given Property4BS into
 * it as the checked state, and attaches or detaches the caller's listener.
 */
package com.priberix.category.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priberix.category.R;
import com.wm.priberix.business.dto.Property4BS;

public class CategoryWareListHeaderView extends LinearLayout {

    private LayoutInflater layoutInflater;
    @BindView(R.id.v_filter_promo)
    SearchFilterPromotionView filterPromotionView;

    public CategoryWareListHeaderView(Context context) {
        super(context);
        init();
    }

    public CategoryWareListHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CategoryWareListHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Inflating with this as the root attaches the layout's children directly to this view.
     * Binding must come after the inflate, because the required filter view is looked up among
     * those children.
     */
    public void init() {
        layoutInflater = LayoutInflater.from(getContext());
        layoutInflater.inflate(R.layout.view_category_warelist_header, this);
        ButterKnife.bind(this, this);
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundColor(Color.WHITE);
    }

    /**
     * Both branches push property4BS, so the row's checked state stays current even while it is
     * hidden. Only the shown branch keeps a listener, so a hidden row reports no changes.
     */
    public void showFilterPro(boolean isShow, Property4BS property4BS,SearchFilterPromotionView.OnCheckedListener onCheckedListener){
        if (isShow){
            filterPromotionView.setVisibility(View.VISIBLE);
            filterPromotionView.updateChecked(property4BS);
            filterPromotionView.setOnCheckedListener(onCheckedListener);
        }else{
            filterPromotionView.setVisibility(View.GONE);
            filterPromotionView.updateChecked(property4BS);
            filterPromotionView.setOnCheckedListener(null);
        }
    }
}
