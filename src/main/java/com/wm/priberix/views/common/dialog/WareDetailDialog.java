/*
 * A centered product-detail dialog that is filled from a WareSimpleInfo each time it is shown.
 * Callers must call setWareInfo before show. With null info, fillViews does nothing and the list
 * button ignores clicks. onCreate sizes the window and image area from the screen width and adds a
 * page listener that keeps the "n/total" image counter in step with the pager. show fills the
 * auto-scrolling image pager, prices and promotion slogans, and resets the list button. dismiss
 * stops the auto-scroll. The list button's own text is its state: the first click saves a history
 * entry, and a later click closes the dialog and opens the shopping list page.
 */
package com.wm.priberix.views.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.priberix.framework.utils.PriceUtil;
import com.priberix.framework.utils.ToastUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.homepage.OfflinePromotionInfo;
import com.wm.priberix.business.dto.homepage.WareSimpleInfo;
import com.wm.priberix.business.tracking.WareDetailTracker;
import com.wm.priberix.business.util.ScreenDimens;
import com.wm.priberix.pages.home.adapter.PromotionSloganView;
import com.wm.priberix.pages.main.Main;
import com.wm.priberix.views.common.dialog.adapter.WareImagePagerAdapter;
import com.wm.priberix.views.homepage.adapter.bean.ShoppingHistory;
import com.wm.priberix.views.homepage.carousel.AutoScrollViewPager;

import java.util.List;

public class WareDetailDialog extends Dialog {


	/* 商品图片相关 */
	@BindView(R.id.ware_image_container)
	FrameLayout mWareImageContainer;
	@BindView(R.id.ware_view_pager)
	AutoScrollViewPager mWareViewPager;
	@BindView(R.id.ware_image_position_container)
	RelativeLayout mWareImagePositionContainer;
	@BindView(R.id.ware_image_position)
	TextView mWareImagePosition;
	@BindView(R.id.ware_image_count)
	TextView mWareImageCount;

	/* 商品基本信息 */
	@BindView(R.id.ware_name)
	TextView mWareName; //产品名称
	@BindView(R.id.ware_current_price)
	TextView mWareCurrentPrice; //展示价格
	@BindView(R.id.ware_origin_price)
	TextView mWareOriginPrice; //原价格

	/* 促销信息 */
	@BindView(R.id.promotion_tag_container)
	RelativeLayout mWarePromotionTagContainer;
	@BindView(R.id.promotion_container)
	LinearLayout mWarePromotionContainer;


	/* 加入购物清单按钮 */
	@BindView(R.id.ware_add_to_shopping_list)
	TextView mWareShoppingList;

	/* 数据 */
	private WareImagePagerAdapter imageAdapter;
	/**
	 * Null until setWareInfo is called; both fillViews and the list-button handler do nothing
	 * while it is null.
	 */
	private WareSimpleInfo wareInfo;

	public WareDetailDialog(Context context) {
		super(context, R.style.DialogStyle);
		/* 禁用返回，及触摸关闭 */
		setCancelable(false);
		setCanceledOnTouchOutside(false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_ware_detail);
		// Must follow setContentView: the generated binding looks up required ids in the dialog's
		// window and throws if any is missing.
		ButterKnife.bind(this, this);

		Window window = getWindow();
		if (window != null) {

			WindowManager.LayoutParams layoutParams = window.getAttributes();
			// The modified attributes only take effect once they are written back by setAttributes
			// below.
			layoutParams.width = ScreenDimens.getInstance().getWidthMinus(46);
			// The image area's height is derived from the final dialog width and the 330/270 pair,
			// so it follows the dialog width on every screen.
			int imageContainerHeight = ScreenDimens.getInstance().scaleByRatio(330, 270, layoutParams.width);

			window.setGravity(Gravity.CENTER);

			window.setWindowAnimations(R.style.dialogAnim);
			window.setAttributes(layoutParams);

			/* 图片容器高度设置 */
			LinearLayout.LayoutParams imageContainerLayoutParams = (LinearLayout.LayoutParams) mWareImageContainer.getLayoutParams();
			imageContainerLayoutParams.height = imageContainerHeight;
			mWareImageContainer.setLayoutParams(imageContainerLayoutParams);
		}

		// Created once per dialog; fillViews swaps its URLs on each show.
		imageAdapter = new WareImagePagerAdapter(getContext());
		mWareViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				// Each return path of this method calls the matching exit hook, so the enter and
				// exit calls stay paired.
				NBSActionInstrumentation.onPageSelectedEnter(position, this);
				// A position above the adapter count leaves the counter unchanged.
				if (position > imageAdapter.getCount()) {
					NBSActionInstrumentation.onPageSelectedExit();
					return;
				}

				// With 3 images, positions 0 to 2 show as 1 to 3; a position equal to the count
				// wraps back to 1.
				mWareImagePosition.setText(String.format("%1$s", position % imageAdapter.getCount() + 1));
				NBSActionInstrumentation.onPageSelectedExit();
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
	}

