/*
 * Dialog that explains a promotion purchase limit: it shows a title, a rule, a total count, and
 * lists of items priced at the promotion price or at the original price. onCreate sets the layout,
 * binds the views and fills them once from batchLimit, or failing that from singleLimit. A batch
 * limit can show both lists; a single limit shows one item and hides the original-price section.
 * The close button dismisses it.
 */
package com.wm.priberix.groupbuy.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.priberix.framework.utils.AndroidUtil;
import com.priberix.image.main.GAImageView;
import com.priberix.ui.dialog.manager.DMDialog;
import com.wm.priberix.R;
import com.wm.priberix.groupbuy.resultbean.ProBatchLimitDetailVO;
import com.wm.priberix.groupbuy.resultbean.ProLimitWareVO;
import com.wm.priberix.groupbuy.resultbean.ProSingleLimitDetailVO;

import java.util.ArrayList;
import java.util.List;

public class CartLimitNoticeDialog extends DMDialog {
    /**
     * Used to inflate the item rows and spacer and to read resources in fillWareList.
     */
    private Context context;

    /**
     * When non-null, this takes precedence over singleLimit.
     */
    private ProBatchLimitDetailVO batchLimit;

    private ProSingleLimitDetailVO singleLimit;

    @BindView(R.id.cart_limit_dialog_desc)
    TextView limitDesc;//促销品限购描述

    @BindView(R.id.cart_limit_dialog_rule)
    TextView limitRule;//促销品限购规则

    @BindView(R.id.cart_limit_dialog_ware_count)
    TextView limitWareCount;//促销品总数量

    @BindView(R.id.cart_limit_dialog_inrange_tv)
    TextView inRangeCount;//享受促销价商品数量

    @BindView(R.id.cart_limit_dialog_inrange_scrolllayout)
    View inRangeScroll;

    @BindView(R.id.cart_limit_dialog_inrange_layout)
    LinearLayout inRangeLayout;

    @BindView(R.id.cart_limit_dialog_outrange_tv)
    TextView outRangeCount;//享受原价格商品数量

    @BindView(R.id.cart_limit_dialog_outrange_scrolllayout)
    View outRangeScroll;

    @BindView(R.id.cart_limit_dialog_outrange_layout)
    LinearLayout outRangeLayout;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_cart_limit_notice);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ButterKnife.bind(this);

        refreshLimitInfo();
	}

    @OnClick(R.id.dialog_close)
    void onClickClose() {
        dismiss();
    }

    /**
     * If both limits are null, nothing is written and the layout's own contents remain.
     */
    private void refreshLimitInfo() {
        if (batchLimit != null) {
            limitDesc.setText(batchLimit.overBatchLimitTitle);
            limitRule.setText(batchLimit.batchLimitRuleDesc);
            limitWareCount.setText(batchLimit.batchCountDesc);

            // An empty or null promotion-price list hides its heading and scroll area. The
            // original-price list is filled in either case.
            if (batchLimit.batchEnjoySkuList == null || batchLimit.batchEnjoySkuList.isEmpty()) {
                inRangeCount.setVisibility(View.GONE);
                inRangeScroll.setVisibility(View.GONE);
            } else {
                inRangeCount.setVisibility(View.VISIBLE);
                inRangeCount.setText(batchLimit.batchEnjoyCountDesc);
                fillWareList(inRangeLayout, batchLimit.batchEnjoySkuList, false);
            }

            outRangeCount.setText(batchLimit.batchOverCountDesc);
            fillWareList(outRangeLayout, batchLimit.batchOverSkuList, true);
        } else if (singleLimit != null) {
            limitDesc.setText(singleLimit.overSingleLimitTitle);
            limitRule.setText(singleLimit.limitRuleDesc);
            limitWareCount.setText(singleLimit.enjoyCountDesc);
            inRangeCount.setText(singleLimit.overCountDesc);
            // The single limit has one item, so it is wrapped in a one-element list to reuse
            // fillWareList.
            List<ProLimitWareVO> skuList = new ArrayList<>();
            skuList.add(singleLimit.proLimitWareVO);
            fillWareList(inRangeLayout, skuList, false);
            outRangeCount.setVisibility(View.GONE);
            outRangeScroll.setVisibility(View.GONE);
        }
    }

    /**
     * Clears the container first, so refilling does not duplicate rows. It then adds one row per
     * item and a 15 by 10 dp spacer at the end. Prices are stored in hundredths: a
     * unitDiscountPrice of 1250 becomes 12.5, which is passed into the currency string.
     */
    private void fillWareList(LinearLayout containerLayout, List<ProLimitWareVO> wares, boolean isOriginWare) {
        containerLayout.removeAllViews();

        for (ProLimitWareVO ware : wares) {
            View wareView = LayoutInflater.from(context).inflate(R.layout.cart_limit_notice_item_layout, null);

            GAImageView wareImage = (GAImageView) wareView.findViewById(R.id.cart_limit_ware_img);
            TextView wareCount = (TextView) wareView.findViewById(R.id.cart_limit_ware_count);
            TextView warePrice = (TextView) wareView.findViewById(R.id.cart_limit_ware_price);

            wareImage.setNormalImageUrl(ware.imgUrl);
            wareCount.setText("x" + ware.count);

            // isOriginWare selects the original unit price and its label; otherwise the discounted
            // unit price and the promotion label are shown.
            if (isOriginWare) {
                warePrice.setText("原价：" + context.getResources().getString(R.string.currency_unit, ware.unitOriginPrice / 100d));
            } else {
                warePrice.setText("促销价：" + context.getResources().getString(R.string.currency_unit, ware.unitDiscountPrice / 100d));
            }

            containerLayout.addView(wareView);
        }

        View padding = new View(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(AndroidUtil.dp2px(context, 15), AndroidUtil.dp2px(context, 10));
        padding.setLayoutParams(params);
        containerLayout.addView(padding);
    }

    protected CartLimitNoticeDialog() {
        super(null);
    }

}
