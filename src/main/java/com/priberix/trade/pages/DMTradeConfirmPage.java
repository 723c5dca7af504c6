/*
 * Runs the order confirmation page: it acts as its own IContact, so the presenter mPresent sends
 * loaded trade data back through the onRender callbacks, which store the current TradeVO and fill
 * the list, the submit bar and the address label. Loading uses the TradeInfoFirstEnterParams built
 * in startParseArgs. startLoadInfo and onReLoadTradeInfo pass whatever that field holds, so it
 * must be built first. Scrolling drives the action bar's fade and a sticky address line.
 * Submitting, whether from a click or a refresh event, sends the current VO's requestData, which
 * onCoverRequestData may replace. EventBus refresh events reload or resubmit through the same
 * presenter.
 */
package com.priberix.trade.pages;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.priberix.framework.module.MainRunService;
import com.priberix.framework.module.StoreBusinessRunService;
import com.priberix.framework.preference.GAStorageHelper;
import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.CommonTextUtils;
import com.priberix.framework.utils.DMLog;
import com.priberix.framework.utils.StringUtil;
import com.priberix.framework.utils.ToastUtil;
import com.priberix.framework.views.CustomActionBar;
import com.priberix.garouter.navigator.GANavigator;
import com.priberix.trade.R;
import com.priberix.trade.adapter.TradeGroupAdapter;
import com.priberix.trade.adapter.TradeLinearItemDecoration;
import com.priberix.trade.base.DMTradeBaseConfirmPage;
import com.priberix.trade.business.CartManager;
import com.priberix.trade.cache.TradeMemoryCache;
import com.priberix.trade.dialog.trade.TradeComInfoDialog;
import com.priberix.trade.event.TradeRefreshEvent;
import com.priberix.trade.listener.IContact;
import com.priberix.trade.listener.TradeProtocolListener;
import com.priberix.trade.netmodule.TradeInfoFirstEnterParams;
import com.priberix.trade.task.TradeParseTask;
import com.priberix.trade.utils.TradeProtocolUtils;
import com.priberix.trade.views.trade.TradeSubmitView;
import com.priberix.trade.vo.TradeVO;
import com.priberix.trade.vo.dupdata.AddressVO;
import com.priberix.trade.vo.groupsdata.BaseSelectVO;
import com.priberix.trade.vo.groupsdata.GroupsVO;
import com.priberix.trade.vo.groupsdata.TradeActionProtocolModel;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.util.List;

public class DMTradeConfirmPage extends DMTradeBaseConfirmPage implements IContact {

    /**
     * Log tag; it is used only by the destroy log call.
     */
    private static final String TAG = DMTradeConfirmPage.class.getSimpleName();

    private RecyclerView mRecyclerView;
    private TradeGroupAdapter mAdapter;
    private TradeComInfoDialog mTradeCommonInfoDialog;
    private TradeSubmitView mSubmitView;

    private String storeBusiness;
    private String tradeType;
    private String tramodueId;
    private RelativeLayout mRootView;
    private TextView mYellowAddress;
    private int mCustomActionBarHeight;
    private CustomActionBar mCustomActionBar;
    private TradeInfoFirstEnterParams tradeInfoFirstEnterParams;
    /**
     * Set only by the scroll-state callback. When true, handYellowAddressAlpha forces the address
     * label fully visible.
     */
    private boolean isScrollBottom = false;

    @Override
    public void onPageInit() {
        // greenrobot EventBus throws if the same subscriber is registered twice, so registration
        // is guarded for repeated init calls.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        super.onPageInit();
    }

    public DMTradeConfirmPage(Context context) {
        super(context);
    }

    /**
     * Current trade data, assigned only in onRenderRecyclerView. It is null until the first
     * render, and the scroll, submit, resubmit and request-data callbacks return early while it is
     * null.
     */
    private TradeVO mTradeVO;

