/*
 * Lays out one pager page as a vertical white column of at most two product rows. bindData splits
 * the page's items into a first row of three and a second row with the rest, with an 8dp divider
 * between them. Empty rows are replaced by 212dp blank placeholders, so that every page in a
 * multi-page pager keeps the same two-row height. The click listener has to be set before
 * bindData, because rows copy it when they are created.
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

public class WareDetailRecommendPageView extends LinearLayout {

    int holderHeight;
    private WareDetailRecommendCellView.OnCellClickListener cellClickListener;

    public WareDetailRecommendPageView(Context context) {
        super(context);
        initView(context);
    }

    public WareDetailRecommendPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context){
        setOrientation(VERTICAL);

        setBackgroundColor(Color.WHITE);
        holderHeight = AndroidUtil.dp2px(context, 212);
    }

    /**
     * Outcomes: null or empty gives one placeholder, or placeholder, divider, placeholder when
     * multiPage. More than three items gives two rows, e.g. 6 items become 3 and 3, and 4 become 3
     * and 1. One to three items give a single row, followed by a divider and a placeholder when
     * multiPage. Children are appended, not cleared.
     */
    public void bindData(List<MoreSurprise> list, boolean multiPage){
        if(list == null || list.size() == 0){
            View holder = getLineHolderView();
            addView(holder);
            if(multiPage){
                View divider = getDividerView();
                addView(divider);
                holder = getLineHolderView();
                addView(holder);
            }
        }else {
            int size = list.size();
            if(size > 3){
                WareDetailRecommendLineView line1 = createLineView(list.subList(0, 3));
                addView(line1);
                View divider = getDividerView();
                addView(divider);
                // This sublist is a view of the caller's list, not a copy.
                WareDetailRecommendLineView line2 = createLineView(list.subList(3, size));
                addView(line2);
            }else {
                WareDetailRecommendLineView line = createLineView(list);
                addView(line);
                if(multiPage) {
                    View divider = getDividerView();
                    addView(divider);
                    View holder = getLineHolderView();
                    addView(holder);
                }
            }
        }
    }

    private WareDetailRecommendLineView createLineView(List<MoreSurprise> list){
        WareDetailRecommendLineView line = new WareDetailRecommendLineView(getContext());
        line.setOnCellClickListener(cellClickListener);
        line.addCells(list);
        return line;
    }

    private View getLineHolderView(){
        View view = new View(getContext());
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, holderHeight);
        view.setLayoutParams(params);

        return view;
    }

    /**
     * Uses LinearLayout.LayoutParams so that the 15dp left and right margins take effect; the
     * divider is an empty 8dp-high view.
     */
    private View getDividerView(){
        View view = new View(getContext());
        int divider = AndroidUtil.dp2px(getContext(), 8);

        int margin = AndroidUtil.dp2px(getContext(), 15);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, divider);
        params.leftMargin = margin;
        params.rightMargin = margin;
        view.setLayoutParams(params);

        return view;
    }

    public void setOnCellClickListener(WareDetailRecommendCellView.OnCellClickListener listener){
        this.cellClickListener = listener;
    }

}
