/*
 * Shows the receipt part of an order detail: one row per ticket entry, the payable total, an
 * optional highlighted pick-change note and an optional discount line. bindViewByData makes the
 * section visible, rebuilds the rows through addViewByData, then fills the texts from the order
 * fields. Rows are built in code and added to a vertical container, with a top margin on each row
 * that starts a new group.
 */
package com.priberix.order.orderdetail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priberix.framework.utils.StringUtil;
import com.priberix.framework.views.span.SimpleSpannableString;
import com.priberix.garouter.view.DMViewUtil;
import com.priberix.order.R;
import com.wm.priberix.pages.mine.order.orderdetail.view.SimpleDoubleTextViewItem;
import com.wm.priberix.business.dto.my.order.OrderDetailBean;
import com.wm.priberix.business.dto.storeaddr.SmallTicketInfo;
import com.priberix.order.utils.HighlightStrUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 用来展示商品小票信息
 */

public class OrderDetailBillOfWares extends FrameLayout {
    private Context context;
    /**
     * The prefix has three characters, so the colour span starting at index 3 covers only the
     * formatted price.
     */
    private static final String DISCOUNT_PRE = "已优惠";
    public OrderDetailBillOfWares(Context context, AttributeSet attrs) {
        super(context, attrs);

        inflate(context, R.layout.order_detail_bill_of_wares, this);
        ButterKnife.bind(this, this);
        this.context = context;
    }

    public void bindViewByData(OrderDetailBean bean ) {
        setVisibility(View.VISIBLE);
        // bean and bean.frontOrderVO are dereferenced without checks, so callers must pass both
        // non-null.
        addViewByData(bean.smallTicketInfo, bean.frontOrderVO.orderStatus);
        tvSumPayable.setText(StringUtil.formatStringForRMBStyle(bean.frontOrderVO.orderPrice));

        String pickModifyDesc = bean.frontOrderVO.pickModifyDesc;
        if (!StringUtil.isEmpty(pickModifyDesc)){
            List<String> pickModifyDescHighLightList = bean.frontOrderVO.pickModifyDescHighLightList;
            // Highlights the words listed in pickModifyDescHighLightList within the note; when
            // there is no note the view is hidden.
            tvOrderSaleOutDes.setText(HighlightStrUtil.getHightLightStr(pickModifyDesc,pickModifyDescHighLightList ));
            tvOrderSaleOutDes.setVisibility(View.VISIBLE);
        }else{
            tvOrderSaleOutDes.setVisibility(View.GONE);
        }

        String discountPrice = bean.frontOrderVO.discountPrice;
        // The discount line is shown only for a positive amount. Otherwise it is hidden.
        if (StringUtil.StringToDouble(discountPrice) > 0.000 ){
            String priceForStyle = StringUtil.formatStringForRMBStyle(discountPrice);
            // Even a positive amount hides the line if formatting gives an empty string.
            if (StringUtil.isEmpty(priceForStyle)){
                tvSumDiscount.setVisibility(View.GONE);
            }else{
                tvSumDiscount.setVisibility(View.VISIBLE);
                String zeshaoString = DISCOUNT_PRE +priceForStyle;
                SimpleSpannableString spannableString = new SimpleSpannableString(zeshaoString);
                // The colour runs from just after the prefix to the end of the string.
                spannableString.setForegroundColorSpan(ContextCompat.getColor(context,R.color.color_ff680a), 3, zeshaoString.length());
                tvSumDiscount.setText(spannableString);
            }
        } else {
            tvSumDiscount.setVisibility(View.GONE);
        }
    }

    private void addViewByData(List<SmallTicketInfo> weaList, int orderStatus) {
        // Old rows are cleared so a rebind does not duplicate them or keep them.
        if (llBillContainer.getChildCount() > 0) {
            llBillContainer.removeAllViews();
        }
        // A null or empty list returns after clearing, so no rows are shown.
        if (weaList == null || weaList.isEmpty()) {
            return;
        }
        List<SimpleDoubleTextViewItem> itemList = new ArrayList<>();
        // Null entries are skipped and add no row.
        for (SmallTicketInfo wea : weaList) {
            if (wea != null) {
                SimpleDoubleTextViewItem singleSpaceItem = new SimpleDoubleTextViewItem(context, orderStatus);
                // itemList counts the current run of entries with a valid background colour, and
                // an entry without one ends the run. For valid, valid, invalid, valid the list
                // sizes are 1, 2, 0, 1, so the first and fourth rows start a group.
                if (singleSpaceItem.hasValidBgColor(wea)) {
                    itemList.add(singleSpaceItem);
                } else {
                    itemList.clear();
                }
                LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // A row starts a group when it is the first valid entry of a run. That row is told
                // to start translating and gets a 5dp top margin, while the others get 0.
                boolean startTranslate = itemList.size() == 1;
                singleSpaceItem.bindTicket(wea, startTranslate);
                int topMarginPx = 0;
                // 形成单元格背景
                if (startTranslate) { // 设置第一条的上边距
                    topMarginPx = DMViewUtil.dip2px(5f);
                }
                mLayoutParams.setMargins(0, topMarginPx, 0, 0);
                llBillContainer.addView(singleSpaceItem, mLayoutParams);
            }
        }
    }

    @BindView(R.id.ll_bill_container)
    LinearLayout llBillContainer;

    @BindView(R.id.tv_sum_payable)
    TextView tvSumPayable;

    @BindView(R.id.tv_sum_discount)
    TextView tvSumDiscount;
    @BindView(R.id.tv_order_sale_out_des)
    TextView tvOrderSaleOutDes;
}
