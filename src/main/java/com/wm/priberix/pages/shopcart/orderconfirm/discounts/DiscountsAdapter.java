/*
 * Feeds a mixed list of discount rows into a RecyclerView. getItemViewType sorts each object into
 * types 0 to 3: first tip bean, discountable ware, non-discountable ware, second tip bean.
 * createItemHolder builds the matching custom view, and bindItemHolder routes it to the tip or
 * ware binder by the same type. The list is held by reference, so the owner fills it and then
 * calls notifyDataSetChanged.
 */
package com.wm.priberix.pages.shopcart.orderconfirm.discounts;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.wm.priberix.business.dto.checkout.VirtualCardDiscountWareVO;
import com.wm.priberix.pages.shopcart.orderconfirm.discounts.bean.DiscountsItemTipsOneBean;
import com.wm.priberix.pages.shopcart.orderconfirm.discounts.bean.DiscountsItemTipsTwoBean;
import com.wm.priberix.pages.shopcart.orderconfirm.discounts.widget.DiscountsItemTipsBaseView;
import com.wm.priberix.pages.shopcart.orderconfirm.discounts.widget.DiscountsItemTipsOneView;
import com.wm.priberix.pages.shopcart.orderconfirm.discounts.widget.DiscountsItemTipsTwoView;
import com.wm.priberix.pages.shopcart.orderconfirm.discounts.widget.DiscountsItemView;
import com.wm.priberix.pages.shopcart.orderconfirm.discounts.widget.NoDiscountsItemView;

import java.util.List;

public class DiscountsAdapter extends RecyclerView.Adapter {

	private Context context;
	/**
	 * Shared with the owning dialog. Entries may be tip beans, ware objects or null.
	 */
	private List<Object> items;

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		bindItemHolder((DiscountsViewHolder) holder, position);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createItemHolder(parent, viewType);
	}

	public DiscountsAdapter(Context context, List<Object> items) {
		this.context = context;
		this.items = items;
	}

	public DiscountsViewHolder createItemHolder(ViewGroup parent, int viewType) {
		// Types without a case fall back to the first tip view, which matches the default of
		// getItemViewType.
		if (viewType == 0) {
			return new DiscountsViewHolder(new DiscountsItemTipsOneView(context));
		} else if (viewType == 1) {
			return new DiscountsViewHolder(new DiscountsItemView(context));
		} else if (viewType == 2) {
			return new DiscountsViewHolder(new NoDiscountsItemView(context));
		} else if (viewType == 3) {
			return new DiscountsViewHolder(new DiscountsItemTipsTwoView(context));
		}
		return new DiscountsViewHolder(new DiscountsItemTipsOneView(context));

	}

	public void bindItemHolder(DiscountsViewHolder holder, int position) {
		if (holder == null) {
			return;
		}
		// The instanceof checks skip binding when a view does not match the type, so a mismatch
		// leaves the row unchanged instead of throwing.
		if (getItemViewType(position) == 0) {
			if (holder.itemView != null && holder.itemView instanceof DiscountsItemTipsOneView) {
				bindTipsItem((DiscountsItemTipsOneView) holder.itemView, position);
			}
		} else if (getItemViewType(position) == 1) {
			if (holder.itemView != null && holder.itemView instanceof DiscountsItemView) {
				bindWareItem((DiscountsItemView) holder.itemView, position);
			}
		} else if (getItemViewType(position) == 2) {
			if (holder.itemView != null && holder.itemView instanceof NoDiscountsItemView) {
				bindWareItem((NoDiscountsItemView) holder.itemView, position);
			}
		} else if (getItemViewType(position) == 3) {
			if (holder.itemView != null && holder.itemView instanceof DiscountsItemTipsTwoView) {
				bindTipsItem((DiscountsItemTipsTwoView) holder.itemView, position);
			}
		}

	}

	/**
	 * Both ware view classes are passed here. The bounds and instanceof checks turn out-of-range
	 * positions and non-ware objects into no-ops.
	 */
	private <T extends DiscountsItemTipsBaseView> void bindWareItem(T view, int position) {
		if (view == null) {
			return;
		}
		if (position >= 0 && position < items.size()) {
			if (items.get(position) instanceof VirtualCardDiscountWareVO) {
				view.setData((VirtualCardDiscountWareVO) items.get(position));
			}

		}
	}

	private <T extends DiscountsItemTipsBaseView> void bindTipsItem(T view, int position) {
		if (view == null) {
			return;
		}
		if (position >= 0 && position < items.size()) {
			// The first tip bean supplies a text and a discount value, the second only a tips
			// string. Any other object is ignored.
			if (items.get(position) instanceof DiscountsItemTipsOneBean) {
				view.setContent(((DiscountsItemTipsOneBean) items.get(position)).discountText, ((DiscountsItemTipsOneBean) items.get(position)).discount);
			} else if (items.get(position) instanceof DiscountsItemTipsTwoBean) {
				view.setContent(((DiscountsItemTipsTwoBean) items.get(position)).tips);
			}

		}
	}

	@Override
	public int getItemCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public int getItemViewType(int position) {
		//0 tips
		//1 可优惠商品
		//2 不可优惠商品
		//3 提示2
		if (items == null || items.isEmpty()) {
			return 0;
		}
		Object item = items.get(position);
		if (item instanceof DiscountsItemTipsOneBean) {
			return 0;
		} else if (item instanceof VirtualCardDiscountWareVO && ((VirtualCardDiscountWareVO) item).typeDiscountsWare == 0) {
			return 1;
		} else if (item instanceof VirtualCardDiscountWareVO && ((VirtualCardDiscountWareVO) item).typeDiscountsWare == 1) {
			return 2;
		} else if (item instanceof DiscountsItemTipsTwoBean) {
			return 3;
		}
		return 0;
	}

	/**
	 * Plain holder; all row state lives in the custom item view it wraps.
	 */
	static class DiscountsViewHolder extends RecyclerView.ViewHolder {
		public DiscountsViewHolder(View itemView) {
			super(itemView);
		}
	}

}
