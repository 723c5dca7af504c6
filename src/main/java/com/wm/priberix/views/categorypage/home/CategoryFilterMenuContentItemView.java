/*
 * One row of a dropdown list of properties. It shows the property name in the accent color with a
 * check mark when checked, or in gray without one otherwise, and hides its divider when it is the
 * last row. init() inflates and binds the views and caches both colors. bind() must be called
 * before the row is shown, and it stores the property it displays.
 */
package com.wm.priberix.views.categorypage.home;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.wm.priberix.R;
import com.wm.priberix.business.dto.Property4BS;

public class CategoryFilterMenuContentItemView extends FrameLayout {

    @BindView(R.id.rl_root)
    RelativeLayout rlRoot;

    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.iv_check)
    ImageView ivCheck;

    @BindView(R.id.v_divider)
    View vDivider;

    private LayoutInflater inflater;

    private int selectedColor;

    private int normalColor;

    public Property4BS property;

    public CategoryFilterMenuContentItemView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public CategoryFilterMenuContentItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CategoryFilterMenuContentItemView(Context context) {
        super(context);
        init();
    }

    private void init() {
        inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.view_category_filter_menu_content_item, this);
        ButterKnife.bind(CategoryFilterMenuContentItemView.this, CategoryFilterMenuContentItemView.this);

        selectedColor = getResources().getColor(R.color.color_ff680a);
        normalColor = getResources().getColor(R.color.color_666666);
    }

    /**
     * isLast comes from the adapter and is true only for the final position, e.g. position 4 of 5
     * items.
     */
    public void bind(Property4BS prop, boolean isLast) {
        property = prop;
        if (prop.checked) {
            tvTitle.setText(prop.propertyName);
            tvTitle.setTextColor(selectedColor);
            ivCheck.setVisibility(VISIBLE);
        } else {
            tvTitle.setText(prop.propertyName);
            tvTitle.setTextColor(normalColor);
            ivCheck.setVisibility(GONE);
        }

        // Visibility is set on every call because rows are reused at different positions.
        vDivider.setVisibility(isLast ? GONE : VISIBLE);
    }

}
