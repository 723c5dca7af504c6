/*
 * Builds one horizontal row of recommendation cells on a white background with 10dp side padding.
 * addCells creates a WareDetailRecommendCellView for each item, binds it and inserts an 8dp spacer
 * view between neighbours. The row's click listener must be set before addCells, because each cell
 * receives it at creation time.
 */
package com.wm.priberix.waredetail.recommand;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.priberix.framework.utils.AndroidUtil;
import com.wm.priberix.waredetailapi.baseinfo.MoreSurprise;

import java.util.List;

public class WareDetailRecommendLineView extends LinearLayout {

    private int gapWidth;
    private int padding;
    private WareDetailRecommendCellView.OnCellClickListener cellClickListener;

    public WareDetailRecommendLineView(Context context) {
        super(context);
        initView(context);
    }

    public WareDetailRecommendLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context){
        setOrientation(HORIZONTAL);

        int screenWidth = AndroidUtil.getScreenWidth(context);
        setBackgroundColor(Color.WHITE);

        padding = AndroidUtil.dp2px(context, 10);
        setPadding(padding, 0, padding, 0);

        gapWidth = AndroidUtil.dp2px(context, 8);
    }

    /**
     * Appends to any existing children, so calling it twice adds a second set. Example: three
     * items give cell, gap, cell, gap, cell, which is five children. An empty list adds nothing.
     */
    public void addCells(List<MoreSurprise> cellList){
        for (int i = 0; i < cellList.size(); i++) {
            MoreSurprise surprise = cellList.get(i);

            if(i > 0){
                View gap = getGapView();
                addView(gap);
            }

            WareDetailRecommendCellView cell = new WareDetailRecommendCellView(getContext());
            // The listener is copied into each cell now; later calls to setOnCellClickListener do
            // not reach cells that already exist.
            cell.setOnCellClickListener(cellClickListener);
            cell.bindData(surprise);

            addView(cell);
        }
    }

    /**
     * The spacer is gapWidth wide and matches the row's height.
     */
    private View getGapView(){
        View view = new View(getContext());
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(gapWidth, ViewGroup.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(params);

        return view;
    }

    public void setOnCellClickListener(WareDetailRecommendCellView.OnCellClickListener listener){
        this.cellClickListener = listener;
    }
}
