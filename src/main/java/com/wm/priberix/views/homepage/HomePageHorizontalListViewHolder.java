/*
 * Home-page list cell that sizes itself before binding. Its width is one third of the screen, and
 * its height is scaled from design dimensions, with a taller design height for type 26. After the
 * parent binds the data, the cell is made non-clickable.
 */
package com.wm.priberix.views.homepage;

import android.content.Context;

import com.wm.priberix.R;
import com.wm.priberix.business.dto.addrbusiness.BusinessInfo;
import com.wm.priberix.business.dto.homepage.IndexConfigPo;

public class HomePageHorizontalListViewHolder extends HomePageListItemViewChild {

    public HomePageHorizontalListViewHolder(Context context) {
        super(context);
    }

    private void adjustItemSize(int type) {

        // Integer division; for example, a 1080 px wide screen gives 360.
        int width = getResources().getDisplayMetrics().widthPixels / 3;
        Context context = this.getContext();

        context.getResources()
                .getDimensionPixelSize(R.dimen.listview_column_child_up3downN_up_item_height);
        int imageWidth = getResources().getDimensionPixelSize(R.dimen.listview_column_child_up3downN_up_item_width);
        int imageHeight;
        // type 26: item with extra height
        if (type == 26) {
            imageHeight = getResources().getDimensionPixelSize(R.dimen.listview_column_child_3N_height_add);
        } else {
            imageHeight = getResources().getDimensionPixelSize(R.dimen.listview_column_child_up3downN_up_item_height);
        }
        // Computes height as imageHeight * width / imageWidth. For example, with imageWidth 240,
        // imageHeight 300 and width 360, the height is 450.
        int height = proportionalValue(imageWidth, imageHeight, width);

        ViewSizeHelper.setSize(this, width, height);

    }

    @Override
    public synchronized void setData(String stroeId, IndexConfigPo ibp, BusinessInfo businessInfo) {
        // The cell is resized before super.setData runs, so the parent binds into a view that
        // already has its final size.
        adjustItemSize(ibp.type);
        super.setData(stroeId, ibp, businessInfo);
        // Runs after super.setData, so it overrides any clickable state the parent sets.
        this.setClickable(false);
    }

    @Override
    protected synchronized int proportionalValue(int width, int height, int smallItemHeight) {

        double szHeight = Integer.valueOf(height).doubleValue() * Integer.valueOf(smallItemHeight).intValue();
        double szWidth = Integer.valueOf(width);
        return new Double(szHeight / szWidth).intValue();
    }

}
