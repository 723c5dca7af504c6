/*
 * A store picker that shows area names as a grid of four tabs per row above a JazzyListView of the
 * selected area's stores. init inflates the layout into this view and binds StoreListAdapter to
 * the list. setData takes the areas from a StoreList1 and calls bindData, which rebuilds the tabs
 * and picks the area holding the store saved in the Store preference, falling back to the first
 * area. tvCur holds the tab drawn in red, and the click listeners share it to move the highlight
 * and swap the adapter's list. The adapter marks the row whose storeId matches the saved store.
 */
package com.wm.priberix.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.twotoasters.jazzylistview.JazzyListView;
import com.wm.priberix.R;
import com.wm.priberix.base.BaseListAdapter;
import com.wm.priberix.dto.StoreInfo;
import com.wm.priberix.dto.StoreList1;
import com.wm.priberix.dto.StoreList2;
import com.wm.priberix.preference.Store;

import java.util.List;

/** 门店列表 */
public class StoreListView extends LinearLayout {

	public LinearLayout ll_container_area;
	public JazzyListView jlv;
	public View view;
	public TextView tv_city;
	private TextView tv_addr;
	private List<StoreList2> mList;
	public LinearLayout root_view_store_list;
	private int marginItem;
	public View ll_store_top;

	public void setCity(String city) {
		if (tv_city != null) {
			tv_city.setText(city);
		}
	}

	public void setTitleInfo(String info) {
		if (tv_addr != null) {
			tv_addr.setText(info);
		}
	}

	public StoreListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public StoreListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public StoreListView(Context context) {
		super(context);
		init();
	}

	public StoreListAdapter mStoreListAdapter;

	private void init() {
		// 16dp is converted to pixels and used as the top and bottom margin of each area tab.
		marginItem = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
				getResources().getDisplayMetrics());
		mStoreListAdapter = new StoreListAdapter(getContext());
		// Inflating with this view as the root attaches the layout to it, so view refers to this
		// view itself.
		view = View.inflate(getContext(), R.layout.view_store_list, this);

		tv_city = (TextView) view.findViewById(R.id.tv_city);
		ll_store_top = view.findViewById(R.id.ll_store_top);
		root_view_store_list = (LinearLayout) view.findViewById(R.id.root_view_store_list);

		tv_addr = (TextView) view.findViewById(R.id.tv_addr);
		ll_container_area = (LinearLayout) view.findViewById(R.id.ll_container_area);
		jlv = (JazzyListView) view.findViewById(R.id.jlv);
		jlv.setAdapter(mStoreListAdapter);

