/*
 * Draws one tab of the poster pager: a centred title, a small label image to its upper right, and
 * an orange bar along the bottom that marks the selected tab. setData sizes the tab to its title
 * text and the label to the given dimensions, then reapplies the selection look. Both setData and
 * the overridden setSelected go through updateSelectedState, so bold text and the bar stay in step
 * with the view's selected state.
 */
package com.wm.priberix.views.homepage.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priberix.framework.utils.AndroidUtil;
import com.priberix.image.main.GAImageView;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.homepage.PromotionInfo;

public class ElecPosterPagerTabView extends RelativeLayout{

    private TextView titleView;
    private View indicator;
    private GAImageView labelImage;

    public ElecPosterPagerTabView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(CENTER_IN_PARENT);

        titleView = new TextView(getContext());
        titleView.setTextColor(getResources().getColor(R.color.color_title_important));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        // The fixed id lets the label image be placed ABOVE the title through a RelativeLayout
        // rule.
        titleView.setId(2000);
        addView(titleView, layoutParams);

        labelImage = new GAImageView(getContext());
        labelImage.setScaleType(ImageView.ScaleType.FIT_END);
        LayoutParams labelParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        labelParams.addRule(ABOVE, 2000);
        labelParams.addRule(ALIGN_PARENT_RIGHT);
        // A negative bottom margin pulls the label 2 dp down so it overlaps the top of the title
        // slightly.
        labelParams.bottomMargin = -AndroidUtil.dp2px(getContext(), 2);
        addView(labelImage, labelParams);

        indicator = new View(getContext());
        // The bar starts at wrap-content size; setTabViewParams later gives it the title's width
        // and a height of 4 dp.
        indicator.setBackground(getDrawable());
        LayoutParams indicatorParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        indicatorParams.addRule(CENTER_IN_PARENT);
        indicatorParams.addRule(ALIGN_PARENT_BOTTOM);
        indicatorParams.bottomMargin = AndroidUtil.dp2px(getContext(), 2);
        addView(indicator, indicatorParams);
    }

    private GradientDrawable getDrawable() {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setColor(getResources().getColor(R.color.color_main_orange));
        gradientDrawable.setCornerRadius(AndroidUtil.dp2px(getContext(),2));
        return gradientDrawable;
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        updateSelectedState(selected);
    }

    /**
     * Label sizing comes first, then the tab's own size from the text. The selection look is
     * reapplied at the end because the tab may already be selected when new data arrives.
     */
    public void setData(PromotionInfo promotionInfo) {
        setLabelSize(promotionInfo.labelWidth, promotionInfo.labelHeight);
        setTabViewParams(promotionInfo.tabText);
        titleView.setText(promotionInfo.tabText);
        labelImage.setNormalImageUrl(promotionInfo.labelUrl, promotionInfo.labelWidth, promotionInfo.labelHeight);
        updateSelectedState(isSelected());
    }

    private void setTabViewParams(String title) {
        // The tab is 20 dp wider than the measured 15 dp text, 10 dp per side, and always 50 dp
        // tall; the bar below it is exactly as wide as the text.
        int textWidth = AndroidUtil.getCharacterWidth(getContext(), title, 15);
        int width = textWidth + AndroidUtil.dp2px(getContext(), 20);
        int height = AndroidUtil.dp2px(getContext(), 50);
        LayoutParams layoutParams = new LayoutParams(width, height);
        setLayoutParams(layoutParams);


        LayoutParams indicatorParams = (LayoutParams)indicator.getLayoutParams();
        indicatorParams.width = textWidth;
        indicatorParams.height = AndroidUtil.dp2px(getContext(), 4);
        indicator.setLayoutParams(indicatorParams);
    }

    /**
     * The given sizes are halved before the dp conversion, with integer division, so 60x30 becomes
     * 30x15 dp and an odd value such as 31 becomes 15.
     */
    private void setLabelSize(int width, int height) {
        LayoutParams layoutParams = (LayoutParams)labelImage.getLayoutParams();
        layoutParams.width = AndroidUtil.dp2px(getContext(), width / 2);
        layoutParams.height = AndroidUtil.dp2px(getContext(), height / 2);
        labelImage.setLayoutParams(layoutParams);
    }

    private void updateSelectedState(boolean selected) {
        titleView.setTypeface(Typeface.defaultFromStyle(selected ? Typeface.BOLD : Typeface.NORMAL));
        indicator.setVisibility(selected ? VISIBLE : GONE);
    }
}
