/*
 * A pager navigation tab that draws a centered title, an icon just above the title's top right,
 * and a rounded orange indicator bar near the bottom. setData sizes the icon, resizes the tab and
 * indicator to the title's measured width, sets the text and reapplies the selected styling.
 * setSelected keeps the bold title and indicator visibility in step with the view's selected
 * state. The child views are created in the constructor, which must run before setData or
 * setSelected, because both read the children and their layout params.
 */
package com.wm.priberix.views.homepage.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priberix.framework.utils.AndroidUtil;
import com.facebook.drawee.drawable.ScalingUtils;
import com.wm.priberix.R;
import com.wm.priberix.business.http.NetImageView;

/**
 * 首页1+n一层导航Tab
 */
public class Navigation1NPagerTabView extends RelativeLayout {
    private NetImageView imageView;
    private TextView titleView;
    private View indicatorView;

    public Navigation1NPagerTabView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        // 标题
        LayoutParams titleLayoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleLayoutParams.addRule(CENTER_IN_PARENT);
        titleView = new TextView(getContext());
        titleView.setTextColor(getResources().getColor(R.color.color_title_important));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        // The icon's ABOVE rule refers to this id, so the two values must stay equal.
        titleView.setId(2000);
        addView(titleView, titleLayoutParams);
        // 图标
        imageView = new NetImageView(getContext());
        // 内容靠右下对齐
        imageView.setScaleType(ScalingUtils.ScaleType.FIT_END);
        LayoutParams imageLayoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        imageLayoutParams.addRule(ABOVE, 2000);
        imageLayoutParams.addRule(ALIGN_PARENT_RIGHT);
        // The negative margin pulls the icon 2dp down so that it slightly overlaps the title's top
        // edge.
        imageLayoutParams.bottomMargin = -AndroidUtil.dp2px(getContext(), 2);
        addView(imageView, imageLayoutParams);
        // 游标
        indicatorView = new View(getContext());
        // A 2dp corner radius on the 4dp-high bar set in setTabViewParams gives it fully rounded
        // ends.
        indicatorView.setBackground(getDrawable());
        LayoutParams indicatorLayoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        indicatorLayoutParams.addRule(CENTER_IN_PARENT);
        indicatorLayoutParams.addRule(ALIGN_PARENT_BOTTOM);
        indicatorLayoutParams.bottomMargin = AndroidUtil.dp2px(getContext(), 2);
        addView(indicatorView, indicatorLayoutParams);
    }

    private GradientDrawable getDrawable() {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setColor(getResources().getColor(R.color.color_main_orange));
        gradientDrawable.setCornerRadius(AndroidUtil.dp2px(getContext(), 2));
        return gradientDrawable;
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        updateSelectedState(selected);
    }

    /**
     * 设置模型数据，相关控件数据
     */
    public void setData(int number) {
        // The icon size is given at 2x scale: 200x100 becomes 100x50 dp.
        setImageSize(200, 100);
        setTabViewParams("第" + number + "个Tab");
        titleView.setText("第" + number + "个Tab");
        // Selection may have changed before the data arrived, so the current state is reapplied.
        updateSelectedState(isSelected());
    }

    /**
     * 重新布局Tab
     */
    private void setTabViewParams(String title) {
        // 文字的宽度
        int characterWidth = AndroidUtil.getCharacterWidth(getContext(), title, 15);
        // The tab is the title width plus 20dp of padding, at a fixed 50dp height, so it grows
        // with the text.
        int targetWidth = characterWidth + AndroidUtil.dp2px(getContext(), 20);
        int targetHeight = AndroidUtil.dp2px(getContext(), 50);
        setLayoutParams(new LayoutParams(targetWidth, targetHeight));
        // The cast holds because initViews added the indicator with RelativeLayout params. The
        // indicator's width matches the title's text width.
        LayoutParams layoutParams = (LayoutParams) indicatorView.getLayoutParams();
        layoutParams.width = characterWidth;
        layoutParams.height = AndroidUtil.dp2px(getContext(), 4);
        indicatorView.setLayoutParams(layoutParams);
    }

    /**
     * 图标尺寸适配
     */
    private void setImageSize(int width, int height) {
        LayoutParams layoutParams = (LayoutParams) imageView.getLayoutParams();
        // 2为缩放比例
        layoutParams.width = AndroidUtil.dp2px(getContext(), width / 2);
        layoutParams.height = AndroidUtil.dp2px(getContext(), height / 2);
        imageView.setLayoutParams(layoutParams);
    }

    /**
     * 更新控件的选择状态
     */
    private void updateSelectedState(boolean selected) {
        // Selected tabs show a bold title and the indicator. Unselected tabs show a normal title,
        // and the indicator is GONE, so it takes no space.
        titleView.setTypeface(Typeface.defaultFromStyle(selected ? Typeface.BOLD : Typeface.NORMAL));
        indicatorView.setVisibility(selected ? View.VISIBLE : View.GONE);
    }

}
