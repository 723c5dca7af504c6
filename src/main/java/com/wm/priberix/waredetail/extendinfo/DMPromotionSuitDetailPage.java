/*
 * Page that lists the items of a promotional suit. onPageInit registers for EventBus cart events,
 * wires the action bar, and sets up the scroll-to-top button, which shows only after scrolling two
 * screen heights. Each time the page is forwarded to, it posts a suit detail request for `sku`.
 * The request carries the saved address coordinates and, when both are known, store and vender
 * headers. On success it adds one item view per returned entry. Cart events refresh the action
 * bar's cart count. onPageDestroy unregisters from EventBus.
 */
package com.wm.priberix.waredetail.extendinfo;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.priberix.address.po.AddrBean;
import com.priberix.address.preference.Addr;
import com.priberix.framework.BasePage;
import com.priberix.framework.network.RequestManager;
import com.priberix.framework.network.listener.RequestListener;
import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.DMLog;
import com.priberix.framework.utils.ToastUtil;
import com.priberix.framework.views.CustomActionBar;
import com.priberix.garouter.animation.GrowAnimation;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.priberix.waredetailapi.extendinfo.SuitDetailBean;
import com.priberix.waredetailapi.extendinfo.SuitDetailVo;
import com.wm.priberix.business.event.CartCountEvent;
import com.wm.priberix.business.event.CartUpdateEvent;
import com.wm.priberix.business.http.api.ApiEndpoints;
import com.wm.priberix.util.http.param.ProductDetailParams;
import com.wm.priberix.pages.shopcart.CartManager;
import com.wm.priberix.waredetail.recommand.WareDetailSuitDetailItemView;
import com.wm.priberix.waredetail.view.LoadMoreScrollView;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 查看特价套装更多商品详情
 */
