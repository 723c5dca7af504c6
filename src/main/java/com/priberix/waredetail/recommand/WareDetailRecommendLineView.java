/*
 * Builds one horizontal row of recommendation cells on a white background, with 10 dp side padding
 * and 8 dp spacer views between cells. Set the cell click listener before calling update, because
 * each cell copies it when it is created.
 */
package com.priberix.waredetail.recommand;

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
    private int margin;
    private int gap;
    private WareDetailRecommendCellView.OnCellClickListener onCellClickListener;

    public WareDetailRecommendLineView(Context context) {
        super(context);

        init(context);
    }

    public WareDetailRecommendLineView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    private void init(Context context) {
        setOrientation(LinearLayout.HORIZONTAL);
        AndroidUtil.getScreenWidth(context);

        setBackgroundColor(Color.WHITE);
        margin = AndroidUtil.dp2px(context, 10);
        setPadding(margin, 0, margin, 0);
        gap = AndroidUtil.dp2px(context, 8);
    }

    /**
     * Appends to the existing children without clearing them, so each call expects a fresh view.
     * Three items produce cell, gap, cell, gap, cell.
     */
    public void update(List<MoreSurprise> list){
        for(int i = 0; i < list.size(); i++){
            MoreSurprise surprise = list.get(i);
            if(i > 0){
                addView(getGapView());
            }
            WareDetailRecommendCellView cellView = new WareDetailRecommendCellView(getContext());
            cellView.setOnCellClickListener(onCellClickListener);
            cellView.updateRecommend(surprise);
            addView(cellView);
        }
    }

    /**
     * A spacer of gap width that matches the row's height.
     */
    private View getGapView() {
        View view = new View(getContext());
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(gap, ViewGroup.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(params);
        return view;
    }

    /**
     * Only cells created by later update calls receive this listener.
     */
    public void setOnCellClickListener(WareDetailRecommendCellView.OnCellClickListener onCellClickListener) {
        this.onCellClickListener = onCellClickListener;
    }
}
