/*
 * Shows or hides a panel of similar wares for a product after fetching them. initData must supply
 * the page first, since both request callbacks use it to dismiss the loading dialog.
 * requestSimilarWareList then posts the product, vendor and store ids. For a non-empty list it
 * makes the panel visible, hands the data to the embedded ExpandView and tags the page's extra
 * parameters, while an empty result or an error hides the panel.
 */
package com.priberix.waredetail.similar;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.priberix.R;
import com.priberix.framework.BasePage;
import com.priberix.framework.network.RequestManager;
import com.priberix.framework.network.listener.RequestListener;
import com.priberix.framework.preference.GAStorageHelper;
import com.priberix.garouter.navigator.GANavigator;
import com.priberix.waredetailapi.WareDetailApi;
import com.wm.priberix.waredetailapi.baseinfo.SimiWareInfoBean;
import com.google.gson.JsonObject;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class WareDetailSimilarView extends FrameLayout {
    private RelativeLayout expandLayout;
    private ExpandView expandView;
    private BasePage mBasePage;

    public WareDetailSimilarView(Context context) {
        this(context, null);
    }

    public WareDetailSimilarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WareDetailSimilarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.waredetail_layout_similar, this, true);
        expandLayout = findViewById(R.id.expandLayout);
        expandView = findViewById(R.id.expandView);
        // The backdrop takes taps only while ExpandView has made it clickable, that is, with the
        // sheet expanded or half expanded; a tap there collapses the sheet.
        expandLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                expandView.collapse();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    public void initData(BasePage mBasePage) {
        this.mBasePage = mBasePage;
    }

    /**
     * stock only decides the sellout tag, and mWareCartView is passed on as the cart animation
     * target.
     */
    public void requestSimilarWareList(final String sku, String wareVenderId, String wareStoreId, final int stock, final RelativeLayout mWareCartView) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("sku", sku);
        // If either id is empty, both are replaced by the stored selected vendor and store, so the
        // pair always comes from one source.
        if (TextUtils.isEmpty(wareVenderId) || TextUtils.isEmpty(wareStoreId)) {
            wareVenderId = GAStorageHelper.getSelectVenderId();
            wareStoreId = GAStorageHelper.getSelectStoreId();
        }
        jsonObject.addProperty("wareVenderId", wareVenderId);
        jsonObject.addProperty("wareStoreId", wareStoreId);
        RequestManager.getInstance().post(WareDetailApi.WareDetail.URL_SIMILAR_GOOD, jsonObject.toString(), SimiWareInfoBean.class, new RequestListener<SimiWareInfoBean>() {
            @Override
            public void onLoading() {

            }

            @Override
            public void onSuccess(SimiWareInfoBean simiWareInfoBean) {
                mBasePage.dismissLoadingDialog();
                // A null or empty list hides the panel instead of showing an empty sheet.
                if (simiWareInfoBean.warelist != null && simiWareInfoBean.warelist.size() > 0) {
                    setVisibility(VISIBLE);
                    expandView.setData(expandLayout, mWareCartView, simiWareInfoBean, sku);
                    // Tags are written only when the top page is a BasePage, but they go onto
                    // mBasePage regardless.
                    if (GANavigator.getInstance().getTopPage() instanceof BasePage) {
                        mBasePage.extraParams.put("sku_id", sku);
                        // A stock of 0 or below marks the ware sold out: a stock of 3 gives "0",
                        // and a stock of 0 gives "1".
                        if (stock > 0) {
                            mBasePage.extraParams.put("sellout", "0");
                        } else {
                            mBasePage.extraParams.put("sellout", "1");
                        }
                        mBasePage.extraParams.put("similar", "1");
                    }
                } else {
                    setVisibility(GONE);
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                mBasePage.dismissLoadingDialog();
                // A failed request hides the panel the same way an empty result does.
                setVisibility(GONE);
            }
        });
    }
}