public class DMPromotionSuitDetailPage extends BasePage implements CustomActionBar.BackListener,
        CustomActionBar.MenuListener {
    private CustomActionBar mCustomActionBar;
    private View ivScrollTop;
    private LoadMoreScrollView mScrollView;

    private LinearLayout mContentLayout;
    private String sku;
    /**
     * Tracks the state last requested for the go-top button, so repeated scroll callbacks start no
     * new animation.
     */
    boolean isGoTopBtnShown = false;

    /**
     * Views exposed for the page transition through magicMoveSet.
     */
    public View magicImage;
    public View magicTitle;
    public View magicPrice;

    public DMPromotionSuitDetailPage(Context context) {
        super(context);
    }

    @Override
    public void onPageInit() {
        super.onPageInit();

        // Registered here and unregistered in onPageDestroy; the onEventMainThread methods only
        // receive events between the two.
        EventBus.getDefault().register(this);

        mCustomActionBar.setBackListener(this);
        mCustomActionBar.setMenuListener(this);

        mCustomActionBar.setCartViewVisible(true);
        mCustomActionBar.setCartCount(CartManager.getInstance(getContext()).getWareCount());

        ivScrollTop.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                mScrollView.smoothScrollTo(0, 0);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        mScrollView.setScrollListener(new LoadMoreScrollView.ScrollListener() {
            public void onScrollChanged2(int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // For a 1920-pixel screen the button appears once scrollY reaches 3840.
                if (scrollY < 2 * AndroidUtil.getScreenHeight(getContext())) {
                    showGoTopButton(false);
                } else {
                    showGoTopButton(true);
                }
            }

            @Override
            public void onReachTop() {

            }

            @Override
            public void onReachBottom() {

            }
        });
    }

    @Override
    public void onPageDidForwardToMe() {
        super.onPageDidForwardToMe();
        // Runs on every forward to this page, not only the first, so the request is repeated each
        // time.
        requestSuitDetailData(sku);
    }

    public View getActionBarView() {
        return mCustomActionBar;
    }

    @Override
    public void back() {
        backward();
    }

    /**
     * 绑定套装详情Item视图
     *
     * @param list
     */
    private void bindData(List<SuitDetailVo> list) {
        if (list == null || list.isEmpty()) {
            return;
        } else {
            for (int i = 0; i < list.size(); i++) {
                WareDetailSuitDetailItemView suitItemView = new WareDetailSuitDetailItemView(getContext());
                suitItemView.bind(list.get(i), i == 0, pageStoreId, this);
                mContentLayout.addView(suitItemView);
            }
        }
    }
    /**
     * 请求套装详情数据
     *
     * @param skuId
     */
    private void requestSuitDetailData(String skuId) {
        // Without a saved address, latitude and longitude are sent as 0.
        AddrBean mAddr = Addr.getInstance().mAddr;

        ProductDetailParams params = new ProductDetailParams("",
                skuId,
                mAddr == null ? 0 : mAddr.latitude,
                mAddr == null ? 0 : mAddr.longitude);

        Map<String, String> header = new HashMap<>();
        // The store and vender headers are sent together or not at all.
        if (!TextUtils.isEmpty(pageStoreId) && !TextUtils.isEmpty(pageVenderId)) {
            header.put("storeId", pageStoreId);
            header.put("venderId", pageVenderId);
        }

        RequestManager.getInstance().post(ApiEndpoints.SuitPromotionUrls.suitPromotionDetailUrl,
                header, false, params.toJsonString(),
                SuitDetailBean.class, new RequestListener<SuitDetailBean>() {
                    @Override
                    public void onLoading() {

                    }

                    @Override
                    public void onSuccess(SuitDetailBean data) {
                        dismissLoadingDialog();
                        // A null response body is ignored after the loading dialog is dismissed.
                        if (data != null) {
                            bindData(data.suitDetailList);
                        }
                    }

                    @Override
                    public void onError(String code, String errorMsg) {
                        dismissLoadingDialog();
                    }
                });

    }

    /**
     * EventBus calls methods with this name on the main thread. After an add, this shows a success
     * toast and then refreshes the cart count.
     */
    public void onEventMainThread(CartUpdateEvent event) {
        DMLog.i("DMPromotionSuitDetailPage", "Cart update event");

        dismissLoadingDialog();
        if (event.type == CartUpdateEvent.TYPE_ADD) {
            ToastUtil.showSuccessToast(getContext(), "加入购物车成功", 0);
        }
        mCustomActionBar.setCartCount(CartManager.getInstance(getContext()).getWareCount());
    }

    public void onEventMainThread(CartCountEvent event) {
        int cartCount = CartManager.getInstance(getContext()).getWareCount();
        DMLog.i("DMPromotionSuitDetailPage", "CartCountEvent, ware count: " + cartCount);
        mCustomActionBar.setCartCount(cartCount);
    }

    @Override
    public void clickMenuOne() {
        // The first menu action opens the shopping cart page by its route.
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
     * 显示或隐藏回到顶部按钮
     *
     * @param isShow
     */
    private void showGoTopButton(boolean isShow) {
        if (isShow == isGoTopBtnShown) {
            return;
        }
        isGoTopBtnShown = isShow;

        GrowAnimation growAnimation = new GrowAnimation();
        growAnimation.setDuration(150);
        if (isShow) {
            growAnimation.setKeyframes(new float[]{0, 1.0f});
            ivScrollTop.setVisibility(View.VISIBLE);
        } else {
            growAnimation.setKeyframes(new float[]{1.0f, 0});
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isGoTopBtnShown) {
                        ivScrollTop.setVisibility(View.GONE);
                    }
                }
            }, growAnimation.getDuration());
        }
        growAnimation.animateView(ivScrollTop);
    }

    @Override
    public Map<String, Object> magicMoveSet() {
        // Keys are fixed names paired with whatever the public magic fields currently reference.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("image", magicImage);
        map.put("title", magicTitle);
        map.put("price", magicPrice);
        return map;
    }
}
