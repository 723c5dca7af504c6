/*
 * Shows a list of wares similar to the current one, and keeps itself hidden when there are none.
 * loadSimilarWares posts a JSON body with the sku and a vender/store id pair to the similar-ware
 * endpoint. The response callbacks dismiss the page's loading dialog. On a non-empty list they
 * hand the data to the ExpandView and write tracking values into the page's extraParams. setPage
 * must run before any response arrives, because every callback dereferences the page field.
 */
package com.wm.priberix.waredetail.similar;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.priberix.framework.BasePage;
import com.priberix.framework.network.RequestManager;
import com.priberix.framework.network.listener.RequestListener;
import com.priberix.garouter.navigator.GANavigator;
import com.google.gson.JsonObject;
import com.wm.priberix.R;
import com.wm.priberix.business.http.api.ApiEndpoints;
import com.wm.priberix.pages.home.storeaddr.data.StoreManager;
import com.wm.priberix.views.ExpandView;
import com.wm.priberix.waredetailapi.baseinfo.SimiWareInfoBean;

/**
 * Description: 详情页相似推荐下拉列表
 */
public class WareDetailSimilarView extends FrameLayout {

    /**
     * Set only through setPage; the response callbacks use it to dismiss the loading dialog and to
     * store tracking params.
     */
    private BasePage page;
    /**
     * Refers to the layout inflated here, not to the parameter of the same name in
     * loadSimilarWares.
     */
    private RelativeLayout expandLayout;
    private ExpandView expandView;

    public WareDetailSimilarView(Context context) {
        this(context, null);
    }

    public WareDetailSimilarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WareDetailSimilarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        layoutInflater.inflate(R.layout.layout_waredetail_similar, this, true);
        expandLayout = findViewById(R.id.expandLayout);
        expandView = findViewById(R.id.expandView);

        // Tapping the container row collapses the expandable list.
        expandLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                expandView.collapse();
            }
        });
    }

    public void setPage(BasePage page) {
        this.page = page;
    }

    /**
     * The expandLayout parameter shadows the field, so the callback reaches the field through
     * WareDetailSimilarView.this. sku and sellout are final because the anonymous listener reads
     * them.
     */
    public void loadSimilarWares(final String sku, String venderId, String storeId, final int sellout, final RelativeLayout expandLayout) {

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("sku", sku);
        // The given ids are used only when both are non-empty; otherwise both come from
        // StoreManager, so the pair never mixes the two sources.
        if (!TextUtils.isEmpty(venderId) && !TextUtils.isEmpty(storeId)) {
            jsonObject.addProperty("wareVenderId", venderId);
            jsonObject.addProperty("wareStoreId", storeId);
        } else {
            jsonObject.addProperty("wareVenderId", StoreManager.getInstance().getVenderId());
            jsonObject.addProperty("wareStoreId", StoreManager.getInstance().getStoreId());
        }
        RequestManager.getInstance().post(ApiEndpoints.WareDetailUrls.simiWareListUrl, jsonObject.toString(), SimiWareInfoBean.class, new RequestListener<SimiWareInfoBean>() {
            @Override
            public void onSuccess(SimiWareInfoBean simiWareInfoBean) {
                handleResult(simiWareInfoBean);
            }

            public void handleResult(SimiWareInfoBean simiWareInfoBean) {
                page.dismissLoadingDialog();
                // A null or empty warelist hides the whole view instead of showing an empty list.
                if (simiWareInfoBean.warelist != null && simiWareInfoBean.warelist.size() > 0) {
                    setVisibility(View.VISIBLE);
                    // Passes both containers: the first is this view's own layout, the second is
                    // the one supplied by the caller.
                    expandView.setData(WareDetailSimilarView.this.expandLayout, expandLayout, simiWareInfoBean, sku);
                    // The check looks at the navigator's top page, but the values are written into
                    // the stored page.
                    if (GANavigator.getInstance().getTopPage() instanceof BasePage) {
                        page.extraParams.put("sku_id", sku);
                        // A positive sellout records "0" and anything else records "1". For
                        // example, sellout 3 gives "0", while 0 or -1 gives "1".
                        if (sellout > 0) {
                            page.extraParams.put("sellout", "0");
                        } else {
                            page.extraParams.put("sellout", "1");
                        }
                        page.extraParams.put("similar", "1");
                    }
                } else {
                    setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                // A failed request hides the view, the same as an empty result.
                page.dismissLoadingDialog();
                setVisibility(View.GONE);

            }

            @Override
            public void onLoading() {

            }
        });
    }
}
