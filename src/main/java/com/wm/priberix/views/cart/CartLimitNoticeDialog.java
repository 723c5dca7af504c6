/*
 * Dialog that explains a purchase-limit breach. The caller sets a batch or single limit detail
 * before the dialog is first shown. onCreate then binds the views and calls refreshContent, which
 * reads whichever detail is set. Batch detail wins when both are set; with neither set, the texts
 * stay as the layout defines them. fillWareList turns each limited item into an inflated row with
 * picture, count and price.
 */
package com.wm.priberix.views.cart;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.priberix.framework.utils.AndroidUtil;
import com.priberix.image.main.GAImageView;
import com.priberix.ui.dialog.manager.DMDialog;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.cart.ProBatchLimitDetailVO;
import com.wm.priberix.business.dto.cart.ProLimitWareVO;
import com.wm.priberix.business.dto.cart.ProSingleLimitDetailVO;

import java.util.ArrayList;
import java.util.List;

/**
 * 购物车限购提示弹框
 */

public class CartLimitNoticeDialog extends DMDialog {
    @BindView(R.id.cart_limit_dialog_desc)
    TextView limitDesc;
    @BindView(R.id.cart_limit_dialog_rule)
    TextView limitRule;
    @BindView(R.id.cart_limit_dialog_ware_count)
    TextView limitWareCount;
    @BindView(R.id.cart_limit_dialog_inrange_tv)
    TextView inRangeCount;
    @BindView(R.id.cart_limit_dialog_inrange_layout)
    LinearLayout inRangeLayout;
    @BindView(R.id.cart_limit_dialog_outrange_scrolllayout)
    View outRangeScroll;
    @BindView(R.id.cart_limit_dialog_outrange_tv)
    TextView outRangeCount;
    @BindView(R.id.cart_limit_dialog_outrange_layout)
    LinearLayout outRangeLayout;
    @BindView(R.id.cart_limit_dialog_inrange_scrolllayout)
    View inRangeScroll;

    private Context context;
    private ProBatchLimitDetailVO batchLimitDetail;
    private ProSingleLimitDetailVO singleLimitDetail;

    public CartLimitNoticeDialog(Context context) {
        super(context, R.style.ConfirmDialog);
        this.context = context;
        setLevel(0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_cart_limit_notice);
        // This runs after setContentView, so the window already has its content. It becomes full
        // width with a height that wraps the content.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // Views must be bound before refreshContent writes into them.
        ButterKnife.bind(this);
        refreshContent();
    }

    @OnClick(R.id.cart_limit_dialog_close)
    void onClickClose() {
        dismiss();
    }

    public void setBatchLimitDetail(ProBatchLimitDetailVO batchLimitDetail) {
        this.batchLimitDetail = batchLimitDetail;
    }

    public void setSingleLimitDetail(ProSingleLimitDetailVO singleLimitDetail) {
        this.singleLimitDetail = singleLimitDetail;
    }

    private void refreshContent() {
        if (batchLimitDetail != null) {
            limitDesc.setText(batchLimitDetail.overBatchLimitTitle);
            limitRule.setText(batchLimitDetail.batchLimitRuleDesc);
            limitWareCount.setText(batchLimitDetail.batchCountDesc);

            // The in-range section shows only for a non-empty list. Otherwise both its heading and
            // its scroll area are hidden.
            if (batchLimitDetail.batchEnjoySkuList != null && !batchLimitDetail.batchEnjoySkuList.isEmpty()) {
                inRangeCount.setVisibility(View.VISIBLE);
                inRangeCount.setText(batchLimitDetail.batchEnjoyCountDesc);
                fillWareList(inRangeLayout, batchLimitDetail.batchEnjoySkuList, false);
            } else {
                inRangeCount.setVisibility(View.GONE);
                inRangeScroll.setVisibility(View.GONE);
            }

            outRangeCount.setText(batchLimitDetail.batchOverCountDesc);
            // Over-limit items show their original price, while in-range items above show the
            // discount price.
            fillWareList(outRangeLayout, batchLimitDetail.batchOverSkuList, true);
        } else if (singleLimitDetail != null) {
            limitDesc.setText(singleLimitDetail.overSingleLimitTitle);
            limitRule.setText(singleLimitDetail.limitRuleDesc);
            limitWareCount.setText(singleLimitDetail.enjoyCountDesc);

            outRangeCount.setText(singleLimitDetail.overCountDesc);
            // The single item is wrapped in a one-element list so the same row builder serves both
            // cases.
            List<ProLimitWareVO> list = new ArrayList<>();
            list.add(singleLimitDetail.proLimitWareVO);
            fillWareList(outRangeLayout, list, true);

            // A single limit has no in-range section, so it is always hidden here.
            inRangeCount.setVisibility(View.GONE);
            inRangeScroll.setVisibility(View.GONE);
        }
    }

    //填充限购商品项
    private void fillWareList(LinearLayout layout, List<ProLimitWareVO> list, boolean showOriginPrice) {
        // Clearing first keeps repeated fills from stacking duplicate rows.
        layout.removeAllViews();
        for (ProLimitWareVO vo : list) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.cart_limit_notice_item_layout, null);
            GAImageView wareImg = itemView.findViewById(R.id.cart_limit_ware_img);
            TextView wareCount = itemView.findViewById(R.id.cart_limit_ware_count);
            TextView warePrice = itemView.findViewById(R.id.cart_limit_ware_price);
            wareImg.setNormalImageUrl(vo.imgUrl);
            wareCount.setText("x" + vo.count);
            if (showOriginPrice) {
                // Prices are divided by 100 after a cast to double. 1990 becomes 19.9 before
                // formatting with currency_unit, whereas integer division would give 19.
                warePrice.setText("原价：" + context.getResources().getString(R.string.currency_unit, ((double) vo.unitOriginPrice) / 100));
            } else {
                warePrice.setText("折扣价：" + context.getResources().getString(R.string.currency_unit, ((double) vo.unitDiscountPrice) / 100));
            }
            layout.addView(itemView);
        }

        // A fixed 15dp by 10dp spacer is appended after the last row, even when the list is empty.
        View addView = new View(context);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(AndroidUtil.dp2px(context, 15), AndroidUtil.dp2px(context, 10));
        addView.setLayoutParams(lp);
        layout.addView(addView);
    }
}