		ll_container_area.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(android.view.View v) {

			}
		});
		findViewById(R.id.ll_store_top_loc).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {

			}
		});

	}

	/**
	 * Null, missing or empty areas are ignored, and the previous list and tabs stay as they were.
	 */
	public void setData(StoreList1 storeList) {
		if (storeList == null || storeList.areas == null || storeList.areas.size() <= 0)
			return;
		mList = storeList.areas;
		bindData();
	}

	/**
	 * The area tab currently drawn in red; it stays null until a saved-store match or a tap sets
	 * it.
	 */
	private TextView tvCur;

	public void bindData() {

		ll_container_area.removeAllViews();
		LinearLayout ll = null;
		// The saved store is read once per rebuild and compared with every area's stores below.
		StoreInfo storeInfo = Store.getInstance(getContext()).getStoreInfo();
		int checkIndex = -1;

		for (int i = 0; i < mList.size(); i++) {
			final StoreList2 items = mList.get(i);
			String area = items.areaName;
			// m is the column index, so every fourth area starts a new horizontal row.
			int m = i % 4;
			if (m == 0) {
				ll = new LinearLayout(getContext());
				ll.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
				ll.setOrientation(HORIZONTAL);
				ll_container_area.addView(ll, ll_container_area.getChildCount());
			}
			final TextView tv = new TextView(getContext());
			tv.setTextColor(getContext().getResources().getColor(R.color.black));
			tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
			tv.setSingleLine();
			tv.setEllipsize(TextUtils.TruncateAt.END);
			tv.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					// Tapping the tab that is already selected does nothing; any other tab takes
					// the red color from the old one and loads its area's stores.
					if (tvCur != null) { // 老的地区还原
						if (!tvCur.equals(tv)) {
							tvCur.setTextColor(StoreListView.this.getContext().getResources()
									.getColor(R.color.black));
							tv.setTextColor(StoreListView.this.getContext().getResources().getColor(R.color.red));
							tvCur = tv;
							// 这里是换地区的情况
							mStoreListAdapter.setList(items.stores);
						}
					} else {
						tv.setTextColor(StoreListView.this.getContext().getResources().getColor(R.color.red));
						tvCur = tv;
						mStoreListAdapter.setList(items.stores);

					}
				}
			});
			// A width of 0 with weight 1 gives each of the four tabs an equal share of the row,
			// with the vertical margins from init.
			LayoutParams eParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
			eParams.setMargins(0, marginItem, 0, marginItem);
			ll.addView(tv, ll.getChildCount(), eParams);
			tv.setGravity(Gravity.CENTER);
			tv.setText(area);

			// The last row is padded to four cells with invisible views: with 6 areas the last
			// index is 5, so m is 1 and two fillers are added.
			if (i == mList.size() - 1) {
				for (int j = 3; j > m; j--) {

					TextView tv2 = new TextView(getContext());
					tv2.setVisibility(View.INVISIBLE);
					ll.addView(tv2, ll.getChildCount(), eParams);

				}
			}

			// 这里只有没有选到门店才执行到这里
			if (checkIndex == -1) {
				// Only the first area that contains the saved storeId is highlighted, and once it
				// is found the search stops for all later areas.
				for (int j = 0; j < items.stores.size(); j++) {
					// Each store in the list must have a non-null storeId for this comparison to
					// run.
					if (items.stores.get(j).storeId.equals(storeInfo.storeId)) {
						checkIndex = i;
						tv.setTextColor(getContext().getResources().getColor(R.color.red));

						tvCur = tv;
						break;
					}
				}
			}

		}
		// If no area holds the saved store, the first area's stores are shown and no tab is
		// recolored.
		if (checkIndex == -1) {
			checkIndex = 0;
		}
		List<StoreInfo> checkedStores = mList.get(checkIndex).stores;
		mStoreListAdapter.setList(checkedStores);

	}

	/**
	 * Builds one store row per StoreInfo in the list given to setList.
	 */
	public class StoreListAdapter extends BaseListAdapter<StoreInfo> {

		public StoreListAdapter(Context context) {
			super(context);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(ctx, R.layout.store_item, null);
				holder.iv_check = convertView.findViewById(R.id.iv_check);
				holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
				holder.tv_address = (TextView) convertView.findViewById(R.id.tv_address);
				holder.tv_dis = (TextView) convertView.findViewById(R.id.tv_dis);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			StoreInfo item = (StoreInfo) getItem(position);
			holder.tv_name.setText(item.storeName);
			holder.tv_address.setText(item.storeAddress);

			// The saved store is read again for every row, so the check mark follows the stored
			// choice at the time the row is drawn.
			if (item.storeId.equals(Store.getInstance(ctx).getStoreInfo().storeId)) {
				holder.iv_check.setVisibility(View.VISIBLE);
				holder.tv_name.setTextColor(StoreListView.this.getContext().getResources().getColor(R.color.red));
			} else {
				// INVISIBLE rather than GONE keeps the check's space, so store names stay aligned.
				holder.iv_check.setVisibility(View.INVISIBLE);
				holder.tv_name.setTextColor(StoreListView.this.getContext().getResources()
						.getColor(R.color.text_black_normal));
			}

			return convertView;
		}

		class ViewHolder {
			View iv_check;
			TextView tv_name;
			TextView tv_address;
			TextView tv_dis;
		}
	}

	/**
	 * Sets the rl_arrow height in pixels; its layout params are cast to LinearLayout.LayoutParams,
	 * so its parent must supply that type.
	 */
	public void setArrowHeight(int sh) {
		RelativeLayout rl = (RelativeLayout) findViewById(R.id.rl_arrow);
		LayoutParams rlParam = (LayoutParams) rl.getLayoutParams();
		rlParam.height = sh;
		rl.setLayoutParams(rlParam);
	}

}
