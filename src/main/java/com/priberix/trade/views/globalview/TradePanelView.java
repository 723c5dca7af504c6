/*
 * Tips panel on the order page. init inflates one text view on a white background. setData hides
 * the panel for a null item, or shows the item's subtitle with its style through the base class's
 * setTextValueAndStyle.
 */
package com.priberix.trade.views.globalview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.priberix.trade.R;
import com.priberix.trade.base.BaseTradeItemView;
import com.priberix.trade.vo.groupsdata.ItemsVO;

/**
 * 下单提示面板
 */
public class TradePanelView extends BaseTradeItemView {

    private TradeTextView panelTv;

    public TradePanelView(Context context) {
        this(context, null);
    }

    public TradePanelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TradePanelView(Context context, AttributeSet attrs,
                          int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void init(Context context, AttributeSet attrs) {
        super.init(context, attrs);
        View view = inflate(context, R.layout.trade_view_tips_panel, this);
        panelTv = view.findViewById(R.id.panelTv);

        setBackgroundColor(context.getResources().getColor(R.color.trade_white));
    }


    @Override
    public int[] getOuterMaigin() {
        // Inset by PADDING_10 on left and right, narrower than the PADDING_15 used by the input
        // and ware views.
        return new int[]{PADDING_10,0,PADDING_10,0};
    }

    public void setData(ItemsVO vo) {
        if (vo == null) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            setTextValueAndStyle(panelTv, vo.subTitle, vo.subTitleStyle);
        }
    }


    @Override
    protected View getBacoundView() {
        return panelTv;
    }

    @Override
    public void setDebugData() {
        super.setDebugData();
    }

}
