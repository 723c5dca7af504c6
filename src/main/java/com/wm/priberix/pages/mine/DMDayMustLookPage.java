/*
 * Daily recommendation screen that shows products as a stack of swipeable cards, where a confirm
 * swipe adds the product to the cart. Data is fetched each time the page is forwarded to. The list
 * is rotated so it resumes at the last card viewed, and the position shown is saved back to
 * preferences on every card change. EventBus registration in onPageInit is paired with
 * unregistration in onPageDestroy, and cart events keep the action-bar badge current.
 */
package com.wm.priberix.pages.mine;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.priberix.framework.BasePage;
import com.priberix.framework.constants.EmptyStatus;
import com.priberix.framework.network.RequestManager;
import com.priberix.framework.network.listener.RequestListener;
import com.priberix.framework.utils.StringUtil;
import com.priberix.framework.utils.ToastUtil;
import com.priberix.framework.views.CustomActionBar;
import com.priberix.garouter.animation.DropBoxAnimation;
import com.priberix.garouter.animation.KeyframeAnimation;
import com.priberix.garouter.navigator.GANavigator;
import com.priberix.ui.widget.GAEmptyView;
import com.wm.priberix.R;
import com.wm.priberix.business.cache.PrefsHelper;
import com.wm.priberix.business.dto.my.FloorInfo;
import com.wm.priberix.business.dto.my.WareInfoVOBean;
import com.wm.priberix.business.event.CartErrorEvent;
import com.wm.priberix.business.event.CartUpdateEvent;
import com.wm.priberix.business.http.api.ApiEndpoints;
import com.wm.priberix.pages.home.storeaddr.data.StoreManager;
import com.wm.priberix.pages.mine.user.adapter.SimpleCardAdapter;
import com.wm.priberix.pages.shopcart.CartManager;
import com.wm.priberix.views.my.cardslidepanel.CardItemView;
import com.wm.priberix.views.my.cardslidepanel.CardSlidePanel;

import de.greenrobot.event.EventBus;

import java.util.List;

public class DMDayMustLookPage extends BasePage implements CardSlidePanel.CardSwitchListener {

    /**
     * Renders the indicator as current/total, for example "3/5".
     */
    private static final String INDICATOR_FORMTTER = "%d/%d";
    private CustomActionBar customActionBar;
    /**
     * Preference key holding the index, in server order, of the last card shown.
     */
    public static final String LAST_MUST_LOOK_INDEX = "last_must_look_index";
    /**
     * Preference flag set once the swipe guide has been shown, so it appears on the first
     * successful load only.
     */
    private static final String IS_SHOW_GUIDE_MASK = "daymustlook_is_show_guide_mask";

    private CardSlidePanel cardSlidePanel;
    private View contentRL;
    private ImageView confirmIV;
    private ImageView cancelIV;
    private TextView tvPicIndicator;
    private View flGuideMask;
    /**
     * Rotation offset applied by sortByLastIndex and used to map a card position back to server
     * order.
     */
    private int lastIndex;
    private GAEmptyView mEmptyView;
    private Context context;

    private SimpleCardAdapter cardAdapter;

    private List<WareInfoVOBean> wareList;
    private TextView tvSolarCalendar;
    private TextView tvLunarCalendar;

    public DMDayMustLookPage(Context context) {
        super(context);
        this.context = context;
    }

    public static void forwardToMe(){
        GANavigator.getInstance().forward("app://DMDayMustLookPage");
    }

    @Override
    public View getActionBarView() {
        return customActionBar;
    }

