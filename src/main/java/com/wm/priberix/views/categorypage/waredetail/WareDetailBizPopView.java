/*
 * Shows a store card on the ware detail page with a logo, the store name in an optional
 * server-given color, a delivery-time line and a go-to-store hint. The card stays hidden from init
 * until setData receives a non-null display object. A null one hides it again and leaves the inner
 * views as they were. When shopEnterUrl is present, tapping anywhere on the card records an
 * element click with the vender and store ids and then navigates to that url.
 */
package com.wm.priberix.views.categorypage.waredetail;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priberix.framework.databury.BuryPointApi;
import com.priberix.framework.utils.AndroidUtil;
import com.priberix.garouter.navigator.GANavigator;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;
import com.wm.priberix.waredetailapi.baseinfo.WareBizDisplayVO;
import com.wm.priberix.business.http.NetImageView;
import com.wm.priberix.business.util.StringUtils;

import java.util.HashMap;

public class WareDetailBizPopView extends FrameLayout {
    @BindView(R.id.biz_root_layout)
    View bizRootLayout;
    @BindView(R.id.rl_content)
    RelativeLayout rlContent;
    @BindView(R.id.waredetail_biz_logo)
    NetImageView mBizLogo;
    @BindView(R.id.waredetail_time_desc_tv)
    TextView tvTimeDesc;
    @BindView(R.id.waredetail_vender_tv)
    TextView tvVender;
    @BindView(R.id.waredetail_goto_store)
    TextView tvGotoStore;
    private int logoSize;
    private String storeId;
    private String venderId;

    public WareDetailBizPopView(Context context) {
        super(context);
        init(context);
    }

    public WareDetailBizPopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.view_waredetail_biz_pop, this);
        ButterKnife.bind(this, this);

        bizRootLayout.setVisibility(GONE);
        // The size is computed once as 40dp in pixels and reused for every logo request.
        logoSize = AndroidUtil.dp2px(context, 40);
    }

    public void setData(final WareBizDisplayVO bizDisplay, final String storeId, final String venderId) {
        if (null != bizDisplay) {
            this.storeId = storeId;
            this.venderId = venderId;
            bizRootLayout.setVisibility(VISIBLE);

            if (!StringUtils.isEmpty(bizDisplay.topImgUrl)) {
                mBizLogo.setVisibility(VISIBLE);
                mBizLogo.setImageUrl(bizDisplay.topImgUrl, logoSize, logoSize);
                mBizLogo.setCornersRadius(AndroidUtil.dp2px(getContext(), 6));
            } else {
                mBizLogo.setVisibility(GONE);
            }

            if (!StringUtils.isEmpty(bizDisplay.storeName)) {
                tvVender.setVisibility(VISIBLE);
                tvVender.setText(bizDisplay.storeName);
            } else {
                // INVISIBLE rather than GONE keeps the name's space in the layout when it is
                // empty.
                tvVender.setVisibility(INVISIBLE);
            }

            // The color is accepted with or without a leading #, so 333333 becomes #333333. A
            // value that Color.parseColor rejects is ignored, and the previous text color stays.
            if (!StringUtils.isEmpty(bizDisplay.decorateFontColor)) {
                String decorateFontColor =  bizDisplay.decorateFontColor;
                if(!decorateFontColor.startsWith("#")) {
                    decorateFontColor = "#" + decorateFontColor;
                }
                try {
                    tvVender.setTextColor(Color.parseColor(decorateFontColor));
                } catch (Exception e) {
                }

            }

            if (!TextUtils.isEmpty(bizDisplay.deliveryTimeDesc)) {
                tvTimeDesc.setVisibility(VISIBLE);
                tvTimeDesc.setText(bizDisplay.deliveryTimeDesc);
            } else {
                tvTimeDesc.setVisibility(GONE);
            }


            if (StringUtils.isEmpty(bizDisplay.shopEnterUrl)) {
                tvGotoStore.setVisibility(GONE);
                // Removing the listener stops a card reused for a store without a url from opening
                // the earlier store.
                bizRootLayout.setOnClickListener(null);
            } else {
                tvGotoStore.setVisibility(VISIBLE);

                bizRootLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        HashMap<String, String> params = new HashMap<>();
                        // These are the setData parameters captured by the listener; they shadow
                        // the fields of the same names.
                        params.put("element_vender_id", venderId);
                        params.put("element_store_id", storeId);
                        BuryPointApi.onElementClick(bizDisplay.shopEnterUrl, "detail_shop_card", "商品详情页 - 店铺卡片", params);
                        GANavigator.getInstance().forward(bizDisplay.shopEnterUrl);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });

            }

        } else {
            bizRootLayout.setVisibility(GONE);

        }
    }

}
