/*
 * Builds a horizontal row sized for five home page function icons, each a HomePageNetImageView.
 * The constructor fixes the row height and one LayoutParams shared by every child. setData then
 * rebuilds the children from a list, widening each icon so that the given items fill the row.
 */
package com.wm.priberix.views.homepage;

import android.content.Context;
import android.widget.LinearLayout;

import com.wm.priberix.R;
import com.wm.priberix.business.dto.addrbusiness.BusinessInfo;
import com.wm.priberix.business.dto.homepage.IndexConfigPo;
import com.wm.priberix.business.util.DisplayUtils;

import java.util.List;

public class HomePageFunctionLinear extends LinearLayout{
    private LayoutParams itemLayoutParams;

    public HomePageFunctionLinear(Context context) {
        super(context);
        int widthMin = this.getResources().getDimensionPixelSize(R.dimen.home_function_item_w_h);
        int heightMin = this.getResources().getDimensionPixelSize(R.dimen.home_function_item_w_h);
        int widthMax = DisplayUtils.getScreenWidth(context) / 5;
        // Both minimums come from the same dimen, so the scaled height equals widthMax, giving a
        // square icon one fifth of the screen wide.
        int heightMax = this.computeScaledSize(widthMin, heightMin, widthMax);
        setOrientation(LinearLayout.HORIZONTAL);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, heightMax));

        itemLayoutParams = new LayoutParams(widthMax, heightMax);
        itemLayoutParams.width = widthMax;
        // Each item is 5dp taller than the row's own height.
        itemLayoutParams.height = heightMax + DisplayUtils.dp2px(getContext(), 5);
        itemLayoutParams.leftMargin = 0;
    }

    public void setData(List<IndexConfigPo> posList, BusinessInfo businessInfo) {
        // Old icons are always removed, so an empty or null list leaves an empty row.
        removeAllViews();
        if (posList != null && !posList.isEmpty()) {
            int size = posList.size();
            // Fewer than five items are spread wider. Example: a widthMax of 216 with four items
            // gives 216 * 5 / 4 = 270px each. The same params object is reused for every child.
            itemLayoutParams.width = itemLayoutParams.width * 5 / size;
            for (int i = 0; i<size; i++) {
                HomePageNetImageView view = new HomePageNetImageView(getContext());
                addView(view, itemLayoutParams);
                view.setData(posList.get(i), businessInfo);
            }
        }
    }

    /**
     * Scales heightMin by widthMax / widthMin in double precision and truncates the result; for
     * example, 40, 40 and 216 give 216.
     */
    protected synchronized int computeScaledSize(final int widthMin, final int heightMin, final int widthMax) {
        return Double.valueOf( Integer.valueOf(heightMin).doubleValue() * ( widthMax ) / widthMin ).intValue();
    }
}
