/*
 * Builds a filter panel from a two-level list: each top-level entry becomes a foldable group, and
 * its children become tappable cells laid out three to a row. Tapping a cell makes it the one
 * selection of its group and records it in checkedMap under the group id. The chosen value is also
 * written to brandId, price or pvidSb, depending on the group's name. The reset text clears these
 * values and the highlighted cells, and the confirm button hands the three values to the
 * OnConfirmListener. Cells appear only after setData is called.
 */
package com.wm.priberix.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.material.widget.PaperButton;
import com.wm.priberix.R;
import com.wm.priberix.dto.ClassifyDetial22;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 分类搜索
 */
public class FilterMenu extends LinearLayout{
	
	private static final String TAG = "FilterMenu";
	public ImageView iv_back;
	private TextView tv_reset;
	private PaperButton pb_confirm;

	public List<ClassifyDetial22> mList;
	private LinearLayout ll_container;
	public String searchKey = "";
	/**
	 * Maps a group's propertyId to its one selected child, so a group never holds more than one
	 * selection; each entry also keeps the views needed to undo the highlight.
	 */
	private Map<String, ItemChooseBean> checkedMap = new HashMap<String, ItemChooseBean>();

	public String brandId = "";
	public String price = "";
	/**
	 * Holds comma-terminated "groupId-childId," pairs for groups other than the brand and price
	 * ones, e.g. "12-7,30-2," after choosing child 7 of group 12 and child 2 of group 30.
	 */
	public StringBuffer pvidSb = new StringBuffer();
	
	private OnConfirmListener mOnConfirmListener;

	public FilterMenu(Context context) {
		super(context);
		init();
	}

