/*
 * Shows one stock alert message and, on tap, opens a dialog listing every alert. Picking an entry
 * swaps the shown message and reports its index to the listener given to setData. Taps do nothing
 * until setData has installed the click handler.
 */
package com.wm.priberix.pages.shopcart.orderconfirm.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.checkout.AlertItemVO;
import com.wm.priberix.views.common.dialog.OutOfStockDialog;

import java.util.List;

public class CheckoutStockView extends RelativeLayout {

	@BindView(R.id.order_confirm_stock_alert_root)
	View root;

	@BindView(R.id.order_confirm_stock_alert)
	TextView alertTxt;
	/**
	 * Replaced on each setData call. The dialog callback reads this field at selection time, so a
	 * dialog opened earlier still reports to the most recent listener.
	 */
	private OnAlertItemSelectedListener listener;
	private Context context;

	public CheckoutStockView(Context context) {
		super(context);
		init(context);
	}

	public CheckoutStockView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		this.context = context;
		inflate(context, R.layout.order_confirm_list_item_layout7, this);
		ButterKnife.bind(this, this);

	}

	public void setData(final AlertItemVO item, final List<AlertItemVO> items, final OnAlertItemSelectedListener listener) {
		// A null item leaves the previously shown message in place, while the listener and click
		// handler are still replaced.
		if (item != null) {
			alertTxt.setText(item.msg);
		}
		this.listener = listener;
		root.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSActionInstrumentation.onClickEventEnter(v, this);
				OutOfStockDialog outOfStockDialog = new OutOfStockDialog(context, items);
				outOfStockDialog.setListener(new OutOfStockDialog.OnAlertItemSelectedListener() {
					@Override
					public void onItemSelected(int position) {
						// Only the entry whose index equals position updates the text. With three
						// alerts, position 2 shows items.get(2).msg, while an out-of-range
						// position leaves the text unchanged but is still forwarded to the
						// listener.
						for (int i = 0; i < items.size(); i++) {
							if (position == i) {
								alertTxt.setText(items.get(i).msg);
							}
						}
						if (CheckoutStockView.this.listener != null) {
							CheckoutStockView.this.listener.onItemSelected(position);
						}
					}

				});
				outOfStockDialog.show();
				NBSActionInstrumentation.onClickEventExit();
			}
		});

	}

	public interface OnAlertItemSelectedListener {
		/**
		 * 选中某一条时执行
		 */
		void onItemSelected(int index);
	}
}
