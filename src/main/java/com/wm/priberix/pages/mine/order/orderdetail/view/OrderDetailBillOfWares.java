/*
 * Shows an order's bill: one row per SmallTicketInfo, the payable total, an optional discount line
 * and an optional order-change note. bindBean reads everything from an OrderDetailBean. It
 * rebuilds the ticket rows through addSmallTickets and then sets the total, note and discount
 * views. Binding again replaces the previous rows and text.
 */
package com.wm.priberix.pages.mine.order.orderdetail.view;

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
import com.wm.priberix.R;
import com.wm.priberix.business.dto.my.order.OrderDetailBean;
import com.wm.priberix.business.dto.storeaddr.SmallTicketInfo;
import com.wm.priberix.pages.mine.highlight.SpanHighlighter;

import java.util.ArrayList;
import java.util.List;

public class OrderDetailBillOfWares extends FrameLayout {
    @BindView(R.id.ll_bill_container)
    LinearLayout llBillContainer;
    @BindView(R.id.tv_sum_payable)
    TextView tvSumPayable;
    @BindView(R.id.tv_sum_discount)
    TextView tvSumDiscount;
    @BindView(R.id.tv_order_sale_out_des)
    TextView tvOrderSaleOutDes;
    private Context context;

    public OrderDetailBillOfWares(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.order_detail_bill_of_wares, this);
        ButterKnife.bind(this, this);
        // context is assigned after binding, but it is only read later, in bindBean and
        // addSmallTickets.
        this.context = context;
    }

    /**
     * orderModelBean and its frontOrderVO must be non-null, since both are dereferenced without a
     * check.
     */
    public void bindBean(OrderDetailBean orderModelBean) {
        setVisibility(VISIBLE);
        List<SmallTicketInfo> smallTicketInfos = orderModelBean.smallTicketInfo;
        int orderStatus = orderModelBean.frontOrderVO.orderStatus;
        addSmallTickets(smallTicketInfos, orderStatus);
        tvSumPayable.setText(StringUtil.formatStringForRMBStyle(orderModelBean.frontOrderVO.orderPrice));
        String discountStr = orderModelBean.frontOrderVO.discountPrice;
        String pickModifyDesc = orderModelBean.frontOrderVO.pickModifyDesc;

        // 订单修改 高亮
        if (!StringUtil.isEmpty(pickModifyDesc)) {
            List<String> highLight = orderModelBean.frontOrderVO.pickModifyDescHighLightList;
            // The phrases in pickModifyDescHighLightList are highlighted within pickModifyDesc.
            // Passing the list on unchecked leaves its handling to SpanHighlighter.
            tvOrderSaleOutDes.setText(SpanHighlighter.highlightKeywords(pickModifyDesc, highLight));
            tvOrderSaleOutDes.setVisibility(View.VISIBLE);
        } else {
            tvOrderSaleOutDes.setVisibility(View.GONE);
        }

        // The discount line is shown only when the parsed discount is above zero; otherwise
        // tvSumDiscount is hidden.
        if (StringUtil.StringToDouble(discountStr) > 0) {
            discountStr = StringUtil.formatStringForRMBStyle(discountStr);
            // A positive amount can still hide the line if formatting returns an empty string.
            if (StringUtil.isEmpty(discountStr)) {
                tvSumDiscount.setVisibility(GONE);
            } else {
                tvSumDiscount.setVisibility(VISIBLE);
                String discountNewStr = "已优惠" + discountStr;
                SimpleSpannableString spanString = new SimpleSpannableString(discountNewStr);
                // The color span starts at index 3, right after the three-character prefix, so
                // only the formatted amount is colored.
                spanString.setForegroundColorSpan(ContextCompat.getColor(this.context, R.color.color_ff680a), 3, discountNewStr.length());
                tvSumDiscount.setText(spanString);
            }
        } else {
            tvSumDiscount.setVisibility(GONE);
        }
    }

    private void addSmallTickets(List<SmallTicketInfo> smallTicketInfos, int orderStatus) {
        // Cleared before adding so a repeated bind does not append duplicate rows or keep old ones.
        if (llBillContainer.getChildCount() > 0) {
            llBillContainer.removeAllViews();
        }
        // With a null or empty list the container stays empty after the clear above.
        if (smallTicketInfos == null || smallTicketInfos.isEmpty()) {
            return;
        }

        // dateView holds the current run of consecutive tickets that have a valid background
        // color. It is only used for its size.
        List<SimpleDoubleTextViewItem> dateView =  new ArrayList<>();
        for (SmallTicketInfo info : smallTicketInfos) {
            // Null entries are skipped without resetting the run, so they do not break it up.
            if (info == null) {
                continue;
            }
            SimpleDoubleTextViewItem view = new SimpleDoubleTextViewItem(context, orderStatus);
            if (view.hasValidBgColor(info)) {
                dateView.add(view);
            } else {
                // A ticket without a valid background color ends the current run.
                dateView.clear();
            }
            // Only the first ticket of each run gets the icon and a 5dp top margin. For example,
            // tickets valid, valid, invalid, valid give run sizes 1, 2, 0 and 1, so the icon shows
            // on the first and fourth tickets.
            boolean showIcon = dateView.size() == 1;
            view.bindTicket(info, showIcon);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, showIcon ? DMViewUtil.dip2px(5.0F) : 0, 0, 0);
            llBillContainer.addView(view, params);
        }
    }
}