	@OnClick(R.id.ware_add_to_shopping_list)
	public void onClickAddToShoppingList() {

		if (wareInfo != null) {
			// The label doubles as state: the add label means the item has not yet been added
			// during this showing.
			if (mWareShoppingList.getText().equals("加入购物清单")) {
				/* 保存记录 */
				ShoppingHistory shoppingHistory = new ShoppingHistory(wareInfo.name);
				// Only the product name goes into the history entry.
				shoppingHistory.save();
				ToastUtil.showNormalToast(getContext(), "已加入购物清单", 0);

				// After this switch, the next click takes the else branch and navigates to the
				// list.
				mWareShoppingList.setText("查看购物清单");
				mWareShoppingList.setTextColor(0xffffffff);
				mWareShoppingList.setBackgroundResource(R.drawable.shape_gradient_ff680a_ff8a00_corner_15dp_selector);
				WareDetailTracker tracker = new WareDetailTracker(getContext(), null, "", "", wareInfo.skuId);
				tracker.trackFlagClick("加清单");
			} else {
				// Dismissing first also stops the pager's auto-scroll before the navigator moves
				// to the shopping list page.
				this.dismiss();
				Main.getInstance().getGANavigator().forward("app://DMShoppingListPage");
			}
		}
	}

	@OnClick(R.id.ware_dialog_close)
	public void onClickClose() {
		this.dismiss();
	}

	/* ----------- 对外暴漏方法 ------------ */

	public void setWareInfo(WareSimpleInfo wareInfo) {
		// Only stores the info; views refresh at the next show, so calling this while the dialog
		// is showing changes nothing on screen.
		this.wareInfo = wareInfo;
	}

	@Override
	public void show() {
		super.show();
		// Runs after super.show because Dialog.show runs onCreate on first use, which binds the
		// views that fillViews writes to.
		fillViews();
	}

	@Override
	public void dismiss() {
		// Stops automatic paging so the pager does not keep scrolling while the dialog is hidden.
		mWareViewPager.stopAutoScroll();
		super.dismiss();
	}

	private void fillViews() {

		if (wareInfo != null) {
			/* 轮播图片 */
			imageAdapter.setUrls(wareInfo.rotationChat);
			// The adapter is set after its URLs are replaced, so the pager reads the new page
			// count.
			mWareViewPager.setAdapter(imageAdapter);
			mWareViewPager.setScrollFactgor(imageAdapter.getCount());
			mWareViewPager.startAutoScroll(4000);
			// Going back to page 0 matches the counter reset to "1" just below.
			mWareViewPager.setCurrentItem(0);

			// The counter is hidden when there are zero or one images.
			mWareImagePositionContainer.setVisibility(imageAdapter.getCount() <= 1 ? View.GONE : View.VISIBLE);
			mWareImagePosition.setText("1");
			mWareImageCount.setText(String.format("/%1$s", imageAdapter.getCount()));

			mWareName.setText(wareInfo.name);
			PriceUtil.formatPrice(mWareCurrentPrice, wareInfo.promotionPrice, 10, 16);
			PriceUtil.formatOriginalPrice(mWareOriginPrice, wareInfo.price);

			/* 加入购物清单 */
			mWareShoppingList.setText("加入购物清单");
			mWareShoppingList.setTextColor(getContext().getResources().getColor(R.color.color_main_orange));
			mWareShoppingList.setBackgroundResource(R.drawable.shape_solid_white_stroke_orange_15_selector);

			if (wareInfo.offlinePromotionList != null && !wareInfo.offlinePromotionList.isEmpty()) {
				mWarePromotionTagContainer.setVisibility(View.VISIBLE);
				// Clearing first keeps repeated shows from stacking duplicate slogan views.
				mWarePromotionContainer.removeAllViews();

				List<OfflinePromotionInfo> promotions = wareInfo.offlinePromotionList;
				for (int i = 0; i < promotions.size(); i++) {
					PromotionSloganView promotionSloganView = new PromotionSloganView(getContext());
					promotionSloganView.setData(promotions.get(i));
					mWarePromotionContainer.addView(promotionSloganView);
				}
			} else {
				// Old slogan views are left in the container but hidden with it.
				mWarePromotionTagContainer.setVisibility(View.GONE);
			}

			// A tracking event is sent on every show, tagged with the info's pageType.
			WareDetailTracker wareDetailTracker = new WareDetailTracker(getContext(), null, "1", "", "", wareInfo.skuId);
			wareDetailTracker.trackWareDetailDefault(wareInfo.pageType);
		}
	}
}
