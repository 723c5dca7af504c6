/*
 * A single filter chip showing one Property4BS name in one of two styles chosen by the caller:
 * bindWrapped() draws a compact bold chip, and bindFilled() draws a full-width chip with a close
 * icon when checked. init() inflates the layout, binds the views and caches three text colors.
 * Each bind method stores the property in the public field and resets size, typeface, padding,
 * background and color, so a reused view shows only what the last bind set.
 */
package com.wm.priberix.views.categorypage.home;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priberix.framework.utils.AndroidUtil;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.Property4BS;

public class CategoryFilterItemView extends FrameLayout {

    @BindView(R.id.rl_root)
    RelativeLayout rlRoot;

    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.iv_close)
    ImageView ivClose;

    /**
     * Set by each bind method; holds the property last shown.
     */
    public Property4BS property;

    /**
     * Colors are resolved once in init(): gray for unchecked filled chips, dark for unchecked
     * wrapped chips, and accent for checked chips of either style.
     */
    private int grayTextColor;

    private int darkTextColor;

    private int accentColor;

    private LayoutInflater inflater;

    public CategoryFilterItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public CategoryFilterItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CategoryFilterItemView(Context context) {
        super(context);
        init();
    }

    private void init() {
        inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.view_category_filter_item, this);
        ButterKnife.bind(this,this);

        grayTextColor = getContext().getResources().getColor(R.color.color_666666);
        darkTextColor = getContext().getResources().getColor(R.color.color_222222);
        accentColor = getContext().getResources().getColor(R.color.color_ff680a);
    }

    /**
     * 紧凑样式：高25dp，宽度自适应，标题加粗
     */
    public void bindWrapped(Property4BS prop) {
        property = prop;
        // The layout params are changed in place and set back, so the new 25dp height is applied.
        ViewGroup.LayoutParams lp = rlRoot.getLayoutParams();
        lp.height = AndroidUtil.dp2px(getContext(), 25);
        rlRoot.setLayoutParams(lp);

        lp = tvTitle.getLayoutParams();
        lp.width = LayoutParams.WRAP_CONTENT;
        tvTitle.setLayoutParams(lp);

        tvTitle.setText(prop.propertyName);
        // Typeface and padding are set on every bind because the other style sets different values
        // on the same views.
        tvTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        int left = AndroidUtil.dp2px(getContext(), 8);
        tvTitle.setPadding(left, 0, left, 0);
        // In this style the close icon is hidden whether the property is checked or not.
        ivClose.setVisibility(GONE);
        if (prop.checked) {
            rlRoot.setBackgroundResource(R.drawable.border_category_filter_select);
            tvTitle.setTextColor(accentColor);
        } else {
            rlRoot.setBackgroundResource(R.drawable.border_category_filter_normal_cc);
            tvTitle.setTextColor(darkTextColor);
        }
    }

    /**
     * 填充样式：高30dp，宽度铺满，选中时显示关闭图标
     */
    public void bindFilled(Property4BS prop) {
        property = prop;
        ViewGroup.LayoutParams lp = rlRoot.getLayoutParams();
        lp.height = AndroidUtil.dp2px(getContext(), 30);
        rlRoot.setLayoutParams(lp);

        lp = tvTitle.getLayoutParams();
        // MATCH_PARENT lets the title fill the chip width, unlike the wrap-content title of the
        // compact style.
        lp.width = LayoutParams.MATCH_PARENT;
        tvTitle.setLayoutParams(lp);

        tvTitle.setText(prop.propertyName);
        tvTitle.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        int left = AndroidUtil.dp2px(getContext(), 2);
        tvTitle.setPadding(left, 0, left, 0);
        // The icon is hidden first and shown only for a checked property, so a reused view never
        // keeps a stale icon.
        ivClose.setVisibility(GONE);
        if (prop.checked) {
            rlRoot.setBackgroundResource(R.drawable.border_category_filter_select);
            tvTitle.setTextColor(accentColor);
            ivClose.setVisibility(VISIBLE);
        } else {
            rlRoot.setBackgroundResource(R.drawable.border_category_filter_normal_cc);
            tvTitle.setTextColor(grayTextColor);
        }
    }

}