    @Override
    protected void init() {
        // The bar height read here sizes both the transparent list header and the fade range in
        // handYellowAddressAlpha.
        mCustomActionBarHeight = mCustomActionBar.getHeight();
        mPresent.buriyPointPV(extraParams);

        mCustomActionBar.setBackListener(new CustomActionBar.BackListener() {
            @Override
            public void back() {
                // Clearing isFront before going back stops a later protocol dialog from being
                // shown on this page.
                isFront=false;
                backward();
            }
        });

        mAdapter = new TradeGroupAdapter(getContext(), this, mPresent);
        // A transparent header as tall as the action bar, so the first real item starts below the
        // overlaying bar.
        View view = new View(getContext());
        view.setBackgroundColor(getPageContext().getResources().getColor(R.color.transparent));
        view.setLayoutParams(new RecyclerView.LayoutParams(-1, mCustomActionBarHeight));
        mAdapter.addHeader(view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(),
                LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        int righAndLeftMargin = 10;
        mRecyclerView.addItemDecoration(new TradeLinearItemDecoration(getContext(),
                LinearLayoutManager.VERTICAL, 0, righAndLeftMargin));
        mRecyclerView.setAdapter(mAdapter);
        mSubmitView.setOnSubmitClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                submitClick();
                NBSActionInstrumentation.onClickEventExit();
            }
        });


        // The address fade runs over 20dp of scroll. At a density of 3 that is 60px.
        final int thresholdHeight = AndroidUtil.dp2px(getContext(), 20);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // This is updated only when the scroll state changes. It is true when the list
                // can no longer scroll toward its bottom, that is, when it is at the very bottom.
                isScrollBottom = !recyclerView.canScrollVertically(1);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                handYellowAddressAlpha(linearLayoutManager, thresholdHeight);
            }
        });
    }

    /**
     * Updates the action bar colour and title and the address label from the scroll position. At
     * index 0 the header is still visible and the bar's alpha grows with the scroll. Past it the
     * bar is opaque, and the address may replace the title. It does nothing until trade data has
     * been rendered.
     */
    private void handYellowAddressAlpha(LinearLayoutManager linearLayoutManager, int thresholdHeight) {
        if (mTradeVO == null) {
            return;
        }
        int firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
        //头部是渐变逻辑
        if (firstVisibleItemPosition == 0) {
            View childAt = mRecyclerView.getChildAt(0);
            if (childAt != null) {
                // A negative top means the child has slid up under the bar, so moveY is the
                // scrolled distance in pixels.
                int moveY = -childAt.getTop();
                // Worked example with a bar height of 100: at moveY 45 the alpha is (int)(255 *
                // 0.45) = 114. From moveY 90 onward the bar is drawn fully opaque instead.
                if (moveY < mCustomActionBarHeight - 10) {
                    mCustomActionBar.setBackgroundColor(Color.argb((int) (255 * (moveY / (float) mCustomActionBarHeight)), Integer.valueOf("ff", 16)
                            .intValue(), Integer.valueOf("68", 16).intValue(), Integer.valueOf(
                            "0a",
                            16).intValue()));
                } else {
                    mCustomActionBar.setBackgroundColor(Color.argb(255, Integer.valueOf("ff", 16)
                            .intValue(), Integer.valueOf("68", 16).intValue(), Integer.valueOf(
                            "0a",
                            16).intValue()));
                }
            }
            // The address label is hidden while the header is visible, whatever the alpha.
            mYellowAddress.setVisibility(View.GONE);
            mCustomActionBar.setTitle("订单确认");
        } else {
            mCustomActionBar.setBackgroundColor(Color.argb(255, Integer.valueOf("ff", 16)
                    .intValue(), Integer.valueOf("68", 16).intValue(), Integer.valueOf(
                    "0a",
                    16).intValue()));
            mYellowAddress.setVisibility(View.GONE);
            mCustomActionBar.setTitle("订单确认");
            boolean isEnableShowAddress = true;
            if (firstVisibleItemPosition > 1) { //如果条目大于1，代表地址隐藏了，可以展示地址
                isEnableShowAddress = true;
            } else if (firstVisibleItemPosition == 1) { //条目等于1，则代表第一个条目可能还未完全滑入
                View childAt = mRecyclerView.getChildAt(0);
                if (childAt != null) {
                    int moveY = -childAt.getTop();
                    if (moveY < thresholdHeight) {
                        // Example with a threshold of 60px: at moveY 30 the alpha is 0.5, and from
                        // 60px on it stays at 1.
                        float change = (float) moveY / thresholdHeight;
                        mYellowAddress.setAlpha(change);
                    } else {
                        mYellowAddress.setAlpha(1);
                    }
                    isEnableShowAddress = true;
                } else {
                    isEnableShowAddress = false;
                }
            } else {
                isEnableShowAddress = false;
            }
            // The title switches to the address only when an address exists and the position
            // allows it. Otherwise it keeps the fixed title set above.
            String address = findAddress(mTradeVO);
            if (!StringUtil.isEmpty(address)) {
                if (isEnableShowAddress) {
                    mCustomActionBar.setTitle(address);
                    mYellowAddress.setVisibility(View.VISIBLE);
                }
                // When the list has reached the bottom, the address is forced fully visible,
                // overriding the fade applied above.
                if (isScrollBottom) {
                    mYellowAddress.setVisibility(View.VISIBLE);
                    //底部显示，直接设置不用变量
                    mYellowAddress.setAlpha(1);
                }
            }
        }
    }

    @Override
    protected void startParseArgs() {
        //保存tradeType新的参数
        mPresent.saveTradeType();
        // Captures the delivery address id, coordinates, snippet and ad code stored in
        // GAStorageHelper at this moment. Later reloads reuse these values and do not read storage
        // again.
        tradeInfoFirstEnterParams = new TradeInfoFirstEnterParams(tramodueId,
                storeBusiness,
                GAStorageHelper.getDeliveryAddressId(),
                GAStorageHelper.getDeliveryLatitude(),
                GAStorageHelper.getDeliveryLongitude(),
                GAStorageHelper.getDeliverySnippet(),
                GAStorageHelper.getDeliveryAdCode());
    }

    @Override
    protected void startLoadInfo() {
        mPresent.loadTradeInfoReq(tradeInfoFirstEnterParams, mTradeVO);
    }

    /**
     * greenrobot EventBus calls this on the main thread because of the method name. The first flag
     * that matches decides the action. A coupon refresh changes nothing here.
     */
    public void onEventMainThread(TradeRefreshEvent tradeEvent) {
        if (tradeEvent == null) {
            return;
        }
        if (tradeEvent.isInfoRefresh()) {
            onReLoadTradeInfo();
        } else if (tradeEvent.isSubmitRefresh()) {
            onReloadTradeSubmit();
        } else if (tradeEvent.isCheckCouponRefresh()) {
            // 此页面不处理优惠券刷新
        }
    }

    @Override
    public void onReLoadTradeInfo() {
        mPresent.loadTradeInfoReq(tradeInfoFirstEnterParams, mTradeVO);
    }

    @Override
    public void onReloadTradeSubmit() {
        // Resubmitting needs loaded data. Without it the event is dropped.
        if (mTradeVO != null) {
            mPresent.submitTradeReq(mTradeVO.requestData);
        }
    }

    @Override
    public void onToForwordPay(String sucPaySuccessProtocol) {
        if (TextUtils.isEmpty(sucPaySuccessProtocol)) {
            return;
        }
        // Navigation happens before the cart refresh. When the store business is not in online
        // mode, the cart is fetched again with getCart(false).
        MainRunService.getInstance().goWithClearPush("forward", sucPaySuccessProtocol);
        if (!StoreBusinessRunService.getInstance().isOnlineMode()) { //自提在离线模式下逻辑
            CartManager.getInstance().getCart(false);
        }
    }

    @Override
    public void onHandlerSubmitError(String errorCode, String errorMsg) {
        ToastUtil.showNormalToast(getPageContext(), errorMsg, Toast.LENGTH_SHORT);
    }

    @Override
    public String getStoreBusinessArg() {
        return storeBusiness;
    }

    @Override
    public String getTradeType() {
        return tradeType;
    }

    @Override
    public void onShowTradeLoadingDialog() {
        showLoadingDialog();
    }

    @Override
    public void onHideTradeLoadingDialog() {
        dismissLoadingDialog();
    }

    /**
     * Stores the VO first so that the scroll and submit handlers see the same data the adapter now
     * shows.
     */
    @Override
    public void onRenderRecyclerView(TradeVO vo) {
        mTradeVO = vo;
        mAdapter.notifGroupDataChanged(vo);
    }

    @Override
    public void onRenderYellowAddress(TradeVO vo) {
        // The page background is replaced every time this is called. The address text is only
        // updated when an address exists, so an empty address leaves the earlier text in place.
        mRootView.setBackground(getPageContext().getResources().getDrawable(R.drawable.trade_order_confirm_bg));
        String address = findAddress(vo);
        if (!TextUtils.isEmpty(address)) {
            CommonTextUtils.setText(mYellowAddress, "收货地址: " + address);

        }
    }

    /**
     * Returns the current full address. It returns null for a null VO, a missing address or
     * current address object, or an empty string.
     */
    private String findAddress(TradeVO vo) { //通过vo去寻找地址
        if (vo == null) {
            return null;
        }
        AddressVO addressVO = vo.getAddressVO();
        if (addressVO != null && addressVO.currentAddr != null
                && !TextUtils.isEmpty(addressVO.currentAddr.currentFullAddress)) {
            return addressVO.currentAddr.currentFullAddress;
        }
        return null;
    }

    @Override
    public void onRenderSubmitView(TradeVO vo) {
        mSubmitView.setData(vo);
    }

    @Override
    public void onProcessSuccessAction(String actionProtocol) {
        if (TextUtils.isEmpty(actionProtocol)) {
            return;
        }
        TradeProtocolUtils.processActionProtocol(actionProtocol, new TradeProtocolListener() {
            @Override
            public void onShowTraProtocolDialog(TradeActionProtocolModel protocol) {
                if (protocol == null) {
                    return;
                }
                // Only one info dialog is kept: any dialog that is showing is dismissed before the
                // field is replaced.
                if (mTradeCommonInfoDialog != null && mTradeCommonInfoDialog.isShowing()) {
                    mTradeCommonInfoDialog.dismiss();
                }
                mTradeCommonInfoDialog = new TradeComInfoDialog(getPageContext());
                // Without event data or a data key, the dialog gets no group list and shows only
                // the protocol model.
                if (mTradeVO == null || mTradeVO.eventData == null || TextUtils.isEmpty(protocol.dataKey)) {
                    mTradeCommonInfoDialog.setData(null, protocol);
                    if (isFront) {
                        mTradeCommonInfoDialog.meShow();
                    }
                    return;
                } else {
                    Type groupsTypeToken = new TypeToken<List<GroupsVO>>() {
                    }.getType();
                    // Parses the JSON under protocol.dataKey in eventData as a list of GroupsVO.
                    // If parsing yields null, the new dialog is created but never shown.
                    List<GroupsVO> parse = TradeParseTask.getInstance().parse(
                            new TradeParseTask.ParseBuild<List<GroupsVO>>()
                                    .setJsonObject(mTradeVO.eventData).setKey(protocol.dataKey).setTypeToken(groupsTypeToken));
                    if (parse == null) {
                        return;
                    }
                    mTradeCommonInfoDialog.setData(parse, protocol);
                    // The dialog is only shown while the page is in front. Otherwise it is built
                    // and filled but stays hidden.
                    if (isFront) {
                        mTradeCommonInfoDialog.meShow();
                    }
                }
            }

            @Override
            public void onForwordPage(String url) {
                GANavigator.getInstance().forward(url);
            }

            @Override
            public void onShowPickerDialog(BaseSelectVO baseSelectVO) {

            }
        });
    }

    @Override
    public void onHandlerLoadInfoError(String errorCode, String errorMsg) {
        ToastUtil.showNormalToast(getPageContext(), errorMsg, Toast.LENGTH_SHORT);
    }

    /**
     * The checks run in order, and the first failure shows a toast and stops: a click that
     * isFastClick(1000) reports as repeated, data not yet loaded, then an address still being
     * edited in the list.
     */
    private void submitClick() {
        if (AndroidUtil.isFastClick(1000)) {
            ToastUtil.showNormalToast(getContext(), "请勿重复操作呦", Toast.LENGTH_SHORT);
            return;
        }
        if (mTradeVO == null) {
            ToastUtil.showNormalToast(getContext(), "页面未加载完,请稍后重试", Toast.LENGTH_SHORT);
            return;
        }

        if (mAdapter != null && mAdapter.isAddressEditing()) { //地址还处于编辑中
            ToastUtil.showNormalToast(getContext(), "地址还未保存!", Toast.LENGTH_SHORT);
            return;
        }
        // When the HiTao check intercepts, nothing is submitted. A true flag is stored in
        // TradeMemoryCache under its key and the list is re-rendered with the same VO.
        if (TradeParseTask.getInstance().isInterceptHiTao(getPageContext(), mTradeVO)) { //用海淘交易
            TradeMemoryCache.storeLargeObject(
                    "TRADE_KEY_HAS_HI_TAO", true);
            mAdapter.notifGroupDataChanged(mTradeVO);
            return;
        }
        mPresent.submitTradeReq(mTradeVO.requestData);
    }


    @Override
    public void onCoverRequestData(JsonElement newRequestData) {
        if (newRequestData == null) {
            return;
        }
        if (mTradeVO == null) {
            return;
        }
        if (newRequestData instanceof JsonObject) {
            mTradeVO.requestData = (JsonObject) newRequestData;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result for request code 4099 reaches the presenter. The presenter gets the
        // adapter and this page with the returned intent.
        if (resultCode == Activity.RESULT_OK && requestCode == 4099) {
            mPresent.processUserPhone(data, mAdapter, this);
        }
    }

    @Override
    protected IContact attachPresent() {
        return this;
    }

    @Override
    public View getActionBarView() {
        return null;
    }

    @Override
    public void onDebugTest(TradeVO tradeVO) {

    }

    @Override
    public void onReloadTradeCheckCoupon() {

    }


    @Override
    public Context getPageContext() {
        return getContext();
    }

    @Override
    public void onPageDestroy() {
        super.onPageDestroy();
        DMLog.e(TAG, "onPageDestroy()");
        EventBus.getDefault().unregister(this);
        if (mPresent != null) {
            mPresent.destory();
        }

        if (mTradeCommonInfoDialog != null && mTradeCommonInfoDialog.isShowing()) {
            mTradeCommonInfoDialog.dismiss();
        }
    }
}
