/*
 * Header row of a store group in the order manifest list. init binds the logo, store name, item
 * count and top divider from the inflated layout, setData fills them, and showTopLineView toggles
 * the divider. init must have run before setData or showTopLineView, since both use the bound
 * fields.
 */
package com.priberix.trade.views.globalview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.CommonTextUtils;
import com.priberix.image.main.GAImageView;
import com.priberix.trade.R;
import com.priberix.trade.base.BaseTradeItemView;

/**
 * 订单确认页
 * 清单分组
 */
public class TradeMainfestGroupItemView extends BaseTradeItemView {

    public GAImageView logoImgView;
    public TextView storeNameTv;
    private TextView mCountTv;
    private View topLineView;

    public TradeMainfestGroupItemView(Context context) {
        this(context, null);
    }

    public TradeMainfestGroupItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TradeMainfestGroupItemView(Context context, AttributeSet attrs,
                                      int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void init(Context context, AttributeSet attrs) {
        super.init(context, attrs);
        View view = inflate(context, R.layout.trade_item_manifest_group_view, this);
        logoImgView = view.findViewById(R.id.logoImgView);
        storeNameTv = view.findViewById(R.id.storeNameTv);
        mCountTv = view.findViewById(R.id.countTv);
        topLineView = view.findViewById(R.id.topLineView);
    }


    /**
     * The logo is loaded as a 20 by 20 dp circle. An empty count clears the count text, and a
     * count of 3 is shown as 共3件.
     */
    public void setData(String logoUrl, String storeName, String count) {
        logoImgView.setCircleImageUrl(logoUrl, AndroidUtil.dp2px(mContext, 20), AndroidUtil.dp2px(mContext, 20));
        CommonTextUtils.setText(storeNameTv, storeName, "");
        if (TextUtils.isEmpty(count)) {
            CommonTextUtils.setText(mCountTv, "", "");
        } else {
            CommonTextUtils.setText(mCountTv, "共" + count + "件", "");
        }
    }

    /**
     * GONE removes the divider from layout, so the row's height shrinks rather than leaving a
     * blank gap.
     */
    public void showTopLineView(boolean isShow) {
        topLineView.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setDebugData() {
        super.setDebugData();
    }
}
