/*
 * Shows an order's wares in a horizontal RecyclerView, with a mask image over it. setOrderList
 * stores the order and its itemList, and the inner adapter reads both on every bind. A lone ware
 * gets a full-width row with name, price, count, subtitle and specification; several wares become
 * compact image tiles with a count badge. A touch listener and a scroll listener share the
 * scrolling flag, so any tap on the strip that is not a horizontal drag goes to the item click
 * listener as position 0.
 */
package com.wm.priberix.views.order;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priberix.framework.utils.StringUtil;
import com.priberix.image.main.GAImageView;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.my.order.FrontOrderVO;
import com.wm.priberix.business.dto.my.order.OrderWareListBean;
import com.wm.priberix.callback.RecyclerItemClickListener.OnItemClickListener;

import java.util.ArrayList;

public class OrderWaresView extends FrameLayout {

	@BindView(R.id.iv_mask)
	ImageView ivMask;
	@BindView(R.id.recycler_view)
	RecyclerView recyclerView;
	private ArrayList<OrderWareListBean> wares;
	private OrderWaresAdapter adapter;
	private float offset = 0f;
	private FrontOrderVO order;
	private OnItemClickListener itemClickListener;
	/**
	 * Set by the scroll listener on each scroll step and cleared on ACTION_DOWN, so at ACTION_UP
	 * it separates a drag from a tap.
	 */
	private boolean scrolling;
	/**
	 * A single final instance, so bindItem can remove it before adding it and it stays registered
	 * at most once.
	 */
	private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
		@Override
		public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
			super.onScrolled(recyclerView, dx, dy);
			scrolling = Math.abs(dx) > 0;
		}
	};

	/**
	 * initView must run first, because it inflates the layout and binds recyclerView before the
	 * horizontal layout manager and the adapter are attached.
	 */
	public OrderWaresView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
		recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
		adapter = new OrderWaresAdapter();
		recyclerView.setAdapter(adapter);
	}

	private void initView(Context context) {
		FrameLayout.inflate(context, R.layout.order_wares_view, this);
		ButterKnife.bind(this, this);
	}

	public void setOrderList(FrontOrderVO orderVO) {
		// A null order is ignored, and the previous wares stay on screen.
		if(orderVO != null) {
			order= orderVO;
			// bindItem reads order.vOrderTip as well as wares, so both are set before
			// notifyDataSetChanged.
			wares = orderVO.itemList;
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Restores the dark price and count colors on reused rows that a sold-out single ware turned
	 * grey.
	 */
	private void resetPriceColor(MyViewHolder holder) {
		holder.tvWarePrice.setTextColor(getResources().getColor(R.color.color_222222));
		holder.tvWareNumber.setTextColor(getResources().getColor(R.color.color_222222));
	}

	/**
	 * Used only for a single ware. Shows the order tip as subtitle and featuresDesc as
	 * specification, hiding each when empty, then fills the full-width info block.
	 */
	private void bindSubtitle(MyViewHolder holder, OrderWareListBean wareBean, String subTitle) {
		if (!StringUtil.isEmpty(subTitle)) {
			holder.tvSubTitle.setVisibility(View.VISIBLE);
			holder.tvSubTitle.setText(subTitle);
		} else {
			holder.tvSubTitle.setVisibility(View.GONE);
		}

		if (StringUtil.isEmpty(wareBean.featuresDesc)) {
			holder.tvSpecification.setVisibility(View.GONE);
		} else {
			holder.tvSpecification.setVisibility(View.VISIBLE);
			holder.tvSpecification.setText(wareBean.featuresDesc);
		}
		bindWareInfo(holder, wareBean);
	}

	private void bindWareInfo(MyViewHolder holder, OrderWareListBean wareBean) {
		holder.tvCount.setVisibility(GONE);
		// Widens the row to match the list. bindCount sets WRAP_CONTENT for tiles, so every bind
		// sets one width or the other.
		RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.rootView.getLayoutParams();
		layoutParams.width = RecyclerView.LayoutParams.MATCH_PARENT;
		holder.rootView.setLayoutParams(layoutParams);
		holder.rlWareHorizalInfo.setVisibility(View.VISIBLE);
		holder.tvWareName.setText(wareBean.wareName);
		// warePromotionPrice is scaled by 0.01 before formatting, so 1999 becomes 19.99 after ¥.
		holder.tvWarePrice.setText("¥".concat(StringUtil.get2Decimals(0.01 * wareBean.warePromotionPrice)));
		holder.tvWareNumber.setText("x".concat(String.valueOf(wareBean.wareCount)));
	}

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.itemClickListener = onItemClickListener;
	}

	class MyViewHolder extends RecyclerView.ViewHolder {
		@BindView(R.id.imageView)
		GAImageView imageView;
		@BindView(R.id.tv_count)
		TextView tvCount;
		@BindView(R.id.tv_zengpin_lable)
		TextView tvLable;
		@BindView(R.id.tv_ware_name)
		TextView tvWareName;
		@BindView(R.id.tv_ware_price)
		TextView tvWarePrice;
		@BindView(R.id.tv_ware_number)
		TextView tvWareNumber;
		@BindView(R.id.rl_ware_horizal_info)
		RelativeLayout rlWareHorizalInfo;
		@BindView(R.id.root_layout)
		RelativeLayout rootView;
		@BindView(R.id.tv_ware_sub_title)
		TextView tvSubTitle;
		@BindView(R.id.fl_sale_out)
		View flSaleOut;
		@BindView(R.id.tv_sale_out)
		TextView tvSaleOut;
		@BindView(R.id.tv_specification)
		TextView tvSpecification; //商品规格

		public MyViewHolder(View itemView) {
			super(itemView);
			ButterKnife.bind(this,itemView);
		}
	}

	class OrderWaresAdapter extends RecyclerView.Adapter {
		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			bindItem((MyViewHolder) holder, position);
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			return inflateHolder(parent, viewType);
		}

		public MyViewHolder inflateHolder(ViewGroup parent, int viewType) {
			View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.order_list_wares_item, parent, false);
			return new MyViewHolder(inflate);
		}

		public void bindItem(final MyViewHolder holder, int position) {
			// A null entry binds nothing, and the reused row keeps what it last showed.
			final OrderWareListBean wareBean = wares.get(position);
			if (wareBean != null) {
				holder.imageView.setNormalImageUrl(wareBean.wareImg);
				int wareCount= (int) wareBean.wareCount;
				String subTitle= order.vOrderTip;
				if (!StringUtil.isEmpty(wareBean.wareTypeDesc)) {
					holder.tvLable.setVisibility(View.VISIBLE);
					holder.tvLable.setText(wareBean.wareTypeDesc);
				}else{
					holder.tvLable.setVisibility(View.GONE);
				}

				boolean single= wares.size() == 1;
				// Status 1 shows the sale-out overlay and greys price and count only for a single
				// ware. Status 2 puts its description in the label, replacing any wareTypeDesc set
				// just above.
				if (wareBean.wareStatus == 1){
					holder.flSaleOut.setVisibility(VISIBLE);
					holder.tvSaleOut.setText(wareBean.wareStatusDesc);
					if (single){
						holder.tvWarePrice.setTextColor(getResources().getColor(R.color.color_999999));
						holder.tvWareNumber.setTextColor(getResources().getColor(R.color.color_999999));
					}else{
						resetPriceColor(holder);
					}
				}else if (2==wareBean.wareStatus) {
					holder.flSaleOut.setVisibility(GONE);
					holder.tvLable.setVisibility(View.VISIBLE);
					holder.tvLable.setText(wareBean.wareStatusDesc);
					resetPriceColor(holder);
				}else {
					resetPriceColor(holder);
					holder.flSaleOut.setVisibility(GONE);
				}
				// The mask shows only for tiled lists of more than three wares: four wares show
				// it, three do not.
				if (single){
					ivMask.setVisibility(GONE);
					bindSubtitle(holder,wareBean,subTitle);
				} else {
					bindCount(holder, wareBean, wareCount);
					ivMask.setVisibility(wares.size()>3 ? VISIBLE: GONE);
				}
				// Replaced on each bind. It reports position 0 rather than the row's position, and
				// returns true only when it delivers a click, so drags still reach the
				// RecyclerView.
				recyclerView.setOnTouchListener(new OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						if(event.getAction() == MotionEvent.ACTION_DOWN) {
							scrolling= false;
						}else if (MotionEvent.ACTION_UP == event.getAction()) {
							if (!scrolling) {
								if (itemClickListener != null) {
									itemClickListener.onItemClick(recyclerView, 0);
									return true;
								}
							}
						}
						return false;
					}
				});

				// bindItem runs for every row, so removing first keeps the shared listener from
				// piling up.
				recyclerView.removeOnScrollListener(scrollListener);
				recyclerView.addOnScrollListener(scrollListener);
			}
		}

		private void bindCount(MyViewHolder holder, OrderWareListBean wareBean, int wareCount) {
			RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.rootView.getLayoutParams();
			layoutParams.width= RecyclerView.LayoutParams.WRAP_CONTENT;
			holder.rootView.setLayoutParams(layoutParams);
			holder.rlWareHorizalInfo.setVisibility(View.GONE);
            // Badge only for counts above 1: 2 to 99 show the number, 100 or more show 99+, and 0
            // or 1 hide it.
            if (wareCount > 1) {
                if (wareCount < 100) {
                    holder.tvCount.setText(String.valueOf(wareCount));
                } else  {
                    holder.tvCount.setText("99+");
                }
                holder.tvCount.setVisibility(View.VISIBLE);
            }else{
                holder.tvCount.setVisibility(View.GONE);
            }
		}

		@Override
		public int getItemCount() {
			// Zero until setOrderList supplies a list.
			return wares == null ? 0 : wares.size();
		}
	}
}