	public FilterMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public FilterMenu(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		// Passing this as root attaches the layout to this view and returns this view, so view and
		// this are the same object.
		View view = View.inflate(getContext(), R.layout.filter_menu, this);
		// An empty listener still makes the panel clickable, so taps on its blank areas are
		// consumed and do not reach views behind it.
		view.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});

		iv_back = (ImageView) view.findViewById(R.id.iv_back);
		tv_reset = (TextView) view.findViewById(R.id.tv_reset);
		pb_confirm = (PaperButton) view.findViewById(R.id.pb_confirm);
		ll_container = (LinearLayout) view.findViewById(R.id.ll_container);

		tv_reset.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				brandId = "";
				price = "";
				// Empties the buffer in place, so pvidSb keeps the same object.
				pvidSb.replace(0, pvidSb.length(), "");
				Iterator<Map.Entry<String, ItemChooseBean>> iter = checkedMap
						.entrySet().iterator();
				while (iter.hasNext()) {
					Map.Entry<String, ItemChooseBean> entry = iter.next();
					ItemChooseBean val = entry.getValue();
					// In the bean, tv_item is the group's summary label and tv is the selected
					// cell, so this clears the summary and restores the cell's normal look.
					val.tv_item.setText("");
					val.tv.setTextColor(getContext().getResources().getColor(R.color.gray_mm));
					val.tv.setBackgroundResource(R.drawable.filtercategory_bg_item_nor);
				}
				
				// The map is cleared only after the loop, because the loop reads every entry's
				// views.
				checkedMap.clear();
			}
		});
		
		pb_confirm.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mOnConfirmListener != null) {
					String pvid = "";
					// An empty string is sent when nothing outside the brand and price groups is
					// selected.
					if (pvidSb.length() > 0)
						pvid = pvidSb.toString().substring(0,pvidSb.length());
					mOnConfirmListener.onConfirm(brandId, price, pvid);
				}
			}
		});
	}

	/**
	 * Replaces the displayed groups but leaves checkedMap and the filter strings as they are;
	 * clearFm drops earlier selections.
	 */
	public void setData(List<ClassifyDetial22> data) {
		mList = data;
		clearItem();
		bindData();
	}

	/**
	 * Nothing is drawn for a null or empty list.
	 */
	private void bindData() {
		if (mList == null || mList.size() <= 0)
			return;

		// Converts 10dp to pixels for row padding and cell margins, e.g. 30 px on a display with
		// density 3.
		final int d = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 10, getResources()
						.getDisplayMetrics());

		for (int i = 0; i < mList.size(); i++) {
			View view = View.inflate(getContext(), R.layout.filter_menu_item,
					null);
			final RelativeLayout rl_fold = (RelativeLayout) view
					.findViewById(R.id.rl_fold);
			final LinearLayout ll_item_container = (LinearLayout) view
					.findViewById(R.id.ll_item_container);
			TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
			TextView tv_item = (TextView) view.findViewById(R.id.tv_item);
			final ImageView iv_up = (ImageView) view.findViewById(R.id.iv_up);

			final ClassifyDetial22 item1 = mList.get(i);
			tv_title.setText(item1.propertyName);

			// Toggles the group's cell area between visible and gone, and swaps the arrow icon to
			// match.
			rl_fold.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (ll_item_container.getVisibility() == View.VISIBLE) {
						ll_item_container.setVisibility(View.GONE);
						iv_up.setImageResource(R.drawable.filtercategory_ico_toggle_off);
					} else {
						ll_item_container.setVisibility(View.VISIBLE);
						iv_up.setImageResource(R.drawable.filtercategory_ico_toggle_on);
					}

				}
			});

			final List<ClassifyDetial22> childProperties = item1.childProperties;
			// Holds the current row, set when j is 0 and replaced every third child, so it is
			// never null when a cell is added.
			LinearLayout layout = null;
			for (int j = 0; j < childProperties.size(); j++) {
				// Width 0 with weight 1 gives each of the three cells in a row an equal share of
				// the width.
				LinearLayout.LayoutParams eParams = new LinearLayout.LayoutParams(
						0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);

				// Gives child j's column: children 0, 1 and 2 fill the first row, and child 3
				// starts a new one.
				int k = j % 3;

				if (k == 0) {
					layout = new LinearLayout(getContext());
					LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					layout.setLayoutParams(layoutParams);
					layout.setPadding(d, d, 0, 0);
					layout.setOrientation(HORIZONTAL);
					layout.setBackgroundColor(getContext().getResources().getColor(R.color.bg_common));

					ll_item_container.addView(layout,
							ll_item_container.getChildCount());
				}

				// The last child also gets a bottom margin, so the final row is spaced from what
				// follows.
				if (j == childProperties.size() - 1) {
					eParams.setMargins(0, 0, d, d);
				} else {
					eParams.setMargins(0, 0, d, 0);
				}

				TextView text = new TextView(getContext());
				layout.addView(text, layout.getChildCount(), eParams);

				final ClassifyDetial22 item2 = childProperties.get(j);
				text.setText(item2.propertyName);
				text.setTextColor(getContext().getResources().getColor(R.color.gray_mm));
				text.setBackgroundResource(R.drawable.filtercategory_bg_item_nor);

				text.setGravity(Gravity.CENTER);
				text.setSingleLine();
				text.setEllipsize(TextUtils.TruncateAt.END);

				// Final copies let the click listener reach this cell and the group's summary
				// label.
				final TextView item_tv = text;

				final TextView tv = tv_item;
				text.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Handles three cases: tapping the group's current selection deselects it,
						// tapping another cell in a group that has a selection moves it, and
						// tapping in a group with none adds one.
						if (checkedMap.containsKey(item1.propertyId)) {
							// 包含
							ItemChooseBean itemChoose = checkedMap
									.get(item1.propertyId);
							// 是否同一个
							if (itemChoose.id.equals(item2.propertyId)) {

								// The brand and price groups are recognised by the names 品牌 and 价格
								// and store a single id; every other group keeps its pair in
								// pvidSb.
								if ("品牌".equals(item1.propertyName)) {
									brandId = "";
								} else if ("价格".equals(item1.propertyName)) {
									price = "";
								} else {
									String sel = item1.propertyId + "-"
											+ item2.propertyId + ",";
									// Cuts the group's "groupId-childId," pair out of pvidSb at
									// its first occurrence.
									pvidSb.delete(pvidSb.indexOf(sel), pvidSb
											.indexOf(sel)
											+ sel.length());
								}
								tv.setText("");
								checkedMap.get(item1.propertyId).tv.setTextColor(getContext().getResources().getColor(R.color.gray_mm));
								checkedMap.get(item1.propertyId).tv.setBackgroundResource(R.drawable.filtercategory_bg_item_nor);
								// The entry is removed only after the two lines above, which read
								// its cell.
								checkedMap.remove(item1.propertyId);
							} else {

								if ("品牌".equals(item1.propertyName)) {
									brandId = item2.propertyId;
								} else if ("价格".equals(item1.propertyName)) {
									price = item2.propertyId;
								} else {
									// The new pair is appended before the old pair, held in the
									// entry's pvid, is found and cut out; replacing "12-7," with
									// child 9 goes from "12-7," to "12-7,12-9," to "12-9,".
									pvidSb.append(item1.propertyId + "-"
											+ item2.propertyId + ",");
									pvidSb.delete(pvidSb.indexOf(checkedMap.get(item1.propertyId).pvid),
											pvidSb.indexOf(checkedMap.get(item1.propertyId).pvid)
													+ checkedMap.get(
															item1.propertyId).pvid.length());
								}
								tv.setText(item2.propertyName);
								item_tv.setTextColor(getContext().getResources().getColor(R.color.red));
								item_tv.setBackgroundResource(R.drawable.filtercategory_bg_item_hl);
								// The previous cell is restored from the map before put overwrites
								// the entry with the new cell.
								checkedMap.get(item1.propertyId).tv.setTextColor(getContext().getResources().getColor(R.color.gray_mm));
								checkedMap.get(item1.propertyId).tv.setBackgroundResource(R.drawable.filtercategory_bg_item_nor);
								// The bean's constructor takes the cell second and the summary
								// label third, so item_tv becomes the bean's tv and tv becomes its
								// tv_item.
								checkedMap.put(item1.propertyId, new ItemChooseBean(item2.propertyId, item_tv, tv, item1.propertyId + "-" + item2.propertyId + ","));
							}
						} else {
							// 没有包括

							if ("品牌".equals(item1.propertyName)) {
								brandId = item2.propertyId;
							} else if ("价格".equals(item1.propertyName)) {
								price = item2.propertyId;
							} else {
								pvidSb.append(item1.propertyId + "-"
										+ item2.propertyId + ",");
							}

							tv.setText(item2.propertyName);
							item_tv.setTextColor(getContext().getResources().getColor(R.color.red));
							item_tv.setBackgroundResource(R.drawable.filtercategory_bg_item_hl);

							checkedMap.put(item1.propertyId, new ItemChooseBean(
									item2.propertyId, item_tv, tv, item1.propertyId
											+ "-" + item2.propertyId + ","));
						}
					}
				});

				// After the last child, invisible cells with the same weight fill the rest of its
				// row so real cells keep a third of the width; with 5 children, k is 1 at the last
				// one and one placeholder is added (l=2).
				if (j == childProperties.size() - 1) {
					for (int l = 2; l > k; l--) {
						TextView emptyTv = new TextView(getContext());
						emptyTv.setVisibility(View.INVISIBLE);
						emptyTv.setText("");
						emptyTv.setBackgroundResource(R.drawable.filtercategory_bg_item_nor);
						eParams.setMargins(0, 0, d, d);
						layout.addView(emptyTv, layout.getChildCount(),
								eParams);
					}
				}
			}

			ll_container.addView(view);
		}
	}

	public void clearItem() {
		if (ll_container != null) {
			ll_container.removeAllViews();
		}
	}

	/**
	 * 确定事件
	 */
	public void setOnConfirmListener(OnConfirmListener l) {
		this.mOnConfirmListener = l;
	}

	public interface OnConfirmListener {
		void onConfirm(String brandId, String price, String pvid);
	}
	
	/**
	 * Resets the selected values and the map without touching the views, whereas the reset text
	 * also restores each cell's look and clears the summary labels.
	 */
	public void clearFm() {
		brandId = "";
		price = "";
		if (pvidSb.length() > 0)
			pvidSb.replace(0, pvidSb.length(), "");
		checkedMap.clear();
	}

	/**
	 * Remembers one group's selection: the chosen child's id, its cell, the group's summary label
	 * and the pair written to pvidSb.
	 */
	class ItemChooseBean {
		public ItemChooseBean(String id, TextView tv, TextView tv_item,
				String pvid) {
			this.id = id;
			this.tv = tv;
			this.pvid = pvid;
			this.tv_item = tv_item;
		}

		public String id;
		public TextView tv;
		public String pvid;
		public TextView tv_item;
	};
}
