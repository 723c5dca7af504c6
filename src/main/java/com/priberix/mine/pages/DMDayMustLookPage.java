/*
 * Shows a daily deck of product cards fetched from the server and lets the user swipe through
 * them, adding the top card to the cart when it leaves in direction 1. onPageInit wires the action
 * bar, card panel, guide mask and retry button, and onPageDidForwardToMe starts the request. A
 * successful non-empty response is rotated by the position stored in shared preferences before it
 * reaches the card adapter. Each card shown writes its position back, so the next load resumes
 * there. The action bar's cart count is refreshed at init, on each show, and by EventBus cart
 * events while this page is on top.
 */
package com.priberix.mine.pages;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.priberix.framework.BasePage;
import com.priberix.framework.constants.EmptyStatus;
import com.priberix.framework.module.CartManagerRunService;
import com.priberix.framework.module.event.CartActionEvent;
import com.priberix.framework.network.RequestManager;
import com.priberix.framework.network.listener.RequestListener;
import com.priberix.framework.preference.SharedPrefsHelper;
import com.priberix.framework.utils.StringUtil;
import com.priberix.framework.utils.ToastUtil;
import com.priberix.framework.views.CustomActionBar;
import com.priberix.garouter.animation.DropBoxAnimation;
import com.priberix.garouter.animation.KeyframeAnimation;
import com.priberix.garouter.navigator.GANavigator;
import com.priberix.mine.R;
import com.priberix.mine.constant.ApiData;
import com.wm.priberix.business.dto.my.WareInfoVOBean;
import com.wm.priberix.views.my.cardslidepanel.CardItemView;
import com.wm.priberix.views.my.cardslidepanel.CardSlidePanel;
import com.priberix.mine.view.specialfloor.dailycheck.SimpleCardAdapter;
import com.wm.priberix.business.dto.my.FloorInfo;
import com.priberix.ui.widget.GAEmptyView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 天天必看单页面
 */
public class DMDayMustLookPage extends BasePage implements CardSlidePanel.CardSwitchListener {

    /**
     * Indicator text as the current position over the total, for example "3/4".
     */
    private static final String INDICATOR_FORMTTER = "%d/%d";
    private static final String IS_SHOW_GUIDE_MASK = "daymustlook_is_show_guide_mask";
    /**
     * Shared-preferences key for the last shown card's position in the server's original order.
     * sortByLastIndex reads it and every indicator update rewrites it.
     */
    public static final String LAST_MUST_LOOK_INDEX = "last_must_look_index";
    /**
     * Number of items the current list was rotated by at load. setCardIndicator adds it to a card
     * index to recover the position in the original order.
     */
    private int lastIndex;
    private GAEmptyView mEmptyView;
    private View contentRL;
    private TextView tvSolarCalendar, tvLunarCalendar, tvPicIndicator;
    private CardSlidePanel cardSlidePanel;
    private View flGuideMask;
    private ImageView confirmIV;
    private ImageView cancelIV;

    private SimpleCardAdapter cardAdapter;
    /**
     * List passed to the adapter by updateUIByResponse. It is null until the first non-empty
     * response arrives.
     */
    private List<WareInfoVOBean> wareList;
    private Context context;
    private CustomActionBar customActionBar;

    public DMDayMustLookPage(Context context) {
        super(context);
        this.context = context;
    }

    public static void forwardToMe() {
        GANavigator.getInstance().forward("app://DMDayMustLookPage");
    }

    /**
     * 设置actionbar view
     *
     * @return 页面的actionbar
     */
    @Override
    public View getActionBarView() {
        return customActionBar;
    }

