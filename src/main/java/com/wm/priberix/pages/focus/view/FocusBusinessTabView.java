/*
 * Shows one focus tab as a RelativeLayout holding a 1x1 transparent focusable view and a
 * vertically centred title. Colours come from setData or setColor, and a colour string that cannot
 * be used falls back to white. Each selection change restyles the title: bold, 20dip and
 * selectedColor when selected, or normal, 16dip and unselectedColor otherwise.
 */
package com.wm.priberix.pages.focus.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wm.priberix.business.dto.focus.FocusTabInfo;
import com.wm.priberix.business.util.ColorUtil;
import com.wm.priberix.business.util.DensityUtils;

public class FocusBusinessTabView extends RelativeLayout {
    private TextView titleView;
    private int unselectedColor, selectedColor;

    public FocusBusinessTabView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        View focusableView = new View(getContext());
        focusableView.setBackgroundColor(Color.TRANSPARENT);
        focusableView.setFocusable(true);
        focusableView.setFocusableInTouchMode(true);
        addView(focusableView, new RelativeLayout.LayoutParams(1, 1));
        titleView = new TextView(getContext());
        // The starting 16dip size matches the unselected style in updateStyle.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        params.leftMargin = DensityUtils.dip2px(getContext(), 10);
        params.rightMargin = DensityUtils.dip2px(getContext(), 15);
        addView(titleView, params);
    }

    @Override
    public void setSelected(boolean selected) {
        // super runs first, so isSelected already reports the new state when the style is applied.
        super.setSelected(selected);
        updateStyle(selected);
    }

    public void setData(FocusTabInfo info) {
        titleView.setText(info.name);
        // "#ffffff" is the fallback passed to ColorUtil for both colours.
        unselectedColor = ColorUtil.parseColorOrDefault(info.otherColor, "#ffffff");
        selectedColor = ColorUtil.parseColorOrDefault(info.tabColor, "#ffffff");
        // The style is applied immediately from the current selection, so the new colours show
        // without another setSelected call.
        updateStyle(isSelected());
    }

    private void updateStyle(boolean selected) {
        if (selected) {
            titleView.setTextColor(selectedColor);
            titleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        } else {
            titleView.setTextColor(unselectedColor);
            titleView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        }
    }

    public void setColor(String tabColorDefault, String tabColor) {
        // setColor only stores the colours; they take effect on the next setSelected or setData
        // call, and setData overwrites both.
        unselectedColor = ColorUtil.parseColorOrDefault(tabColorDefault, "#ffffff");
        selectedColor = ColorUtil.parseColorOrDefault(tabColor, "#ffffff");
    }
}
