/*
 * Feeds a list of card trade records into a ListView, one row per record showing description, card
 * number, amount and time. The list arrives later through setTradeDetailBeans, which keeps the
 * given reference and asks the view to redraw. getView reuses row views by storing the bound
 * ViewHolder as the row's tag.
 */
package com.wm.priberix.pages.mine.card;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.wm.priberix.R;
import com.wm.priberix.business.dto.CardTradeDetailBean;

import java.util.List;

public class CardTradeDetailListAdapter extends BaseAdapter {

	private Context context;
	private List<CardTradeDetailBean> tradeDetailBeans;

	public CardTradeDetailListAdapter(Context context) {
		this.context = context;
	}

	public void setTradeDetailBeans(List<CardTradeDetailBean> tradeDetailBeans) {
		// The caller's list is kept as is, so later changes to it show up after the next
		// notifyDataSetChanged.
		this.tradeDetailBeans = tradeDetailBeans;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Before any list is set the adapter reports zero rows, so the list shows nothing.
		return tradeDetailBeans != null ? tradeDetailBeans.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return tradeDetailBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A new row inflates the layout and stores its ViewHolder as the tag; a recycled row reads
		// it back instead of looking the views up again.
		if (null == convertView) {
			convertView = View.inflate(context, R.layout.balance_detail_list_item, null);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.tradeDescribe.setText(tradeDetailBeans.get(position).tradeDesc);
		viewHolder.tradeId.setText(tradeDetailBeans.get(position).cardOuterNo);
		viewHolder.tradeMoney.setText(tradeDetailBeans.get(position).changeBalanceAll);

		// Records whose income is 1 show the amount in an accent color; any other value uses the
		// dark default, which also resets a recycled row.
		if (tradeDetailBeans.get(position).income == 1) {
			viewHolder.tradeMoney.setTextColor(Color.parseColor("#e96113"));
		} else {
			viewHolder.tradeMoney.setTextColor(Color.parseColor("#222222"));
		}
		viewHolder.tradeTime.setText(tradeDetailBeans.get(position).create);

		return convertView;
	}

	class ViewHolder {
		@BindView(R.id.trade_describe)  TextView tradeDescribe;
		@BindView(R.id.trade_id)        TextView tradeId;
		@BindView(R.id.trade_money)     TextView tradeMoney;
		@BindView(R.id.trade_time)      TextView tradeTime;

		public ViewHolder(View convertView) {
			// Fills the four annotated fields from the row view.
			ButterKnife.bind(this, convertView);
		}
	}
}