    @Override
    public void onPageInit() {
        super.onPageInit();
        EventBus.getDefault().register(this);

        setStatusBarDarkValue(false);
        customActionBar.setBackListener(new CustomActionBar.BackListener() {
            @Override
            public void back() {
                backward();
            }
        });

        customActionBar.getIconMenuOne().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                forward("app://DMShopcartPage");
            }
        });
        customActionBar.setCartCount(CartManager.getInstance(context).getWareCount());

        cardSlidePanel.setCardSwitchListener(this);
        //初始化内容
        cardAdapter = new SimpleCardAdapter(context, cardSlidePanel);
        cardSlidePanel.setAdapter(cardAdapter);

        flGuideMask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flGuideMask.setVisibility(View.GONE);
            }
        });

        mEmptyView.setRefreshButtonClickLinstener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDataFromServer();
            }
        });
    }

    @Override
    public void onPageDidShown() {
        super.onPageDidShown();
        // Refreshes the badge on return from another page, such as the cart, where the count may
        // have changed.
        customActionBar.setCartCount(CartManager.getInstance(getContext()).getWareCount());
    }

    @Override
    public void onPageDidForwardToMe() {
        super.onPageDidForwardToMe();
        getDataFromServer();
    }

    @Override
    public void onPageDestroy() {
        super.onPageDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void getDataFromServer(){
        RequestManager.getInstance().post(ApiEndpoints.MyPageUrls.dailyWatchUrl, null, FloorInfo.class, new RequestListener() {
            @Override
            public void onSuccess(Object data) {
                handleFloorInfo((FloorInfo) data);
            }

            @Override
            public void onError(String code, String desc) {
                ToastUtil.showNormalToast(context, desc, Toast.LENGTH_SHORT);
                setEmptyViewState(EmptyStatus.LOAD_FAILED);
            }

            @Override
            public void onLoading() {
                setEmptyViewState(EmptyStatus.LOADING);
            }

            // Order matters: sortByLastIndex must run before updateUIByResponse, which gives the
            // list to the adapter and computes the first indicator from lastIndex.
            public void handleFloorInfo(FloorInfo data) {
                // A null response, a missing list or an empty list all show the empty state, and
                // the content stays hidden.
                if (data == null || data.wareList == null || data.wareList.size() <= 0) {
                    setEmptyViewState(EmptyStatus.EMPTY);
                    return;
                }
                showGuideMaskIfNeeded();
                setEmptyViewState(EmptyStatus.LOAD_SUCCESS);
                contentRL.setVisibility(View.VISIBLE);

                sortByLastIndex(data);
                updateUIByResponse(data);
            }
        });
    }

    /**
     * Rotates the list left by the saved index so the last card viewed comes first; with 5 items
     * and a saved 2, [A,B,C,D,E] becomes [C,D,E,A,B]. A saved index that does not fit the current
     * list resets the offset to 0 and leaves the order as is.
     */
    private void sortByLastIndex(FloorInfo data) {
        lastIndex = PrefsHelper.getIntOrDefault(LAST_MUST_LOOK_INDEX, 0);
        if (lastIndex >= data.wareList.size()) {
            lastIndex = 0;
            return;
        }
        for (int i = 0; i < lastIndex; i++) {
            WareInfoVOBean firstBean = data.wareList.get(0);
            data.wareList.remove(0);
            data.wareList.add(firstBean);
        }
    }

    private void setEmptyViewState(EmptyStatus emptyStatus) {
        // The view is made visible for every state, and only LOAD_SUCCESS hides it again.
        mEmptyView.setVisibility(View.VISIBLE);

        switch (emptyStatus) {
            case EMPTY:
                mEmptyView.setVisibility(View.VISIBLE);
                mEmptyView.hideProgress();
                mEmptyView.setImage(R.drawable.icon_empty_not_find_relatived_ware);
                mEmptyView.setButtonVisible(View.GONE);
                mEmptyView.setContent(getContext().getString(R.string.category_empty_null_tip));
                mEmptyView.setSubContent("");
                break;
            case LOADING:
                // LOADING just shows the progress indicator over whatever content the view already
                // holds.
                mEmptyView.showProgress();
                break;
            case LOAD_FAILED:
                mEmptyView.setVisibility(View.VISIBLE);
                mEmptyView.hideProgress();
                mEmptyView.setImage(R.drawable.framework_empty_network_error);
                mEmptyView.getSubContentView().setVisibility(View.GONE);
                mEmptyView.setContent(getResources().getString(R.string.network_error_retry));
                mEmptyView.setButtonVisible(View.VISIBLE);
                mEmptyView.setPbText(getResources().getString(R.string.net_work_try));
                break;
            case LOAD_SUCCESS:
                mEmptyView.hideProgress();
                mEmptyView.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }


    private void showGuideMaskIfNeeded() {
        if (PrefsHelper.getBoolean2(IS_SHOW_GUIDE_MASK))
            return;
        // The flag is saved before the mask is shown, so the guide is not shown again even if the
        // user never taps it away.
        PrefsHelper.putBoolean(IS_SHOW_GUIDE_MASK, true);
        flGuideMask.setVisibility(View.VISIBLE);
    }

    private void updateUIByResponse(FloorInfo data) {
        String text = data.mainTitle;
        if (!StringUtil.isEmpty(text)) {
            customActionBar.setTitle(text);
        }
        tvSolarCalendar.setText(data.solarCalendar);
        tvLunarCalendar.setText(data.lunarCalendar);
        wareList = data.wareList;
        cardAdapter.setWareList(wareList);
        cardAdapter.notifyDataChanged();
        setCardIndicator(0);
    }

    private void setCardIndicator(int position) {
        // Adds the rotation offset back to get the position in server order; with 5 items and
        // lastIndex 2, position 0 gives "3/5" and position 3 gives (3+2)%5+1 = 1, or "1/5". This
        // relies on wareList set by updateUIByResponse, which only runs for a non-empty list.
        int index = (position + lastIndex) % wareList.size() + 1;
        if (wareList != null && wareList.size() > 0) {
            tvPicIndicator.setText(String.format(INDICATOR_FORMTTER, index, wareList.size()));
        }
        // Saves the zero-based server-order index, so the next visit's sortByLastIndex puts this
        // card first.
        PrefsHelper.putInt(LAST_MUST_LOOK_INDEX, index-1);
    }

    @Override
    public void onShow(int position) {
        setCardIndicator(position);
    }

    @Override
    public void onCardVanish(int vanishCard, int selection) {
        // A selection of 1 is a confirm swipe, matching swipeTo(1) in onConfirmClick; any other
        // value is treated as cancel.
        if (selection == 1) {
            DropBoxAnimation.startBoxSpringAnimation(customActionBar.getIconMenuOne());

            WareInfoVOBean wareItem = (WareInfoVOBean) cardAdapter.getItem(vanishCard);
            if (wareItem != null) {
                String wareId = wareItem.skuId;
                String storeId = StoreManager.getInstance().getStoreId();
                // The add-to-cart request, with a quantity of 1, is skipped when either the store
                // or the SKU id is empty, but the confirm button still animates.
                if (!StringUtil.isEmpty(storeId) && !StringUtil.isEmpty(wareId)) {
                    CartManager.getInstance(context).sendAddToCartSimpleReq(storeId, wareId, "", 1, "29", "", "1");
                }
            }
            doButtonAnim(confirmIV);
        } else {
            doButtonAnim(cancelIV);
        }
    }

    private void doButtonAnim(final View button) {
        KeyframeAnimation animation = new KeyframeAnimation() {
            @Override
            protected void applyKeyframe(float keyframeValue, float value) {
                // The pivot is set to the centre on every frame, so the button grows in place from
                // its current size.
                button.setPivotX(button.getWidth() / 2);
                button.setPivotY(button.getHeight() / 2);
                button.setScaleX(value);
                button.setScaleY(value);
            }
        };
        // A pulse from scale 1 up to 1.2 and back to 1 over 320 ms.
        animation.setKeyframes(new float[] { 1, 1.2f, 1 });
        animation.setDuration(320);
        // Clearing first restarts the pulse cleanly when swipes come quickly.
        button.clearAnimation();
        button.startAnimation(animation);
    }

    @Override
    public void onDrag(int dragCard, int direction) {
        // The overlay is rebuilt unless the adapter reports the mask as shown and dragCard equals
        // its stored direction, so repeated drag callbacks with the same value do no view work.
        if (!cardAdapter.isMaskShown() || dragCard != cardAdapter.getDirection()) {
            cardAdapter.setSelection(dragCard, direction, true);
            CardItemView view = cardSlidePanel.getTopCard();
            if (view != null) {
                // Tags the top card so it is not laid out again while the overlay is showing.
                view.setTag(R.id.do_not_relayout_card_view, true);
                ImageView iv_mask_tip = (ImageView) view.findViewById(R.id.iv_mask_tip);
                TextView tv_mask_cancel_tip = (TextView) view.findViewById(R.id.tv_mask_cancel_tip);
                TextView tv_mask_confirm_tip = (TextView) view.findViewById(R.id.tv_mask_confirm_tip);
                view.findViewById(R.id.ll_mask).setVisibility(View.VISIBLE);
                // A positive dragCard shows the add icon and confirm tip, and any other value
                // shows the cancel icon and tip.
                if (dragCard > 0) {
                    iv_mask_tip.setImageResource(R.drawable.icon_add_big);
                    tv_mask_cancel_tip.setVisibility(View.INVISIBLE);
                    tv_mask_confirm_tip.setVisibility(View.VISIBLE);
                } else {
                    iv_mask_tip.setImageResource(R.drawable.icon_cancel_big);
                    tv_mask_cancel_tip.setVisibility(View.VISIBLE);
                    tv_mask_confirm_tip.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    @Override
    public void onReleaseView(View releaseCard, int releaseindex) {
        // Clears the adapter's mask state and hides the overlay on the released card, so the next
        // drag starts without a mask.
        if (cardAdapter.isMaskShown()) {
            cardAdapter.setMaskState(false, releaseindex);
            releaseCard.findViewById(R.id.ll_mask).setVisibility(View.INVISIBLE);
        }
    }

    private void onCancelClick() {
        cardSlidePanel.swipeTo(0);
    }

    private void onConfirmClick() {
        cardSlidePanel.swipeTo(1);
    }

    public void onEventMainThread(CartUpdateEvent event) {
        // Updates the badge only while this page is on top; otherwise onPageDidShown catches up
        // when it returns.
        if (GANavigator.getInstance().getTopPage() instanceof DMDayMustLookPage) {
            customActionBar.setCartCount(CartManager.getInstance(getContext()).getWareCount());
        }
    }

    public void onEventMainThread(CartErrorEvent event){
        // A failed cart request only dismisses the loading dialog; the card has already left the
        // stack.
        dismissLoadingDialog();
    }
}
