/*
 * Shows one sale item as a name, a promotion price and, when it applies, an original price, using
 * views inflated from item_view_roll_kill_ware into this layout. The single click listener is
 * created in initView and reads the indexConfig, businessInfo and killWareInfo fields at click
 * time. Each setData call therefore redirects clicks to the newly bound item without replacing the
 * listener. A click on an item with a non-empty url records a tracking event, then forwards with
 * the stored BusinessInfo.
 */
package com.wm.priberix.views.homepage.views;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priberix.framework.utils.PriceUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.addrbusiness.BusinessInfo;
import com.wm.priberix.business.dto.homepage.IndexConfigPo;
import com.wm.priberix.business.dto.homepage.VerticalKillWareInfo;
import com.wm.priberix.views.PromiseTextView;
import com.wm.priberix.views.homepage.HomePageGotoManager;

import java.util.HashMap;

public class VerticalRollWareView extends RelativeLayout {

    private TextView currentPriceView;
    private TextView originPriceView;
    private PromiseTextView nameView;
    private RelativeLayout rightPriceLayout;

    private IndexConfigPo indexConfig;
    private BusinessInfo businessInfo;
    private VerticalKillWareInfo killWareInfo;
    private int position;

    public VerticalRollWareView(Context context) {
        super(context);
        initView();
    }

    private void initView() {

        View.inflate(getContext(), R.layout.item_view_roll_kill_ware, this);
        nameView = (PromiseTextView) findViewById(R.id.item_view_ware_name);
        currentPriceView = (TextView) findViewById(R.id.item_view_ware_current_price);
        originPriceView = (TextView) findViewById(R.id.item_view_ware_origin_price);
        rightPriceLayout = (RelativeLayout) findViewById(R.id.right_price);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (killWareInfo != null && !TextUtils.isEmpty(killWareInfo.url)) {
                    HashMap<String, String> extras = new HashMap<>();
                    // activity_id falls back to an empty string when no config has been bound yet,
                    // for example on a click before setData has run.
                    extras.put("activity_id", indexConfig == null ? "" : "" + indexConfig.spId);
                    extras.put("type", "2");
                    extras.put("sku_id", "" + killWareInfo.sku);
                    HomePageGotoManager.getInstance().trackClickWithExtras(indexConfig, killWareInfo.url, "home_seckill", "\u5230\u5bb6\u9996\u9875_\u65b0\u79d2\u6740\u697c\u5c42", extras);
                    HomePageGotoManager.getInstance().forwardWithBusiness(
                            killWareInfo.url, businessInfo);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    public void setData(IndexConfigPo indexConfig, BusinessInfo businessInfo, VerticalKillWareInfo killWareInfo, final int position) {

        // The fields are assigned before the null check, so binding a null item makes later clicks
        // do nothing even though the visible text stays as it was.
        this.indexConfig = indexConfig;
        this.businessInfo = businessInfo;
        this.killWareInfo = killWareInfo;
        this.position = position;

        if (killWareInfo != null) {
            nameView.setText(indexConfig.timeStamp, killWareInfo.name);
            if (TextUtils.isEmpty(killWareInfo.promotionPrice)) {
                // Both price views are cleared before returning so a reused view shows no old prices.
                currentPriceView.setText("");
                originPriceView.setText("");
                rightPriceLayout.setVisibility(View.GONE);
                // Returning here skips the original-price check below, since there is no promotion
                // price to compare it with.
                return;
            }
            PriceUtil.formatPrice(currentPriceView, killWareInfo.promotionPrice, 9, 12, 10);

            // Show the original price only when it differs and both prices are short enough
            if (!TextUtils.isEmpty(killWareInfo.price) && !killWareInfo.price.equals(killWareInfo.promotionPrice) && killWareInfo.price.length() <= 6 && killWareInfo.promotionPrice.length() <= 6) {
                // Example: a price of 12.90 and a promotionPrice of 9.90 differ and are both at
                // most six characters, so the original price is shown; a price of 1299.00 has
                // seven characters and takes the else branch.
                rightPriceLayout.setVisibility(View.VISIBLE);
                PriceUtil.formatOriginalPrice(originPriceView, killWareInfo.price);
            } else {
                // Clearing the text as well as hiding the layout keeps a reused view from carrying
                // over an old original price.
                originPriceView.setText("");
                rightPriceLayout.setVisibility(View.GONE);
            }
        }
    }
}
