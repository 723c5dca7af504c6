/*
 * Cell for one ware in the horizontal ware list. The constructor inflates its layout into itself
 * and binds the image, count and type label. setData then shows or hides each one according to
 * whether its input string is empty.
 */
package com.priberix.trade.views.globalview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priberix.framework.BuildInfoHelper;
import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.CommonTextUtils;
import com.priberix.image.main.GAImageView;
import com.priberix.trade.R;

/**
 * 订单确认页
 * adapter 列表item wiew
 */
public class TradeMultiWareAdapterItemView extends RelativeLayout {

    private Context mContext;
    public GAImageView mWareImg;
    public TextView mCountTv;
    public TextView mTypeView;

    public TradeMultiWareAdapterItemView(Context context) {
        this(context, null);
    }

    public TradeMultiWareAdapterItemView(Context context,
                                         AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TradeMultiWareAdapterItemView(Context context, AttributeSet attrs,
                                         int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        init(context);

        if (BuildInfoHelper.getInstance().isOnlyDebugVersion()) {

        }
    }

    /**
     * Inflating with attachToRoot true adds the layout's views as children of this RelativeLayout
     * and returns this view itself, so the lookups below search its own children.
     */
    private void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View vieView = inflater.inflate(R.layout.trade_multi_wares_adapter_item, this, true);

        mWareImg = vieView.findViewById(R.id.wareImg);
        mCountTv = vieView.findViewById(R.id.countTv);
        mTypeView = vieView.findViewById(R.id.typeView);
    }


    public void setData(String typeName, String imageUrl, String count) {
        // A missing image is made INVISIBLE, so it still takes its space and cells keep the same
        // size. An empty count or type is set to GONE and frees its space.
        if (TextUtils.isEmpty(imageUrl)) {
            mWareImg.setVisibility(INVISIBLE);
        } else {
            mWareImg.setVisibility(VISIBLE);
            // Corners are rounded by 4 dp, converted to pixels for the current screen.
            mWareImg.setCornerImageUrl(imageUrl, AndroidUtil.dp2px(mContext, 4));
        }

        if (TextUtils.isEmpty(count)) {
            mCountTv.setVisibility(GONE);
        } else {
            mCountTv.setVisibility(VISIBLE);
            CommonTextUtils.setText(mCountTv, count);
        }
        if (TextUtils.isEmpty(typeName)) {
            mTypeView.setVisibility(GONE);
        } else {
            mTypeView.setVisibility(VISIBLE);
            mTypeView.setText(typeName);
        }
    }

    public void setDebugData() {
    }

}
