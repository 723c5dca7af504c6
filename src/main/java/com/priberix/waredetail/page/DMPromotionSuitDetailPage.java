/*
 * Shows the items of a bundle as a scrolling list. Each time the page is forwarded to, it posts
 * the sku and delivery coordinates to the bundle-detail endpoint and appends one item view per
 * returned entry. The page is registered with EventBus between onPageInit and onPageDestroy, and
 * cart-change events refresh the cart badge in the action bar. A scroll listener shows or hides a
 * go-to-top button with a grow animation once the scroll offset passes two screen heights.
 */
package com.priberix.waredetail.page;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.priberix.framework.BasePage;
import com.priberix.framework.module.CartManagerRunService;
import com.priberix.framework.module.event.CartActionEvent;
import com.priberix.framework.network.RequestManager;
import com.priberix.framework.network.listener.RequestListener;
import com.priberix.framework.preference.GAStorageHelper;
import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.DMLog;
import com.priberix.framework.utils.ToastUtil;
import com.priberix.framework.views.CustomActionBar;
import com.priberix.garouter.animation.GrowAnimation;
import com.priberix.waredetail.recommand.WareDetailSuitDetailItemView;
import com.priberix.waredetail.view.LoadMoreScrollView;
import com.priberix.waredetailapi.WareDetailApi;
import com.priberix.waredetailapi.extendinfo.SuitDetailBean;
import com.priberix.waredetailapi.extendinfo.SuitDetailVo;
import com.priberix.waredetailapi.params.ProductDetailParams;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 套装详情页
 */
public class DMPromotionSuitDetailPage extends BasePage implements CustomActionBar.BackListener, CustomActionBar.MenuListener {
    private CustomActionBar mCustomActionBar;
    private LoadMoreScrollView mScrollView;
    private LinearLayout mContentLayout;
    private View ivScrollTop;
    /**
     * Item id sent as-is by requestSuitDetailData on every forward to this page.
     */
    private String sku;

    public DMPromotionSuitDetailPage(Context context) {
        super(context);
    }

