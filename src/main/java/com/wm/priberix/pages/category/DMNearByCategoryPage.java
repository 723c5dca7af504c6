/*
 * Shows one nearby store's categories: a menu on the left and a ware list that can slide over it,
 * under a store header that can move up out of view. onPageInit wires the menu to the ware list
 * and sets up a DMMagicScrollView. The scroll rate it reports drives the ware list width and the
 * content's vertical offset: at 0 the list spans the whole screen, at 1 it sits beside the menu.
 * The header and category requests fill the action bar and the menu. Cart events arrive through
 * EventBus between onPageInit and onPageDestroy. Four flags, always written together by
 * setTranslateState, gate the swipe-driven up and down animations.
 */
package com.wm.priberix.pages.category;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.content.Context;
import android.text.Html;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priberix.appframework.view.DMMagicScrollView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;
import com.priberix.framework.constants.EmptyStatus;
import com.wm.priberix.dto.Classify2;
import com.wm.priberix.dto.Classify3;
import com.wm.priberix.business.dto.addrbusiness.NearbyStoreInfo;
import com.wm.priberix.business.dto.NewCategoryBean;
import com.priberix.framework.databury.ThrdStatisticsAPI;
import com.wm.priberix.business.event.CartCountEvent;
import com.wm.priberix.business.event.CartErrorEvent;
import com.wm.priberix.business.event.CartUpdateEvent;
import com.wm.priberix.business.event.WareBrowserEvent;
import com.wm.priberix.business.http.NetImageView;
import com.priberix.framework.network.listener.RequestListener;
import com.priberix.framework.network.RequestManager;
import com.wm.priberix.business.http.api.Api;
import com.wm.priberix.business.http.param.CategoryStoresParam;
import com.wm.priberix.business.http.param.NearByStoreHeadInfoParam;
import com.wm.priberix.business.http.param.NewCategoryParam;
import com.wm.priberix.business.util.StringUtil;
import com.wm.priberix.business.util.AnimUtil;
import com.wm.priberix.business.util.ClickUtil;
import com.wm.priberix.business.util.LogUtil;
import com.wm.priberix.business.util.DensityUtil;
import com.wm.priberix.business.util.DensityUtils;
import com.wm.priberix.business.cache.PriberixPrefs;
import com.wm.priberix.pages.shopcart.CartManager;
import com.wm.priberix.pages.main.BasePage;
import com.wm.priberix.views.categorypage.home.CategoryPageMain;
import com.wm.priberix.views.categorypage.home.CategoryPageMenu;
import com.wm.priberix.views.categorypage.home.NearByCategoryActionBar;
import com.wm.priberix.views.common.EmptyView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DMNearByCategoryPage extends BasePage implements NearByCategoryActionBar.OnActionBarClickListener {
	private static final String TAG = DMNearByCategoryPage.class.getSimpleName();
	/**
	 * Pixel widths filled once in onPageInit. The ware list width is the screen width minus the
	 * menu width, so a 1080 px screen with a 240 px menu gives an 840 px list.
	 */
	private int screenWidth = 0;
	private int wareListViewWidthInitValue = 0;
	private int categoryMenuWidth = 0;
	/**
	 * Checked and cleared in onPageWillBeShown, so one showing clears the ware list and reloads
	 * the menu at most once.
	 */
	private boolean mIsNeedRefresh;

	private NearByCategoryActionBar navigationBar;
	private DMMagicScrollView magicScrollView;

	private CategoryPageMain categoryPageMain;
	private CategoryPageMenu categoryPageMenu;

	/**
	 * Set when setUpDownTranslate cancels a running down animation, so that the animation's end
	 * handler skips setMiddleLayoutAnimatorDown once and then clears this flag.
	 */
	private boolean mAnimatorBlock;
	public static final float HORIZENTAL_TRANSLATE_DP = 80f;
	private AnimatorSet mDownAnimatorSet;
	private AnimatorSet mUpAnimatorSet;
	private FrameLayout mContentLayout;
	private boolean mIsUpTranslated;
	private boolean mISLeftTranslated;
	private boolean mISHorizentalPulling;
	private boolean mIsVerticalPulling;
	private EmptyView mPageEmpty;
	private RelativeLayout mMiddleLayout;
	private TextView mDeliveryTag;
	private TextView mHeadTipTop;
	private TextView mHeadTipBottom;
	private NetImageView mHeadIcon;
	private View mNearByCartIcon;
	private TextView mNearByCartNum;
	private int mBusinessCode;
	/**
	 * Business code read from the category response. It stays 0 until a non-empty response
	 * arrives, and onSearchClicked treats 0 as "not known yet".
	 */
	private int mResponseBusinessCode;

	public DMNearByCategoryPage(Context context) {
		super(context);
	}

	@Override
	public void onXMLViewLoaded() {
		super.onXMLViewLoaded();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
	}


	/**
	 * EventBus calls onEventMainThread handlers on the main thread, so these may touch views
	 * directly. A cart update refreshes the list rows, closes any loading dialog and re-reads the
	 * badge count.
	 */
	@SuppressWarnings("unused")
	public void onEventMainThread(CartUpdateEvent inEvent) {
		LogUtil.i("CategoryPage", "Cart update event");
		categoryPageMain.notifyDatasetChanged();
		dismissLoadingDialog();
		setCartNum(CartManager.getInstance(getContext()).getWareCount());
	}


	public void onEventMainThread(CartCountEvent inEvent) {
		int cartCount = CartManager.getInstance(getContext()).getWareCount();
		LogUtil.i("WareDetailPage", "CartCountEvent, ware count: " + cartCount);
		setCartNum(cartCount);
	}


	/**
	 * A failed cart change redraws the rows and closes the dialog but leaves the badge alone.
	 */
	@SuppressWarnings("unused")
	public void onEventMainThread(CartErrorEvent inEvent) {
		LogUtil.i("CategoryPage", "CartErrorEvent, add error");
		categoryPageMain.notifyDatasetChanged();
		dismissLoadingDialog();
	}


	@SuppressWarnings("unused")
	public void onEventMainThread(WareBrowserEvent inEvent) {
		categoryPageMain.notifyDatasetChanged();
	}

	@Override
	public void onPageInit() {
		super.onPageInit();

		// Registered before any request is sent, so cart events that arrive while loading still
		// reach the handlers. Paired with the unregister in onPageDestroy.
		EventBus.getDefault().register(this);

		setContentViewLayoutParams();

		this.screenWidth = DensityUtils.getScreenWidth(this.getContext());
		this.categoryMenuWidth =
				(int)this.getContext().getResources().getDimension(R.dimen.category_menu_width);
		this.wareListViewWidthInitValue = this.screenWidth - this.categoryMenuWidth;

		// Both the offset and the scroll length equal the menu width, so a full scroll moves the
		// ware list exactly across the menu.
		this.magicScrollView.setOffsetX(this.categoryMenuWidth);
		this.magicScrollView.setScrollLength(this.categoryMenuWidth);
		// Starts in the final state. onBackClicked and onSwitchClicked return to that state from
		// rate 0.
		this.magicScrollView.scrollToFinalState();
		this.magicScrollView.setMagicScrollHandler(new DMMagicScrollView.DMMagicScrollHandler() {

			@Override
			public void setupRightState(DMMagicScrollView magicScrollView) {
				navigationBar.setRightLayoutParams();
				FrameLayout.LayoutParams params =
						(FrameLayout.LayoutParams)categoryPageMain.getLayoutParams();
				params.leftMargin = categoryMenuWidth;
				params.width = wareListViewWidthInitValue;
				categoryPageMain.requestLayout();
				categoryPageMain.setRightLayoutParams();
			}

			@Override
			public void setupLeftState(DMMagicScrollView magicScrollView) {
				navigationBar.setLeftLayoutParams();
				FrameLayout.LayoutParams params =
						(FrameLayout.LayoutParams)categoryPageMain.getLayoutParams();
				params.leftMargin = 0;
				params.width = screenWidth;
				categoryPageMain.requestLayout();
				categoryPageMain.setLeftLayoutParams();
			}

			@Override
			public void onUpdateScrollRate(float scrollRate) {
				categoryPageMain.updateScrollRate(scrollRate);
				setUpDownTranslate(scrollRate);
				// Marks a horizontal pull while the rate is between the ends. The branches below
				// clear it at rate 0 or 1 and record whether the list ended at the left.
				setTranslateState(false, true, mIsUpTranslated, mISLeftTranslated);

				if (Float.compare(scrollRate, 0.0f) == 0) { // 滑动至左侧
					categoryPageMain.delaySetSize(screenWidth, 0);
					setTranslateState(false, false, mIsUpTranslated, true);
				} else if (Float.compare(scrollRate, 1.0f) == 0) { // 滑动至右侧
					categoryPageMain.delaySetSize(wareListViewWidthInitValue, 0);
					setTranslateState(false, false, mIsUpTranslated, false);
				}
			}

		});
		this.navigationBar.setOnActionBarClickListener(this);
		this.categoryPageMenu.setMenuChangedListener(new CategoryPageMenu.MenuChangedListener() {
			@Override
			public void onGroupSelected(Classify2 menu, int position, boolean forwardToWareList) {
				categoryPageMain.loadNewMenu(menu, position, forwardToWareList);

			}

			@Override
			public void onChildSelected(Classify3 menu, int position, boolean forwardToWareList) {
				categoryPageMain.loadNewMenu(menu, position, forwardToWareList);
			}
		});
		// 重新请求分类页数据刷新页面
		this.categoryPageMenu.setCategoryRefreshInterface(new CategoryPageMenu.CategoryRefreshInterface() {

			@Override
			public void onStatusChanged(EmptyStatus status) {
				setEmptyViewState(status);
			}

			@Override
			public void onRetry() {
				httpRequestCategory();
			}
		});
		// The header request goes out at the same time as the menu load, and neither waits for the
		// other.
		requestNearByHeadInfo(pageStoreId, pageVenderId);
		categoryPageMenu.refreshMenuData();
		mPageEmpty.setClickable(true);
		mPageEmpty.setRefreshButtonClickLinstener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSActionInstrumentation.onClickEventEnter(v, this);
				categoryPageMenu.refreshMenuData();
				NBSActionInstrumentation.onClickEventExit();
			}
		});
		
		categoryPageMain.setDmMagicScrollView(magicScrollView);
		categoryPageMain.layoutWareList();
		// After a tab change the ware list gets the new store, vender and business code. The other
		// three arguments are fixed values.
		this.categoryPageMenu.setCategoryTabChangeInterface(new SearchEventListener() {
			@Override
			public void onKeywordSearch(int classify2Id, String classify2Name, String appPath) {

			}

			@Override
			public void onSearchFinished(String storeId, String venderId, int businessCode) {
				categoryPageMain.setStoreIdAndVenderId(storeId, venderId, businessCode, 2, 4, 0);
			}
		});
		// Items added to the cart animate toward the cart icon, and the badge starts from the
		// CartManager count.
		categoryPageMain.setDropAnimTargetView(mNearByCartIcon);
		setCartNum(CartManager.getInstance(getContext()).getWareCount());
	}

	/**
	 * Made visible first, so each status shows the view except LOAD_SUCCESS, which hides it again.
	 * In the LOAD_FAILED state the refresh button calls refreshMenuData.
	 */
	public void setEmptyViewState(EmptyStatus inStatus) {
		mPageEmpty.setVisibility(View.VISIBLE);
		switch (inStatus) {

			case LOADING:
				mPageEmpty.showLoading();
				break;

			case LOAD_SUCCESS: {
				mPageEmpty.setVisibility(View.GONE);
				break;
			}

			case LOAD_FAILED: {
				mPageEmpty.reset();
				mPageEmpty.setImage(R.drawable.icon_empty_network_error);
				mPageEmpty.setContent(getResources().getString(R.string.network_error_retry));
				mPageEmpty.getSubContentView().setVisibility(View.GONE);
				mPageEmpty.setButtonVisible(View.VISIBLE);
				mPageEmpty.setPbText(getResources().getString(R.string.net_work_try));
				break;
			}
			case EMPTY: {
				mPageEmpty.reset();
				mPageEmpty.setImage(R.drawable.icon_empty_not_find_relatived_ware);
				mPageEmpty.reset();
				mPageEmpty.setButtonVisible(View.GONE);
				mPageEmpty.setSubContent("");
				break;
			}
		}
	}

	@Override
	public Map<String, Object> magicMoveSet() {
		Map<String, Object> magicSet = new HashMap<String, Object>();
		magicSet.put("image", categoryPageMain.getMagicMoveImage());
		magicSet.put("title", categoryPageMain.titleView);
		magicSet.put("price", categoryPageMain.priceView);
		return magicSet;
	}


	@Override
	public void onPageWillBeShown() {
		super.onPageWillBeShown();
		// The navigator is handed to the ware list each time the page is about to show, not only
		// once at init.
		categoryPageMain.setNavigator(navigator);
		if (this.mIsNeedRefresh) {
			this.categoryPageMain.clearWareList();
			this.categoryPageMenu.refreshMenuData();
			this.mIsNeedRefresh = false;
		}
	}

	@Override
	public void onPageDestroy() {
		super.onPageDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public View getActionBarView() {
		return this.navigationBar;
	}

	private void httpRequestCategory() {
		LogUtil.d(TAG, "httpRequestCategory");
		// The request carries a list with exactly one store, this page's. Only the first
		// wareCategory entry of the response is used.
		List<CategoryStoresParam> storeList = new ArrayList<CategoryStoresParam>();
		CategoryStoresParam param =
				new CategoryStoresParam(pageVenderId, pageStoreId, mBusinessCode, "", "");
		storeList.add(param);
		NewCategoryParam categoryParam = new NewCategoryParam(storeList, 3);

		RequestManager.getInstance().post(
				Api.NewCategory.URL, categoryParam.toJsonString(),
				NewCategoryBean.class, new RequestListener() {

					@Override
					public void onSuccess(Object responseObj) {
						NewCategoryBean result = (NewCategoryBean)responseObj;
						handleResult(result);

					}

					@Override
					public void onLoading() {
						LogUtil.d(TAG, "onLoading");
					}

					private void handleResult(NewCategoryBean result) {
						// A null response, a null category list or an empty one all count as
						// LOAD_FAILED, which shows the retry button.
						if (result != null && result.wareCategory != null
								&& result.wareCategory.size() != 0) {
							categoryPageMenu.bindNearByCategoryMenuData(result.wareCategory.get(0),
									pageStoreId, pageVenderId, mBusinessCode);
							// Stored for onSearchClicked.
							mResponseBusinessCode = result.wareCategory.get(0).store.businessCode;
							setEmptyViewState(EmptyStatus.LOAD_SUCCESS);
						} else {
							setEmptyViewState(EmptyStatus.LOAD_FAILED);
						}
					}

					@Override
					public void onError(String errorCode, String errorMsg) {
						setEmptyViewState(EmptyStatus.LOAD_FAILED);
						LogUtil.d(TAG, "onError, errorCode:" + errorCode + " errorMsg:" + errorMsg);
					}
				});

	}

	/**
	 * Only acts while the content is not moved up by a swipe. Example: with 80 dp at 2x density
	 * (160 px), rate 0.5 gives a translation of -80 px, rate 0 gives -160 px and rate 1 gives 0.
	 * The action bar gets the matching rate 1 - rate.
	 */
	private void setUpDownTranslate(float scrollRate) {
		if (!mIsUpTranslated) {
			// A horizontal scroll that starts during a down animation cancels it. Animator.cancel
			// still calls onAnimationEnd, and the block flag stops that handler from also
			// animating the action bar down.
			if (mIsVerticalPulling && mDownAnimatorSet != null
					&& mDownAnimatorSet.isRunning()) {
				mAnimatorBlock = true;
				mDownAnimatorSet.cancel();
			}
			setTranslateState(false, true, false, false);

			// At rate 0 the content is fully raised, so the state is recorded as moved up and
			// left. At rate 1 it is fully lowered, so all flags are cleared.
			if (Float.compare(scrollRate, 0.0f) == 0) {
				setTranslateState(false, false, true, true);
			}

			if (Float.compare(scrollRate, 1.0f) == 0) {
				setTranslateState(false, false, false, false);
			}

			float trasnlateDistance = (1 - scrollRate)
					* DensityUtil.dp2px(
							getContext(), DMNearByCategoryPage.HORIZENTAL_TRANSLATE_DP) * -1;
			mContentLayout.setTranslationY(trasnlateDistance);
			navigationBar.setTranslateWithRate(1 - scrollRate);
			
		}

	}

	/**
	 * Writes all four flags at once, so a caller that changes one must pass the current values of
	 * the others, as onUpdateScrollRate does.
	 */
	private void setTranslateState(boolean verticalPulling, boolean horizentalPulling,
			boolean pullingUp, boolean pullingLeft) {
		mIsUpTranslated = pullingUp;
		mIsVerticalPulling = verticalPulling;
		mISHorizentalPulling = horizentalPulling;
		mISLeftTranslated = pullingLeft;
	}

	/**
	 * Coordinates of the last ACTION_DOWN (x1, y1) and ACTION_UP (x2, y2) in pixels.
	 */
	float x1 = 0;
	float x2 = 0;
	float y1 = 0;
	float y2 = 0;

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			x1 = event.getX();
			y1 = event.getY();
		}
		if (event.getAction() == MotionEvent.ACTION_UP) {
			x2 = event.getX();
			y2 = event.getY();
			// Vertical movement is tested first with a 50 px threshold. For example, DOWN at y 600
			// and UP at y 520 is an upward swipe. Horizontal swipes are only logged.
			if (y1 - y2 > 50) {
				// Moving up needs every flag clear: nothing is animating or scrolling, and the
				// content is neither raised nor scrolled left.
				if ((!mIsVerticalPulling) && (!mISHorizentalPulling) && (!mIsUpTranslated)
						&& (!mISLeftTranslated)) {

					LogUtil.d(TAG, "向上滑");

					upTranslate();
				}
			} else if (y2 - y1 > 50) {
				// Moving down needs the ware list scrolled to its top and the content currently
				// raised, so a downward fling inside the list scrolls the list instead.
				if ((categoryPageMain.isListViewScrolledTop()) && (!mIsVerticalPulling)
						&& (!mISHorizentalPulling) && (mIsUpTranslated) && (!mISLeftTranslated)) {
					LogUtil.d(TAG, "向下滑");

					downTranslate();
				}
			} else if (x1 - x2 > 50) {
				LogUtil.d(TAG, "向左滑");
			} else if (x2 - x1 > 50) {
				LogUtil.d(TAG, "向右滑");
			}

		}
		// Every event still goes to super, so child views get the same gesture that triggered the
		// animation.
		return super.dispatchTouchEvent(event);
	}

	@Override
	public void onBackClicked() {
		// At rate 0 the back button first returns the scroll view to its final state. Otherwise it
		// leaves the page.
		if (Float.compare(magicScrollView.getScrollRate(), 0f) == 0) {
			magicScrollView.scrollToFinalState();
		} else {
			backward();
		}
	}

	@Override
	public void onSwitchClicked() {
		// Toggles the scroll view. A statistics event is logged only when leaving rate 0.
		if (magicScrollView.getScrollRate() == 0) {
			ThrdStatisticsAPI.onEvent(getContext(), "third_category_back");
			magicScrollView.scrollToFinalState();
		} else {
			magicScrollView.scrollToInitState();
		}
	}

	@Override
	public void onSearchClicked() {
		// Uses the business code from the category response when it is non-zero, and otherwise
		// falls back to mBusinessCode, for example before that response arrives.
		navigator.pushFlow();
		navigator.forward("app://DMSearchHistoryPage" + "?pageStoreId=" + pageStoreId
				+ "&pageVenderId=" + pageVenderId + "&isMultySearchType="
				+ 2 + "&mDefaultBusiness="
				+ ((mResponseBusinessCode != 0) ? mResponseBusinessCode : mBusinessCode)
				+ "&searchPos=" + 4);
	}

	private void setContentViewLayoutParams() {
		FrameLayout.LayoutParams params =
				(FrameLayout.LayoutParams)(mContentLayout.getLayoutParams());
		// The content height is the screen height minus the status bar and navigation bar, for
		// example 1920 - 72 - 144 = 1704 px.
		params.height =
				DensityUtils.getScreenHeight(getContext())
						- DensityUtils.getStatusBarHeight(getContext())
						- DensityUtils.getNavigationBarHeight(getContext());
		mContentLayout.setLayoutParams(params);
	}

	private void requestNearByHeadInfo(String pageStoreId2, String pageVenderId2) {
		// The stored longitude and latitude must parse as numbers. Double.parseDouble throws
		// before any request is sent if they do not.
		NearByStoreHeadInfoParam param =
				new NearByStoreHeadInfoParam(pageStoreId2, pageVenderId2,
						Double.parseDouble(PriberixPrefs.getLocationLongitude()),
						Double.parseDouble(PriberixPrefs.getLocationLatitude()), mBusinessCode);
		RequestManager.getInstance().post(Api.NearByStoreHeadInfo.URL,
				param.toJsonString(), NearbyStoreInfo.class, new RequestListener() {

					@Override
					public void onSuccess(Object responseObj) {
						NearbyStoreInfo result = (NearbyStoreInfo)responseObj;
						handleResult(result);
					}

					@Override
					public void onLoading() {

					}

					// Errors and the loading callback are ignored, so on failure the header keeps
					// its layout defaults.
					@Override
					public void onError(String errorCode, String errorMsg) {

					}

					private void handleResult(NearbyStoreInfo result) {
						navigationBar.initNearbyActionBar(result.storeName);
						mMiddleLayout.setVisibility(View.VISIBLE);
						if (!StringUtil.isEmpty(result.deliveryPickupDesc)) {
							mDeliveryTag.setText(result.deliveryPickupDesc);
							mDeliveryTag.setVisibility(View.VISIBLE);
						} else {
							mDeliveryTag.setVisibility(View.GONE);
						}
						// The fee and time tips are replaced only when both are non-empty, and are
						// shown as HTML. Otherwise the old text stays.
						if (!StringUtil.isEmpty(result.deliveryFeeDesc)
								&& !StringUtil.isEmpty(result.deliveryTimeDesc)) {
							mHeadTipTop.setText(Html.fromHtml(result.deliveryFeeDesc));
							mHeadTipBottom.setText(Html.fromHtml(result.deliveryTimeDesc));
						}
						// The logo is requested at 55 dp square and drawn as a circle.
						int logoSize = DensityUtils.dip2px(getContext(), 55);
						mHeadIcon.setCircle("#dddddd", 1.0F);
						mHeadIcon.setImageUrl(result.logo, logoSize, logoSize);
					}
				});
	}
	
	/**
	 * Example: 0 or a negative count hides the badge and leaves its text unchanged, 5 shows "5",
	 * and 150 shows "99+".
	 */
	private void setCartNum(int cartNum) {
		mNearByCartNum.setVisibility((cartNum > 0) ? View.VISIBLE : View.GONE);
		if (cartNum > 0 && cartNum <= 99) {
			mNearByCartNum.setText(String.valueOf(cartNum));
		} else if (cartNum > 99) {
			mNearByCartNum.setText("99+");
		}
	}

	public void onActionCart() {
		navigator.forward("app://DMShopcartPage");
	}

	/**
	 * Skipped when ClickUtil.isFastClick(1000L) reports a repeat. While the 500 ms animation runs,
	 * only the vertical pulling flag is set, which blocks further swipes.
	 */
	private void upTranslate() {
		if (ClickUtil.isFastClick(1000L)) {
			return;
		}
		mUpAnimatorSet = AnimUtil.createTranslateAnimator(mContentLayout, 0,
				102,
				DensityUtil.dp2px(getContext(), HORIZENTAL_TRANSLATE_DP), new Animator.AnimatorListener() {
					@Override
					public void onAnimationStart(Animator animation) {
						setTranslateState(true, false, false, false);
					}

					@Override
					public void onAnimationRepeat(Animator animation) {

					}

					@Override
					public void onAnimationEnd(Animator animation) {
						// The end translation is set explicitly to -80 dp, the same value
						// setUpDownTranslate produces at rate 0, so both paths agree on the raised
						// position.
						setTranslateState(false, false, true, false);
						mContentLayout.setTranslationY(-1
								* DensityUtil.dp2px(getContext(), HORIZENTAL_TRANSLATE_DP));
						navigationBar.setMiddleLayoutAnimatorUp();
					}

					@Override
					public void onAnimationCancel(Animator animation) {

					}
				});
		mUpAnimatorSet.setDuration(500);
		mUpAnimatorSet.start();
	}

	private void downTranslate() {
		if (ClickUtil.isFastClick(1000L)) {
			return;
		}
		
		
		mDownAnimatorSet = AnimUtil.createTranslateAnimator(mContentLayout, 0,
				103,
				DensityUtil.dp2px(getContext(), HORIZENTAL_TRANSLATE_DP), new Animator.AnimatorListener() {
					@Override
					public void onAnimationStart(Animator animation) {
						setTranslateState(true, false, false, false);
					}

					@Override
					public void onAnimationRepeat(Animator animation) {

					}

					@Override
					public void onAnimationEnd(Animator animation) {
						// All flags are cleared and the content goes back to 0. The action bar
						// animates down only when this end did not come from a cancel by
						// setUpDownTranslate.
						setTranslateState(false, false, false, false);
						mContentLayout.setTranslationY(0);
						if (mAnimatorBlock == false) {
							navigationBar.setMiddleLayoutAnimatorDown();
						} else {
							mAnimatorBlock = false;
						}
					}

					@Override
					public void onAnimationCancel(Animator animation) {

					}
				});
		mDownAnimatorSet.setDuration(500);
		mDownAnimatorSet.start();
	}
}
