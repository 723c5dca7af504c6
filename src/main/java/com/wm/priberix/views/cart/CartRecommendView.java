/*
 * Shows or hides a horizontal strip of recommended wares in the cart. The layout is inflated and
 * bound by ButterKnife on construction, and setData then fills the list.
 */
package com.wm.priberix.views.cart;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.wm.priberix.R;
import com.wm.priberix.business.dto.cart.RespCartRecommendWare;
import com.wm.priberix.pages.shopcart.CartRecommendAdapter;
import com.wm.priberix.views.common.HorizontalListView;

import java.util.List;

public class CartRecommendView extends LinearLayout {

	@Bind(R.id.recommend_root_layout)
	View mRootLayout;
	@Bind(R.id.recommend_ware_lv)
	HorizontalListView mRecommendLV;

	Context mContext;

	public CartRecommendView(Context context) {
		super(context);
		initView(context);
	}

	public CartRecommendView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		mContext = context;
		inflate(mContext, R.layout.item_cart_recommend, this);
		ButterKnife.bind(this, this);
	}

	/**
	 * When hide is true, only the visibility changes and the old adapter stays. Otherwise each
	 * call builds a new CartRecommendAdapter from the wares and a click listener holding that
	 * adapter and moduleTag.
	 */
	public void setData(List<RespCartRecommendWare> wares, String moduleTag, boolean hide) {
		if(hide){
			mRootLayout.setVisibility(View.GONE);
		}else{
			mRootLayout.setVisibility(View.VISIBLE);
			CartRecommendAdapter adapter = new CartRecommendAdapter(mContext);
			adapter.setWares(wares);
			mRecommendLV.setAdapter(adapter);
			mRecommendLV.setOnItemClickListener(new RecommendItemClickListener(CartRecommendView.this, adapter, moduleTag));
		}
	}

}
