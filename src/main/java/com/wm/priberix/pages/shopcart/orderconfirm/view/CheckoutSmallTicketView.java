/*
 * Renders a checkout bill summary. setData fills a list of sub-bills and formats the subtotal into
 * the total text. When the bill has a brief, it also shows a tappable freight tip that opens a
 * dialog joining the bill's remark lines. init inflates the layout and binds the child fields, so
 * they are ready before setData runs.
 */
package com.wm.priberix.pages.shopcart.orderconfirm.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priberix.framework.utils.PriceUtil;
import com.priberix.framework.utils.StringUtil;
import com.priberix.ui.dialog.CommonDialog;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.checkout.Bill;
import com.wm.priberix.pages.shopcart.orderconfirm.SmallTicketHolderView2;
import com.wm.priberix.views.common.SelfListView;
import com.wm.priberix.views.common.holder.HolderAdapter;

public class CheckoutSmallTicketView extends RelativeLayout {

	@BindView(R.id.order_confirm_small_ticket_layout)
	SelfListView smallTiketList;

	@BindView(R.id.order_delivery_tip_tv)
	TextView freightTip;

	@BindView(R.id.order_delivery_tip_tv_tip)
	View freightTipIcon;

	@BindView(R.id.order_delivery_tip_layout)
	View freightLayout;

	@BindView(R.id.order_confirm_small_ticket_total)
	TextView mTotalMoney;

	/**
	 * Kept so that the adapter built in setData and the dialog built later in the click handler
	 * have a context.
	 */
	private Context context;

	public CheckoutSmallTicketView(Context context) {
		super(context);
		init(context);
	}

	public CheckoutSmallTicketView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		this.context = context;
		// The layout must be inflated into this view before ButterKnife.bind runs, because binding
		// looks up every annotated id among these children and fails if one is absent.
		inflate(context, R.layout.order_confirm_list_item_layout8, this);
		ButterKnife.bind(this, this);

	}

	public void setData(final Bill bill) {
		// A null bill hides the whole view and returns, leaving the list, total and tip exactly as
		// they were.
		if (bill == null) {
			setVisibility(GONE);
			return;
		}

		// A fresh adapter is built on each call, so a repeated setData replaces the rows instead
		// of adding to them. Disabling the list keeps its rows from reacting to touches.
		HolderAdapter adapter = new HolderAdapter(context);
		adapter.setHolderType(SmallTicketHolderView2.class);
		smallTiketList.setAdapter(adapter);
		smallTiketList.setEnabled(false);
		adapter.setItems(bill.bills);

		adapter.notifyDataSetChanged();

		PriceUtil.formatPrice(mTotalMoney, bill.subtotalPrice, 13, 18, 18);

		// A non-empty brief shows the tip text and icon. The handler reads bill.remarkList when
		// tapped, not when bound, so it sees the list's contents at tap time.
		if (!StringUtil.isEmpty(bill.brief)) {
			freightTip.setText(bill.brief);

			freightTip.setVisibility(VISIBLE);
			freightTipIcon.setVisibility(VISIBLE);
			freightLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					NBSActionInstrumentation.onClickEventEnter(view, this);
					// With a null or empty remark list, the tap does nothing except the paired
					// instrumentation calls.
					if (null != bill.remarkList && !bill.remarkList.isEmpty()) {
						int i = 0;
						StringBuilder builder = new StringBuilder();
						int size = bill.remarkList.size();
						for (String str : bill.remarkList) {
							builder.append(str);
							// A newline goes only between entries, so remarks a, b, c become
							// "a\nb\nc" with no trailing break.
							if (i != size - 1) {
								builder.append("\n");
							}
							i++;
						}

						final CommonDialog dialog = new CommonDialog(context);
						dialog.setTitle("说 明");
						String content = builder.toString();
						dialog.setContent(content);
						// Content is left-aligned by default and switched to centered only when it
						// contains the given phrase.
						dialog.setContentGravity(Gravity.LEFT);
						if (content.contains("自提订单免服务费")) {
							dialog.setContentGravity(Gravity.CENTER);
						}

						dialog.setRightButton("我知道了", new OnClickListener() {
							@Override
							public void onClick(View v) {
								NBSActionInstrumentation.onClickEventEnter(v, this);
								dialog.dismiss();
								NBSActionInstrumentation.onClickEventExit();
							}
						});
						dialog.show();
					}
					// Every path through the handler reaches this exit call, which closes the
					// enter call made at its start.
					NBSActionInstrumentation.onClickEventExit();
				}
			});
		} else {
			freightTip.setVisibility(GONE);
			freightTipIcon.setVisibility(GONE);

		}
	}
}