    @Override
    public void onPageInit() {
        super.onPageInit();
        // Must stay paired with the unregister in onPageDestroy; while registered, cart events
        // arrive in onEventMainThread.
        EventBus.getDefault().register(this);
        mCustomActionBar.setBackListener(this);
        mCustomActionBar.setMenuListener(this);
        mCustomActionBar.setCartViewVisible(true);
        // Seeds the badge from the cart service so it is correct before any cart event arrives.
        mCustomActionBar.setCartCount(CartManagerRunService.getInstance().getWareCount());

        ivScrollTop.setOnClickListener(v -> mScrollView.smoothScrollTo(0, 0));

        mScrollView.setScrollListener(new LoadMoreScrollView.ScrollListener() {

            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                // The threshold is twice the screen height: with a 1920 px screen, the button
                // appears once t reaches 3840. The listener fires on every scroll step, and
                // showGoTopButton ignores calls that repeat the current state.
                if (t < 2 * AndroidUtil.getScreenHeight(getContext())) {
                    showGoTopButton(false);
                } else {
                    showGoTopButton(true);
                }
            }

            @Override
            public void onUploadmore() {

            }

            @Override
            public void onDownRefresh() {

            }
        });
    }


    @Override
    public void onPageDidForwardToMe() {
        super.onPageDidForwardToMe();
        // Runs on every forward, and each successful response appends more views to
        // mContentLayout.
        requestSuitDetailData(sku);
    }

    @Override
    public View getActionBarView() {
        return mCustomActionBar;
    }

    @Override
    public void back() {
        backward();
    }

    /**
     * Appends one view per entry without removing earlier ones; a null or empty list adds nothing.
     * Only the first entry (i == 0) gets true as the second argument.
     */
    private void bindData(List<SuitDetailVo> suitDetailList) {
        if (suitDetailList != null && !suitDetailList.isEmpty()) {
            for (int i = 0; i < suitDetailList.size(); i++) {
                WareDetailSuitDetailItemView suitItemView = new WareDetailSuitDetailItemView(getContext());
                suitItemView.loadDefaultOverViewData(suitDetailList.get(i), i == 0, pageStoreId, this);
                mContentLayout.addView(suitItemView);
            }
        }
    }

    /**
     * 请求套装单品详情数据
     *
     * @param sku 商品ID
     */
    private void requestSuitDetailData(String sku) {
        // The body carries an empty first argument, the sku and the stored delivery latitude and
        // longitude, and is sent as JSON.
        ProductDetailParams productDetailParams = new ProductDetailParams("", sku, GAStorageHelper.getDeliveryLatitude(),
                GAStorageHelper.getDeliveryLongitude());
        HashMap<String, String> params = new HashMap<String, String>();
        // Store and vender ids are sent only as a pair; if either is empty, neither is added.
        if (!TextUtils.isEmpty(pageStoreId) && !TextUtils.isEmpty(pageVenderId)) {
            params.put("storeId", pageStoreId);
            params.put("venderId", pageVenderId);
        }
        RequestManager.getInstance().post(WareDetailApi.SuitDetail.URL, params, false, productDetailParams.toJsonString(), SuitDetailBean.class,
                new RequestListener<SuitDetailBean>() {
                    @Override
                    public void onLoading() {

                    }

                    @Override
                    public void onSuccess(SuitDetailBean data) {
                        // The loading dialog is dismissed on both success and error; null data
                        // leaves the content as it was.
                        dismissLoadingDialog();
                        if (data != null) {
                            bindData(data.suitDetailList);
                        }
                    }

                    @Override
                    public void onError(String errorType, String message) {
                        dismissLoadingDialog();
                    }
                });
    }


    /**
     * EventBus delivers to methods of this name on the main thread, so the UI can be touched
     * directly here.
     */
    public void onEventMainThread(CartActionEvent event) {
        //刷新购物车数字
        if (event.isActionChange()) {
            DMLog.i("DMPromotionSuitDetailPage", "Cart update event");
            // Dismissed for any change event, whatever its type.
            dismissLoadingDialog();
            // Types 1, 2 and 3 refresh the badge count, only type 1 also shows an "added to cart"
            // toast, and other types do nothing more.
            if (event.type == 1
                    || event.type == 2
                    || event.type == 3) {
                if (event.type == 1) {
                    ToastUtil.showSuccessToast(getContext(), "加入购物车成功", 0);
                }
                mCustomActionBar.setCartCount(CartManagerRunService.getInstance().getWareCount());
            }
        }
    }

    @Override
    public void clickMenuOne() {
        // Menu one opens the shopping-cart route.
        navigator.forward("app://DMShopcartPage");
    }

    @Override
    public void clickMenuTwo() {

    }

    @Override
    public void onPageDestroy() {
        super.onPageDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Last state passed to showGoTopButton, compared on entry so that repeated calls skip the
     * animation.
     */
    boolean isGoTopBtnShown = false;

    private void showGoTopButton(boolean show) {
        if (show == this.isGoTopBtnShown)
            return;
        this.isGoTopBtnShown = show;
        // Showing makes the view visible at once and grows it from 0 to 1 over 150 ms. Hiding
        // shrinks it from 1 to 0 and sets it GONE only after the animation's duration.
        GrowAnimation growInAnim2 = new GrowAnimation();
        growInAnim2.setDuration(150L);
        if (show) {
            growInAnim2.setKeyframes(new float[]{0f, 1f});
            ivScrollTop.setVisibility(View.VISIBLE);
        } else {
            growInAnim2.setKeyframes(new float[]{1f, 0f});
            // The Handler binds to the calling thread's looper, here the main thread of the scroll
            // callback.
            Handler handler = new Handler();
            handler.postDelayed(() -> {
                // Re-checked after the delay, so a show that arrives within those 150 ms keeps the
                // button visible.
                if (!isGoTopBtnShown) {
                    ivScrollTop.setVisibility(View.GONE);
                }
            }, growInAnim2.getDuration());
        }
        growInAnim2.animateView(ivScrollTop);
    }

    public View magicImage;
    public View magicTitle;
    public View magicPrice;

    @Override
    public Map<String, Object> magicMoveSet() {
        // Keys image, title and price map to whatever the three public fields reference at call
        // time, null included.
        Map<String, Object> items = new HashMap<String, Object>();
        items.put("image", magicImage);
        items.put("title", magicTitle);
        items.put("price", magicPrice);
        return items;
    }
}
