/*
 * One horizontal row of up to four brand cells, sized to share the screen width. bindBrands
 * rebuilds the row from scratch on each call from a BrandModel, and adds bottom padding when the
 * model marks it as the bottom row.
 */
package com.wm.priberix.pages.member.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.priberix.framework.BasePage;
import com.priberix.framework.utils.AndroidUtil;
import com.wm.priberix.business.dto.BrandInfo;
import com.wm.priberix.pages.member.model.BrandModel;

import java.util.List;

public class BrandInfoAllLineView extends LinearLayout {

    private LayoutInflater inflater;

    private int cellWidth;

    public BrandInfoAllLineView(Context context) {
        super(context);
        initView(context);
    }

    public BrandInfoAllLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BrandInfoAllLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        inflater = LayoutInflater.from(context);
        setOrientation(HORIZONTAL);

        int margins = AndroidUtil.dp2px(context, 2);
        int padding = AndroidUtil.dp2px(context, 16);
        // Screen width minus 2 dp and 16 dp, split four ways. For example, 1080 px minus 6 and 48
        // px gives 1026, and 1026 / 4 is 256 px after integer division.
        cellWidth = (AndroidUtil.getScreenWidth(context) - margins - padding) / 4;
    }

    public void bindBrands(BasePage page, BrandModel model, String prefix) {
        // Clearing first lets the same row be reused for another model without leftover cells.
        removeAllViews();
        List<BrandInfo> brands = model.brands;
        boolean isBottom = model.isBottom;
        // Only the bottom row gets 10 dp of bottom padding; other rows are set to zero, which also
        // resets padding left from earlier use.
        setPadding(0, 0, 0, isBottom ? AndroidUtil.dp2px(getContext(), 10) : 0);

        int count = brands.size();
        // Brands past the fourth are dropped; with fewer than four, the rest of the row stays
        // empty.
        count = count > 4 ? 4 : count;
        for (int i = 0; i < count; i++) {
            BrandInfo info = brands.get(i);
            BrandInfoAllCellView cellView = new BrandInfoAllCellView(getContext());
            cellView.bindBrand(page, info, cellWidth, prefix);
            addView(cellView);
        }
    }
}
