/*
 * Single product row for the limit-card dialog, filled from plain values instead of a data object.
 * The constructor inflates the layout and looks up the image, count, title and price views;
 * setData then fills them. Each field is shown or hidden on its own, so a row that has only a
 * title still shows just that title.
 */
package com.wm.priberix.pages.shopcart.orderconfirm.limitcard;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priberix.framework.utils.CommonTextUtils;
import com.priberix.framework.utils.PriceUtil;
import com.priberix.image.main.GAImageView;
import com.wm.priberix.R;
import com.wm.priberix.views.PromiseTextView;

public class LimitCardDialogItemView extends RelativeLayout {
	private Context context;

	public GAImageView wareImage;
	public TextView countTextView;
	public PromiseTextView titleTextView;
	public TextView priceTextView;

	public LimitCardDialogItemView(Context context) {
		this(context, null);
	}

	public LimitCardDialogItemView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public LimitCardDialogItemView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
		initViews(context);
	}

	private void initViews(Context context) {
		View view = LayoutInflater.from(context).inflate(R.layout.item_view_orderconfirm_limitcard, this, true);
		wareImage = (GAImageView) view.findViewById(R.id.wareImg);
		countTextView = (TextView) view.findViewById(R.id.countTv);
		titleTextView = (PromiseTextView) view.findViewById(R.id.titleTv);
		priceTextView = (TextView) view.findViewById(R.id.priceTv);
	}

	/**
	 * Each argument has its own empty rule: a blank imageUrl hides the image, a count of zero or
	 * less hides the count, an empty title clears the title, and a negative price hides the price.
	 */
	public void setData(int type, String imageUrl, int wareCount, String title, float price) {
		if (TextUtils.isEmpty(imageUrl)) {
			wareImage.setVisibility(View.GONE);
		} else {
			wareImage.setVisibility(View.VISIBLE);
			wareImage.setNormalImageUrl(imageUrl);
		}
		if (wareCount <= 0) {
			countTextView.setVisibility(View.GONE);
		} else {
			countTextView.setVisibility(View.VISIBLE);
			CommonTextUtils.setText(countTextView, String.valueOf(wareCount));
		}

		if (TextUtils.isEmpty(title)) {
			titleTextView.setText("");
		} else {
			// Type 2 puts a "赠品" label before the title and type 3 a "换购" label, both in
			// color_main_orange; any other type sets the title with an empty label.
			if (type == 2) {
				titleTextView.setText("赠品", 10, title, getResources().getColor(R.color.color_main_orange), 25);
			} else if (type == 3) {
				titleTextView.setText("换购", 10, title, getResources().getColor(R.color.color_main_orange), 25);
			} else {
				titleTextView.setText("", title);
			}
		}
		if (price < 0) {
			priceTextView.setVisibility(View.GONE);
		} else {
			priceTextView.setVisibility(View.VISIBLE);
			// The float is cast to long before formatting, which drops any fraction: 12.9f is
			// passed as 12. A price of 0 is still shown because only negative prices are hidden.
			PriceUtil.formatPrice(priceTextView, (long) price, 10, 14, 14);
		}
	}
}
