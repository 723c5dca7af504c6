/*
 * Shows the discount breakdown of a virtual card in a grid dialog. initContent runs during
 * construction: it inflates the layout, sets up a three-column grid whose span sizes and spacing
 * follow the adapter's view types, and wires the confirm button to close the dialog.
 * bindDiscountInfo rebuilds the shared item list in display order and refreshes the adapter. show
 * then caps the content height and reports an impression with the item counts.
 */
package com.wm.priberix.pages.shopcart.orderconfirm.discounts;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.priberix.framework.databury.BuryPointApi;
import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.CommonTextUtils;
import com.priberix.framework.views.GradientButton;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.checkout.VirtualCardDiscountInfoVO;
import com.wm.priberix.business.dto.checkout.VirtualCardDiscountWareVO;
import com.wm.priberix.pages.shopcart.orderconfirm.discounts.bean.DiscountsItemTipsOneBean;
import com.wm.priberix.pages.shopcart.orderconfirm.discounts.bean.DiscountsItemTipsTwoBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DiscountsDialog extends BaseDiscountsDialog {
	public TextView titleView;
	public RecyclerView recyclerView;
	public GradientButton confirmButton;
	private RelativeLayout containerLayout;
	private GridLayoutManager layoutManager;
	private DiscountsAdapter adapter;
	/**
	 * The same list instance is handed to the adapter, so it has to be changed in place.
	 */
	private List<Object> items;
	private View contentView;
	private VirtualCardDiscountInfoVO discountInfo;

	public DiscountsDialog(Context context) {
		super(context);
	}

	@Override
	protected void initContent() {
		contentView = LayoutInflater.from(context).inflate(R.layout.dialog_confirm_discounts, null, false);
		setContentView(contentView);
		containerLayout = (RelativeLayout) contentView.findViewById(R.id.containerRel);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		contentView.setLayoutParams(params);
		titleView = (TextView) contentView.findViewById(R.id.titleTv);
		recyclerView = (RecyclerView) contentView.findViewById(R.id.recylew);
		layoutManager = new GridLayoutManager(context, 3);
		// Tip rows (types 0 and 3) take all three columns and ware cards take one, so wares sit
		// three per row. For example, a tip followed by four wares lays out as rows of 1, 3 and 1
		// items.
		layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
			@Override
			public int getSpanSize(int position) {
				// adapter is assigned further down in this method. The lookup only runs at layout
				// time, after setAdapter.
				switch (adapter.getItemViewType(position)) {
					case 0:
						return 3;
					case 1:
						return 1;
					case 2:
						return 1;
					case 3:
						return 3;
				}
				return 3;
			}
		});
		recyclerView.setLayoutManager(layoutManager);
		final int dividerWidth, dividerHeight;
		dividerWidth = AndroidUtil.dp2px(getContext(), 15);
		dividerHeight = AndroidUtil.dp2px(getContext(), 10);
		final int spanCount = layoutManager.getSpanCount();
		recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
			@Override
			public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
				GridLayoutManager.LayoutParams layoutParam = (GridLayoutManager
						.LayoutParams) view.getLayoutParams();
				int spanSize = layoutParam.getSpanSize();
				int spanIndex= layoutParam.getSpanIndex();
				int itemPosition = parent.getChildAdapterPosition(view);
				// Full-width rows get 20 dp side insets and a 10 dp gap above, except the first
				// row. Grid cells get 15 dp on the left, 15 dp on the right only in the last
				// column, and 10 dp above.
				if (spanSize == spanCount) {
					if (itemPosition != 0) {
						outRect.top = dividerHeight;
					}
					outRect.left = AndroidUtil.dp2px(getContext(), 20);
					outRect.right = AndroidUtil.dp2px(getContext(), 20);
				} else {
					outRect.left = dividerWidth;
					if (spanIndex == spanCount - 1) {
						outRect.right = dividerWidth;
					}
					outRect.top = dividerHeight;
					int size = parent.getChildCount();
					int column =layoutManager.getSpanCount();
				}
			}
		});
		// Created here rather than in a field initializer, because this method runs from the base
		// constructor.
		items = new ArrayList<>();
		adapter = new DiscountsAdapter(context, items);
		recyclerView.setAdapter(adapter);
		confirmButton = (GradientButton) contentView.findViewById(R.id.knowView);
		confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSActionInstrumentation.onClickEventEnter(v, this);
				// The dialog closes before the click is tracked, and a tracking failure is only
				// logged.
				dismiss();
				try {
					BuryPointApi.onElementClick("", "pay_card_yhsm_close", "优惠说明弹窗关闭的点击");
				} catch (Exception exception) {
					exception.printStackTrace();
				}
				NBSActionInstrumentation.onClickEventExit();
			}
		});
		setCancelable(true);
		setCanceledOnTouchOutside(true);
	}

	public void bindDiscountInfo(VirtualCardDiscountInfoVO info) {
		this.discountInfo = info;
		// A null info keeps the previous title and rows, but show will then report no counts.
		if (info == null) {
			return;
		}
		setTitleText(TextUtils.isEmpty(info.title) ? "优惠说明" : info.title);

		// The order built here is the display order: optional first tip, discountable wares,
		// optional second tip, non-discountable wares.
		items.clear();
		// The first tip is added only when both its text and its discount value are non-empty.
		if (!TextUtils.isEmpty(info.discountText) && !TextUtils.isEmpty(info.discount)) {
			DiscountsItemTipsOneBean tipsOneBean = new DiscountsItemTipsOneBean();
			tipsOneBean.discountText = info.discountText;
			tipsOneBean.discount = info.discount;
			items.add(tipsOneBean);
		}

		if (info.discountWareList != null) {
			for (VirtualCardDiscountWareVO wareVO : info.discountWareList) {
				if (wareVO != null) {
					// The flag is written onto the caller's objects, and getItemViewType uses it
					// to pick type 1 or 2. Null entries are still added to the list.
					wareVO.typeDiscountsWare = 0;
				}
			}
			items.addAll(info.discountWareList);
		}

		if (!TextUtils.isEmpty(info.noDiscountWareText)) {
			DiscountsItemTipsTwoBean tipsTwoBean = new DiscountsItemTipsTwoBean();
			tipsTwoBean.tips = info.noDiscountWareText;
			items.add(tipsTwoBean);
		}

		if (info.noDiscountWareList != null) {
			for (VirtualCardDiscountWareVO wareVO : info.noDiscountWareList) {
				if (wareVO != null) {
					wareVO.typeDiscountsWare = 1;
				}
			}
			items.addAll(info.noDiscountWareList);
		}
		adapter.notifyDataSetChanged();
	}

	public void setTitleText(String title) {
		CommonTextUtils.setText(titleView, title);
	}

	@Override
	public void show() {
		super.show();
		// Measuring with unspecified bounds gives the natural height. On a 2400 px screen the cap
		// is 1560 px: content measuring 1800 px is clamped to 1560, while content measuring 1200
		// px stays WRAP_CONTENT.
		contentView.measure(0, 0);
		int contentHeight = contentView.getMeasuredHeight();
		int maxHeight = (int) (AndroidUtil.getScreenHeight(getContext()) * 0.65);
		FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
		if (layoutParams != null) {
			// Copies the left margin to the right so both side margins are equal.
			layoutParams.rightMargin = layoutParams.leftMargin;
		}
		if (contentHeight > maxHeight) {
			if (layoutParams != null) {
				layoutParams.height = maxHeight;
				contentView.setLayoutParams(layoutParams);
			}
		} else {
			if (layoutParams != null) {
				layoutParams.height = FrameLayout.LayoutParams.WRAP_CONTENT;
				contentView.setLayoutParams(layoutParams);
			}
		}
		try {
			HashMap<String, String> map = new HashMap<>();
			if (discountInfo != null) {
				// The counts include any null entries in the ware lists. With no info bound, the
				// event is sent with an empty map.
				map.put("sale_num", discountInfo.discountWareList == null ? "0" : String.valueOf(discountInfo.discountWareList.size()));
				map.put("nosale_num", discountInfo.noDiscountWareList == null ? "0" : String.valueOf(discountInfo.noDiscountWareList.size()));
			}

			BuryPointApi.onElementImpression("", "pay_card_yhsm", "优惠说明弹窗曝光", map);
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}
}
