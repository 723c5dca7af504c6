/*
 * Builds a horizontally scrolling strip of recommended wares, each item showing an image with
 * corner tags, a name and a price. Every constructor creates the single LinearLayout child that
 * the scroll view holds. bindRecommendItems then fills it with one inflated item per non-null
 * MoreSurprise and reports taps through OnImgClickListener with the item's list position.
 */
package com.wm.priberix.views.categorypage.waredetail;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wm.priberix.R;
import com.wm.priberix.waredetailapi.baseinfo.MoreSurprise;
import com.wm.priberix.business.http.NetImageView;
import com.wm.priberix.business.util.DisplayUtils;
import com.wm.priberix.views.TagsImageView;

import java.util.ArrayList;

public class WareRecommandHorizontalScrollView extends HorizontalScrollView {

	/**
	 * Only child of the scroll view; HorizontalScrollView accepts a single child, so every item
	 * goes in here, placed side by side by LinearLayout's default horizontal orientation.
	 */
	private LinearLayout contentLayout;
	private final int spacing = 1;
	private OnImgClickListener imgClickListener;
	private OnGroupListener groupListener;

	private ArrayList<Object> list;
	private float scrollPosition = 0;

	private final int columnCount = 2;

	private Context context;

	public ArrayList<Object> getmList() {
		return list;
	}

	public void setmList(ArrayList<Object> list) {
		this.list = list;
	}

	public void setOnImgClickListener(OnImgClickListener onImgClickListener) {
		this.imgClickListener = onImgClickListener;
	}

	public void setOnGroupListener(OnGroupListener groupListener) {
		this.groupListener = groupListener;
	}

	public WareRecommandHorizontalScrollView(Context context) {
		super(context);
		initLayout(context);
		initExtras(context);
	}

	public WareRecommandHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initLayout(context);
		initExtras(context);
	}

	public WareRecommandHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initLayout(context);
		initExtras(context);
	}

	/**
	 * The four-argument superclass constructor exists only from API level 21, which is why the
	 * NewApi lint check is suppressed here.
	 */
	@SuppressLint("NewApi")
	public WareRecommandHorizontalScrollView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
		super(context, attrs, defStyle, defStyleRes);
		initLayout(context);
		initExtras(context);
	}

	/**
	 * Keeps the context for later inflation, applies the same padding, computed from 5, to top and
	 * bottom with none at the sides, then adds contentLayout.
	 */
	private void initLayout(Context context) {
		this.context = context;
		int padding = DisplayUtils.dip2px(getContext(), 5);
		setPadding(0, padding, 0, padding);

		contentLayout = new LinearLayout(getContext());
		addView(contentLayout);
	}

	private void initExtras(Context context) {
	}

	public void bindRecommendItems(ArrayList<MoreSurprise> list) {
		// A null or empty list returns before removeAllViews, so items from an earlier call stay
		// on screen.
		if (list == null || list.size() == 0) {
			return;
		}
		contentLayout.removeAllViews();
		View item;
		final int imgSize = DisplayUtils.dip2px(context, 110);

		for (int i = 0; i < list.size(); i++) {
			// Null entries get no item, yet index below still counts them, so click positions
			// match the caller's list rather than the child order.
			if (list.get(i) == null) {
				continue;
			}

			item = View.inflate(context, R.layout.waredetail_recommand_item, null);

			TextView name = (TextView) item.findViewById(R.id.add_car_proname);
			TextView price = (TextView) item.findViewById(R.id.add_car_proprice);
			TagsImageView img = (TagsImageView) item.findViewById(R.id.add_car_pro_img);

			img.setImageUrl(list.get(i).wareImg, imgSize, imgSize, NetImageView.NetImageType.DEFAULT_SQUARE_300);
			img.setImageTags(list.get(i).cornerMarkImgList);
			img.setBackgroundResource(R.color.white);
			name.setText(list.get(i).wareName);

			// A non-empty priceDisplay is shown as is. Only when it is empty does wareStatus
			// choose the text: 1 and 2 give fixed status labels and every other value gives a
			// computed price.
			if (TextUtils.isEmpty(list.get(i).priceDisplay)) {
				switch (list.get(i).wareStatus) {
				case 1:
					price.setText("已售罄");
					break;
				case 0:
				case 3:
					// The price is promotionWareVO.unitProPrice when a promotion exists, otherwise
					// warePrice parsed as a double. A null or non-numeric warePrice makes the
					// parse throw; the exception is printed and the price stays 0.
					double curPrice = 0D;
					if (null == list.get(i).promotionWareVO) {
						try {
							curPrice = Double.parseDouble(list.get(i).warePrice);
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						curPrice = list.get(i).promotionWareVO.unitProPrice;
					}
					// The value is divided by 100 before formatting: with no promotion, warePrice
					// "1990" becomes 19.9 and is passed to the currency_unit string.
					price.setText(this.getContext().getResources().getString(R.string.currency_unit, curPrice / 100D));
					break;
				case 2:
					price.setText("已下架");
					break;
				// Statuses other than 0 to 3 get the same price computation as 0 and 3.
				default:
					double wPrice = 0D;
					if (null == list.get(i).promotionWareVO) {
						try {
							wPrice = Double.parseDouble(list.get(i).warePrice);
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						wPrice = list.get(i).promotionWareVO.unitProPrice;
					}
					price.setText(this.getContext().getResources().getString(R.string.currency_unit, wPrice / 100D));
					break;
				}
			} else {
				price.setText(list.get(i).priceDisplay);
			}

			final int index = i;
			item.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (imgClickListener != null) {
						imgClickListener.onItemClick(v, index);
					}
				}
			});

			View lineView = item.findViewById(R.id.ware_detail_recommend_line);
			// The divider is hidden only on the item at the list's last index, so the strip ends
			// without a trailing line.
			if (i == list.size() - 1) {
				lineView.setVisibility(View.GONE);
			} else {
				lineView.setVisibility(View.VISIBLE);
			}

			contentLayout.addView(item);
		}
	}

	public interface OnGroupListener {
	}

	public interface OnImgClickListener {
		void onItemClick(View v, int position);
	}
}
