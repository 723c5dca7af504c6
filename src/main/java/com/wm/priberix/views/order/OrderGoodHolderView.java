/*
 * Order line item that inflates order_good_view_item and shows one product image for each bound
 * entry. mNetImageView is injected by ButterKnife through @Bind. bindData reads wareImg from an
 * OrderWareListBean and picks either a network image or a default drawable.
 */
package com.wm.priberix.views.order;

import android.content.Context;

import butterknife.Bind;

import com.wm.priberix.R;
import com.priberix.framework.network.http.BasePo;
import com.wm.priberix.business.dto.OrderWareListBean;
import com.wm.priberix.business.http.HttpManager;
import com.wm.priberix.business.http.NetImageView;
import com.wm.priberix.views.common.holder.BaseHolderView;

public class OrderGoodHolderView extends BaseHolderView {

    @Bind(R.id.imageView)
    NetImageView mNetImageView;

    public OrderGoodHolderView(Context context) {
        super(context, R.layout.order_good_view_item);
    }

    @Override
    protected void bindData(BasePo data, int position) {
        // Any other BasePo subtype here throws ClassCastException.
        OrderWareListBean orderWareListBean = (OrderWareListBean) data;

        String wareImg = orderWareListBean.wareImg;

        // Null, empty and whitespace-only URLs are all treated as missing and get the default
        // small product image. Non-blank URLs load through the shared HttpManager image loader.
        if (wareImg != null && wareImg.trim().length() != 0) {
            mNetImageView.setImageUrl(wareImg, HttpManager.getImageLoader());
        } else {
            mNetImageView.setDefaultImageResId(R.drawable.product_default_small);
        }
    }
}