    @Override
    public void onPageInit() {
        super.onPageInit();
        // Paired with unregister in onPageDestroy. The page receives CartActionEvent through
        // onEventMainThread.
        EventBus.getDefault().register(this);
        setStatusBarDarkValue(false);
        // init action bar
        customActionBar.setBackListener(new CustomActionBar.BackListener() {
            @Override
            public void back() {
                DMDayMustLookPage.this.backward();
            }
        });
        customActionBar.getIconMenuOne().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                DMDayMustLookPage.this.forward("app://DMShopcartPage");
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // Initial badge value. Later changes arrive through onPageDidShown or cart events.
        customActionBar.setCartCount(CartManagerRunService.getInstance().getWareCount());
        // card slide panel
        cardSlidePanel.setCardSwitchListener(this);
        cardAdapter = new SimpleCardAdapter(context, cardSlidePanel);
        cardSlidePanel.setAdapter(cardAdapter);
        flGuideMask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                flGuideMask.setVisibility(View.GONE);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // The retry button is shown only in the LOAD_FAILED state. Pressing it repeats the whole
        // request, including the loading state.
        mEmptyView.setRefreshButtonClickLinstener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                getDataFromServer();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    @Override
    public void onPageDidShown() {
        super.onPageDidShown();
        // Cart events update the badge only while this page is on top, so the count is read again
        // whenever the page becomes visible, for example after returning from the cart page.
        customActionBar.setCartCount(CartManagerRunService.getInstance().getWareCount());
    }

    @Override
    public void onPageDidForwardToMe() {
        super.onPageDidForwardToMe();
        // Data is loaded on each forward to this page rather than once in onPageInit.
        getDataFromServer();
    }

    @Override
    public void onPageDestroy() {
        super.onPageDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 访问server
     */
    private void getDataFromServer() {
        // Posts with no parameters and asks for a FloorInfo response. The callbacks move the empty
        // view between the loading, empty, success and failed states.
        RequestManager.getInstance().post(ApiData.GetUserCenterInfo.DAILY_WATCH_URL, null, FloorInfo.class, new RequestListener<FloorInfo>() {
            @Override
            public void onLoading() {
                setEmptyViewState(EmptyStatus.LOADING);
            }

            @Override
            public void onSuccess(FloorInfo response) {
                // A null response, a missing list or zero items all show the empty state and leave
                // the content area hidden.
                if (response == null || response.wareList == null || response.wareList.size() <= 0) {
                    setEmptyViewState(EmptyStatus.EMPTY);
                } else {
                    // The guide mask is decided first, then the empty view is hidden and the
                    // content shown. The list is rotated before the adapter sees it, so the first
                    // card displayed is the one last viewed.
                    showGuideMaskIfNeeded();
                    setEmptyViewState(EmptyStatus.LOAD_SUCCESS);
                    contentRL.setVisibility(View.VISIBLE);
                    sortByLastIndex(response);
                    updateUIByResponse(response);
                }
            }

            @Override
            public void onError(String errorCode, String msg) {
                // On failure the server message is shown as a toast and the page switches to the
                // retry state.
                ToastUtil.showNormalToast(context, msg, Toast.LENGTH_SHORT);
                setEmptyViewState(EmptyStatus.LOAD_FAILED);
            }
        });
    }

    /**
     * 按照上次浏览的位置重新排序
     */
    private void sortByLastIndex(FloorInfo response) {
        // Rotates the list in place so the stored position becomes index 0, keeping all items.
        // Example: a stored 2 with [A,B,C,D] moves the head twice, giving [C,D,A,B] with lastIndex
        // 2.
        lastIndex = SharedPrefsHelper.getValueInt(LAST_MUST_LOOK_INDEX, 0);
        // A stored position past the end, such as 5 with four items, resets the offset to 0 and
        // leaves the order unchanged.
        if (lastIndex >= response.wareList.size()) {
            lastIndex = 0;
            return;
        }
        for (int i = 0; i < lastIndex; ++i) {
            WareInfoVOBean first = response.wareList.get(0);
            response.wareList.remove(0);
            response.wareList.add(first);
        }
    }

    /**
     * 设置空页面显示状态
     *
     * @param status 当前页面的状态
     */
    private void setEmptyViewState(EmptyStatus status) {
        // Made visible first so every branch starts from a shown view. Only LOAD_SUCCESS hides it
        // again.
        mEmptyView.setVisibility(View.VISIBLE);
        switch (status) {
            case LOADING:
                mEmptyView.showProgress();
                break;
            case LOAD_SUCCESS:
                mEmptyView.hideProgress();
                mEmptyView.setVisibility(View.GONE);
                break;
            // Empty data shows a not-found image and hides the retry button, so the user has no
            // retry from this state.
            case EMPTY:
                mEmptyView.setVisibility(View.VISIBLE);
                mEmptyView.hideProgress();
                mEmptyView.setImage(R.drawable.common_ic_empty_not_find_relatived_ware);
                mEmptyView.setButtonVisible(View.GONE);
                mEmptyView.setContent(getContext().getString(R.string.category_empty_null_tip));
                mEmptyView.setSubContent("");
                break;
            // A network failure shows the error image and a visible retry button, whose click is
            // wired in onPageInit.
            case LOAD_FAILED:
                mEmptyView.setVisibility(View.VISIBLE);
                mEmptyView.hideProgress();
                mEmptyView.setImage(R.drawable.common_ic_empty_network_error);
                mEmptyView.getSubContentView().setVisibility(View.GONE);
                mEmptyView.setContent(getResources().getString(R.string.network_error_retry));
                mEmptyView.setButtonVisible(View.VISIBLE);
                mEmptyView.setPbText(getResources().getString(R.string.net_work_try));
                break;
        }
    }

    /**
     * 显示引导信息
     */
    private void showGuideMaskIfNeeded() {
        // The flag is stored before the mask appears, so the mask shows on the first successful
        // load only. Tapping the mask hides it.
        boolean isShow = SharedPrefsHelper.getValueBoolean(IS_SHOW_GUIDE_MASK);
        if (isShow) {
            return;
        }
        SharedPrefsHelper.setKeyValue(IS_SHOW_GUIDE_MASK, true);
        flGuideMask.setVisibility(View.VISIBLE);
    }

    /**
     * 更新UI展示
     *
     * @param response 现有response信息
     */
    private void updateUIByResponse(FloorInfo response) {
        String mainTitle = response.mainTitle;
        // An empty title keeps whatever title the action bar already has.
        if (!StringUtil.isEmpty(mainTitle)) {
            customActionBar.setTitle(mainTitle);
        }
        tvSolarCalendar.setText(response.solarCalendar);
        tvLunarCalendar.setText(response.lunarCalendar);
        wareList = response.wareList;
        cardAdapter.setData(wareList);
        cardAdapter.notifyDataSetChanged();
        // Index 0 is the first card of the rotated list, so the indicator starts at the stored
        // position.
        setCardIndicator(0);
    }

    /**
     * 更新卡片指示器
     *
     * @param index 当前指向卡片索引
     */
    private void setCardIndicator(int index) {
        // Maps the rotated-list index back to the original order and makes it one-based. Example
        // with lastIndex 2 and four items: index 0 gives "3/4", index 1 gives "4/4", and index 2
        // wraps to (2+2)%4=0, giving "1/4".
        index = (index + lastIndex) % wareList.size();
        index++;
        if (wareList != null && wareList.size() > 0)
            tvPicIndicator.setText(String.format(INDICATOR_FORMTTER, index, wareList.size()));
        // Stores the zero-based original-order position, so the next load rotates to this card.
        SharedPrefsHelper.setKeyValue(LAST_MUST_LOOK_INDEX, index - 1);
    }

    /**
     * 卡片显示
     *
     * @param index 当前卡片索引
     */
    @Override
    public void onShow(int index) {
        setCardIndicator(index);
    }

    /**
     * 卡片消失
     *
     * @param index    当前消失卡片索引
     * @param transfer 卡片方向
     */
    @Override
    public void onCardVanish(int index, int transfer) {
        // Direction 1 is treated as confirm: the cart icon bounces, the card's ware is sent to the
        // cart and the confirm button pulses. Any other direction only pulses the cancel button.
        if (transfer == 1) {
            DropBoxAnimation.startBoxSpringAnimation(customActionBar.getIconMenuOne());
            WareInfoVOBean wareItem = (WareInfoVOBean) cardAdapter.getItem(index);
            if (wareItem != null) {
                String skuId = wareItem.skuId;
                String storeId = wareItem.storeId;
                // The add-to-cart request is sent only when both the store id and the sku id are
                // present. The animations run either way.
                if (!StringUtil.isEmpty(storeId) && !StringUtil.isEmpty(skuId)) {
                    CartManagerRunService.getInstance().sendAddToCartSimpleReq(storeId, skuId, "", 1, "29", "", "1");
                }
            }
            doButtonAnim(confirmIV);
        } else {
            doButtonAnim(cancelIV);
        }
    }

    /**
     * confirm 和 cancel 按钮动画
     *
     * @param view 操作视图
     */
    private void doButtonAnim(final View view) {
        // Scales the view about its center through the keyframes 1.0, 1.2 and 1.0 over 320 ms, a
        // short pulse that ends at normal size.
        KeyframeAnimation anim = new KeyframeAnimation() {
            @Override
            protected void applyKeyframe(float startValue, float offset) {
                view.setPivotX(view.getWidth() / 2);
                view.setPivotY(view.getHeight() / 2);
                view.setScaleX(offset);
                view.setScaleY(offset);
            }
        };
        anim.setKeyframes(new float[]{1.0f, 1.2f, 1.0f});
        anim.setDuration(320);
        // Clearing first restarts the pulse if a previous one is still running.
        view.clearAnimation();
        view.startAnimation(anim);
    }

    @Override
    public void onDrag(int direction, int distance) {
        // Skips repeated work while the mask is already shown for the same direction. A change of
        // direction still updates the mask.
        if (cardAdapter.isMaskViewVisible() && direction == cardAdapter.getDirection())
            return;
        cardAdapter.setDragDirection(direction, distance, true);
        CardItemView topCard = cardSlidePanel.getTopCard();
        if (topCard == null)
            return;
        // Tags the top card with do_not_relayout_card_view before its mask views are changed.
        topCard.setTag(R.id.do_not_relayout_card_view, true);
        ImageView ivMaskTip = (ImageView) topCard.findViewById(R.id.iv_mask_tip);
        TextView tvMaskCancelTip = (TextView) topCard.findViewById(R.id.tv_mask_cancel_tip);
        TextView tvMaskConfirmTip = (TextView) topCard.findViewById(R.id.tv_mask_confirm_tip);
        View llMask = topCard.findViewById(R.id.ll_mask);
        llMask.setVisibility(View.VISIBLE);
        // A positive direction shows the add icon and the confirm tip. Zero or a negative
        // direction shows the cancel icon and the cancel tip.
        if (direction > 0) {
            ivMaskTip.setImageResource(R.drawable.mine_ic_add_big);
            tvMaskCancelTip.setVisibility(View.INVISIBLE);
            tvMaskConfirmTip.setVisibility(View.VISIBLE);
        } else {
            ivMaskTip.setImageResource(R.drawable.mine_ic_cancel_big);
            tvMaskCancelTip.setVisibility(View.VISIBLE);
            tvMaskConfirmTip.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onReleaseView(View itemView, int index) {
        // On release the mask is hidden in both places: in the adapter's state and on the released
        // card view.
        if (cardAdapter.isMaskViewVisible()) {
            cardAdapter.setMaskVisible(false, index);
            itemView.findViewById(R.id.ll_mask).setVisibility(View.INVISIBLE);
        }
    }

    private void onCancelClick() {
        cardSlidePanel.swipeTo(0);
    }

    private void onConfirmClick() {
        cardSlidePanel.swipeTo(1);
    }

    public void onEventMainThread(final CartActionEvent event) {
        if (event.isActionChange()) {
            // Only the top page updates the badge. onPageDidShown catches up when the page is
            // shown again.
            if (GANavigator.getInstance().getTopPage() instanceof DMDayMustLookPage) {
                customActionBar.setCartCount(CartManagerRunService.getInstance().getWareCount());
            }
        } else if (event.isActionError()) {
            dismissLoadingDialog();
        }
    }
}
