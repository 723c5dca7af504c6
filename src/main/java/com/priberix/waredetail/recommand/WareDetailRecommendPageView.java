/*
 * Stacks one or two rows of recommendation cells for a single page, with three items per row. Rows
 * are separated by an 8 dp spacer inset 15 dp on each side. Placeholder views LINE_HEIGHT dp tall
 * stand in for missing rows, so pages can keep the same height. Each row gets the cell listener
 * when it is built, so set the listener before calling update.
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

public class WareDetailRecommendPageView extends LinearLayout {
    int lineHeight;

    private WareDetailRecommendCellView.OnCellClickListener onCellClickListener;

    public WareDetailRecommendPageView(Context context) {
        super(context);
        init(context);
    }

    public WareDetailRecommendPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundColor(Color.WHITE);

        lineHeight = AndroidUtil.dp2px(context, WareDetailRecommendCellView.LINE_HEIGHT);
    }

    /**
     * addHolder pads a short page to two rows. An empty list gives holder, divider, holder; one to
     * three items give row, divider, holder. Without addHolder, these cases stop after the first
     * view.
     */
    public void update(List<MoreSurprise> list, boolean addHolder){
        if(list == null || list.size() == 0){
            addView(getLineHolderView());
            if(addHolder){
                addView(getDividerView());
                addView(getLineHolderView());
            }
            return;
        }

        int size = list.size();

        if(size <= 3){
            //一行
            addView(getLineView(list));

            if(addHolder){
                addView(getDividerView());
                addView(getLineHolderView());
            }
        }else{
            //两行
            addView(getLineView(list.subList(0, 3)));
            addView(getDividerView());
            addView(getLineView(list.subList(3, size)));
        }
    }

    private WareDetailRecommendLineView getLineView(List<MoreSurprise> list){
        WareDetailRecommendLineView lineView = new WareDetailRecommendLineView(getContext());
        lineView.setOnCellClickListener(onCellClickListener);
        lineView.update(list);
        return lineView;
    }

    private View getLineHolderView(){
        View view = new View(getContext());
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, lineHeight);
        view.setLayoutParams(params);
        return view;
    }

    private View getDividerView(){
        View view = new View(getContext());
        int height = AndroidUtil.dp2px(getContext(), 8);
        int gap = AndroidUtil.dp2px(getContext(), 15);
        // Uses LinearLayout.LayoutParams so this vertical layout applies the side margins.
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        params.leftMargin = gap;
        params.rightMargin = gap;
        view.setLayoutParams(params);
        return view;
    }

    public void setOnCellClickListener(WareDetailRecommendCellView.OnCellClickListener onCellClickListener) {
        this.onCellClickListener = onCellClickListener;
    }
}
