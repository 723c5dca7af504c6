/*
 * Shows a compact cart bar for the current store, with a list of that store's items that slides up
 * over a dimmed background. setLightCartData looks for the cart store that matches StoreManager's
 * current store. It then fills the price and count texts and wires the checkout button, or shows
 * an empty prompt when no store matches. The chosen store is kept in selectedStore and read later
 * by the toggle, show, hide and click code. listExpanded tracks whether the list panel is up,
 * while animation listeners switch visibility. show registers with EventBus so that each
 * CartUpdateEvent refreshes the data until dismiss unregisters it.
 */
package com.wm.priberix.views.cart;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priberix.framework.BasePage;
import com.priberix.framework.databury.ThrdStatisticsAPI;
import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.DMLog;
import com.priberix.framework.utils.DecimalUtil;
import com.priberix.framework.utils.ToastUtil;
import com.priberix.framework.views.GradientButton;
import com.priberix.setting.utils.ViewUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.addrbusiness.StoreInfo;
import com.wm.priberix.business.dto.cart.RespCart;
import com.wm.priberix.business.dto.cart.RespCartBusiness;
import com.wm.priberix.business.dto.cart.RespCartRangeGroup;
import com.wm.priberix.business.dto.cart.RespCartStore;
import com.wm.priberix.business.event.CartUpdateEvent;
import com.wm.priberix.business.tracking.OfflineCartEvent;
import com.wm.priberix.business.user.UserManager;
import com.wm.priberix.pages.home.storeaddr.data.StoreManager;
import com.wm.priberix.pages.main.Main;
import com.wm.priberix.pages.mine.user.DMLoginPage;
import com.wm.priberix.pages.shopcart.CartStoreAdapter;
import com.wm.priberix.views.homepage.HomePageGotoManager;

import de.greenrobot.event.EventBus;

public class LightShopCartView extends FrameLayout {

    @BindView(R.id.light_shopcart_list_layout)
    View mListLayout;
    @BindView(R.id.light_shopcart_select_all)
    LightCartSelectAllView lightCartSelectAllView;
    @BindView(R.id.light_shopcart_listview)
    ListView mListView;
    @BindView(R.id.light_shopcart_background)
    View mLightBackground;
    @BindView(R.id.light_shopcart_settle_layout)
    View mSettleLayout;
    @BindView(R.id.tv_add_cart_display_total)
    TextView mPayPrice;
    @BindView(R.id.tv_add_cart_origin_total)
    TextView mTotalPrice;
    @BindView(R.id.ware_cart_layout)
    RelativeLayout wareCartLayout;
    @BindView(R.id.cartItemCount)
    TextView cartItemCount;
    @BindView(R.id.tv_add_shop_cart)
    GradientButton mGoCheckout;

    /**
     * True while the list panel is shown or sliding in. It is flipped right after each in or out
     * animation is started, not when the animation ends, so repeated taps reverse the panel at
     * once.
     */
    private boolean listExpanded;

    private CartStoreAdapter cartAdapter;

    /**
     * Separate Animation objects are loaded for the list and for the whole view, even from the
     * same resources. This keeps the listeners set on the list and background animations from
     * firing when the whole view animates in or out.
     */
    private Animation listOutAnimation;
    private Animation listInAnimation;
    private Animation viewInAnimation;
    private Animation viewOutAnimation;
    private Animation backgroundOutAnimation;
    private Animation backgroundInAnimation;

    /**
     * Cart store that matches the current store, or null when the cart has none. Only
     * setLightCartData sets it, and the checkout listener reads it at click time.
     */
    private RespCartStore selectedStore;
    private Context context;

    public LightShopCartView(Context context) {
        super(context);
        initView(context);
    }

    public LightShopCartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Rebuilds the bar from a cart response. A null cart, or one with no range or business groups,
     * leaves selectedStore null and shows the empty prompt.
     */
    public void setLightCartData(RespCart cart) {
        // Cleared first so that a cart which no longer holds the current store falls to the empty
        // branch.
        selectedStore = null;
        if (cart != null && cart.rangeGroup != null && !cart.rangeGroup.isEmpty()) {
            for (RespCartRangeGroup cartRangeGroup : cart.rangeGroup) {
                if (cartRangeGroup.businessGroup != null && !cartRangeGroup.businessGroup.isEmpty()) {
                    for (RespCartBusiness cartBusiness : cartRangeGroup.businessGroup) {
                        // Only businesses of type 1 with a non-empty store group are searched.
                        if (cartBusiness.businessType == 1 && cartBusiness.storeGroup != null && !cartBusiness.storeGroup.isEmpty()) {
                            for (RespCartStore cartStore : cartBusiness.storeGroup) {
                                StoreInfo storeInfo = StoreManager.getInstance().currentStore;
                                // Store and vender ids are compared ignoring case. The loops never
                                // break, so if several stores match, the last one visited is kept.
                                if (cartStore.storeId.equalsIgnoreCase(storeInfo.storeId) && cartStore.venderId
                                        .equalsIgnoreCase(storeInfo.venderId)) {
                                    selectedStore = cartStore;
                                }
                            }
                        }
                    }
                }
            }
        }
        if (selectedStore != null) {
            // Passing false keeps the checkout button enabled even when the checked count is 0;
            // the click handler then shows a toast instead.
            refreshCartCount(selectedStore.checkedCountWithoutGift, false);
            // Size and color are set again here because the empty branch changes them to 12dp
            // grey.
            mPayPrice.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            mPayPrice.setTextColor(Color.parseColor("#ffffff"));
            String serviceablePriceStr = getContext().getString(R.string.lightsettlement_price_format);
            // Prices are in fen, and dividing by 100 gives yuan; for example, a discountPrice of
            // 1250 is passed on as 12.5.
            serviceablePriceStr = String
                    .format(serviceablePriceStr, DecimalUtil.formatFenToYuan(((double) selectedStore.discountPrice) / 100));
            SpannableString spannableString = new SpannableString(serviceablePriceStr);
            // These spans assume the formatted string has its label character at index 3 and the
            // price from index 4 to the end. A format resource with a different prefix length
            // would style the wrong characters.
            spannableString.setSpan(new TextAppearanceSpan(getContext(), R.style.lightcart_settle_serviceable_price_laber_style),
                    3, 4,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new TextAppearanceSpan(getContext(), R.style.lightcart_settle_serviceable_price_style),
                    4, serviceablePriceStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mPayPrice.setText(spannableString);

            String promotionStr = getContext().getString(R.string.lightsettlement_promotion_format);
            promotionStr = String.format(promotionStr, DecimalUtil.formatFenToYuan(((double) selectedStore.discountPriceForUser) / 100),
                    DecimalUtil.formatFenToYuan(((double) selectedStore.discountAmountForUser) / 100));
            mTotalPrice.setText(promotionStr);

            // The listener reads the selectedStore field when clicked, so a later call that sets
            // another store takes effect without rewiring.
            mGoCheckout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Every return path below calls onClickEventExit to pair with this enter call.
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    // Checks run in this order: nothing checked, not logged in, then a special
                    // login that needs a phone binding. The first check that holds stops the
                    // checkout.
                    if (selectedStore.checkedSum == 0) {
                        ToastUtil.showAlertToast(context, context.getString(R.string.cart_manage_no_ware_selected), Toast.LENGTH_SHORT);
                        NBSActionInstrumentation.onClickEventExit();
                        return;
                    }
                    if (!UserManager.getInstance().isLoggedIn()) {
                        DMLoginPage.actionToLogin();
                        NBSActionInstrumentation.onClickEventExit();
                        return;
                    }
                    if (UserManager.getInstance().isSpecialLogin()) {
                        ViewUtils.showBindPhoneDialog(context, Main.getInstance().getGANavigator());
                        NBSActionInstrumentation.onClickEventExit();
                        return;
                    }
                    try {
                        // The statistics event depends on whether the store has an address bean. A
                        // failure while reporting is printed, and checkout still proceeds.
                        if (selectedStore.addrBean != null) {
                            ThrdStatisticsAPI.onEvent(context, "cart_about_store_settle");
                        } else {
                            ThrdStatisticsAPI.onEvent(context, "cart_undistribution_current_store_settle");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    goToCheckout(selectedStore);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        } else {
            // Passing true with a count of 0 disables checkout and hides the count badge.
            refreshCartCount(0, true);
            mPayPrice.setText("没加购商品？");
            mPayPrice.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            mPayPrice.setTextColor(Color.parseColor("#cccccc"));
            mTotalPrice.setText("还不快去挑两件");
            mTotalPrice.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            // With the listener removed, taps on the button do nothing while no store is selected.
            mGoCheckout.setOnClickListener(null);
            // An open list is slid away here, because toggleList and hideList do nothing once
            // selectedStore is null.
            if (listExpanded) {
                mListLayout.startAnimation(listOutAnimation);
                mLightBackground.startAnimation(backgroundOutAnimation);
                listExpanded = !listExpanded;
            }
        }
        // Both the select-all view and the adapter are updated even when the store is null.
        lightCartSelectAllView.setData(selectedStore);
        cartAdapter.setStore(selectedStore);
    }

    /**
     * Inflates the layout into this view, binds the fields, attaches the adapter and prepares the
     * animations; the list and the dim background start out invisible.
     */
    private void initView(final Context context) {
        this.context = context;

        View.inflate(context, R.layout.light_shop_cart_vire_layout, this);
        ButterKnife.bind(this, this);

        cartAdapter = new CartStoreAdapter(getContext());

        // A blank 55dp footer lets the list scroll that far past its last row. It is added before
        // setAdapter, which older Android versions require for footers.
        View view = new View(getContext());
        AbsListView.LayoutParams layoutParams =
                new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AndroidUtil.dp2px(getContext(), 55));
        view.setLayoutParams(layoutParams);
        mListView.addFooterView(view);
        mListView.setAdapter(cartAdapter);

        mListLayout.setVisibility(INVISIBLE);
        mLightBackground.setVisibility(INVISIBLE);

        listInAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.setting_push_bottom_in);
        viewInAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.setting_push_bottom_in);
        listOutAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.setting_push_bottom_out);
        viewOutAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.setting_push_bottom_out);
        backgroundInAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.light_ts_anim_bottom_in);
        backgroundOutAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.light_ts_anim_bottom_out);

        // The list becomes visible when sliding in starts and goes GONE only after sliding out
        // ends, so it stays on screen for the whole out animation.
        listInAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                mListLayout.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        listOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mListLayout.setVisibility(GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // Starting the background in-animation shows the background and makes a tap on it collapse
        // the list. The end of the out-animation hides it and removes that tap handler.
        backgroundInAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                mLightBackground.setVisibility(VISIBLE);
                mLightBackground.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        mListLayout.startAnimation(listOutAnimation);
                        mLightBackground.startAnimation(backgroundOutAnimation);
                        listExpanded = false;
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        backgroundOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mLightBackground.setVisibility(GONE);
                mLightBackground.setOnClickListener(null);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // Tapping the settle bar records a click event, then opens or closes the list.
        mSettleLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                new OfflineCartEvent(context).offlineCartClick("购物车");
                toggleList();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * Does nothing without a store, so an empty cart never opens the list.
     */
    private void toggleList() {
        if (selectedStore != null) {
            if (listExpanded) {
                mListLayout.startAnimation(listOutAnimation);
                mLightBackground.startAnimation(backgroundOutAnimation);
            } else {
                new OfflineCartEvent(getContext()).offlineCartPv("1");
                mListLayout.startAnimation(listInAnimation);
                mLightBackground.startAnimation(backgroundInAnimation);
            }
            listExpanded = !listExpanded;
        }
    }

    /**
     * Opens the list only when a store is set and the list is closed; unlike toggleList, it never
     * closes it.
     */
    public void showList() {
        if (selectedStore != null && !listExpanded) {
            new OfflineCartEvent(getContext()).offlineCartPv("1");
            mListLayout.startAnimation(listInAnimation);
            mLightBackground.startAnimation(backgroundInAnimation);
            listExpanded = !listExpanded;
        }
    }

    /**
     * Closes the list only when a store is set and the list is open.
     */
    public void hideList() {
        if (selectedStore != null && listExpanded) {
            mListLayout.startAnimation(listOutAnimation);
            mLightBackground.startAnimation(backgroundOutAnimation);
            listExpanded = !listExpanded;
        }
    }

    /**
     * EventBus delivers CartUpdateEvent to this method on the main thread, by its name, while the
     * view is registered. Events with updateCart false are ignored.
     */
    public void onEventMainThread(CartUpdateEvent event) {
        if (event.updateCart) {
            // After the refresh, the top page of the home navigator is cast to BasePage and its
            // loading dialog is dismissed.
            setLightCartData(event.respCart);
            ((BasePage) HomePageGotoManager.getInstance().getNavigator().getTopPage()).dismissLoadingDialog();
        }
    }

    /**
     * Registers for cart updates and slides the whole view in. Each show should be followed by
     * dismiss before the next one, since EventBus throws when a subscriber is registered twice.
     */
    public void show() {
        EventBus.getDefault().register(this);
        setVisibility(VISIBLE);
        startAnimation(viewInAnimation);
    }

    /**
     * Stops cart updates first. When forced, or when the list is open, the list slides out and the
     * background is hidden at once without its own animation; listExpanded is then reset to false.
     */
    public void dismiss(boolean forceClose) {
        EventBus.getDefault().unregister(this);
        if (forceClose || listExpanded) {
            mListLayout.startAnimation(listOutAnimation);
            mLightBackground.setVisibility(GONE);
        }
        startAnimation(viewOutAnimation);
        setVisibility(GONE);
        listExpanded = false;
    }

    /**
     * Shows the checked count on the badge and sets the button state. Only buttonStatus true with
     * a count of 0 or less disables the button and hides the badge. Otherwise the button is
     * enabled and the badge shows the count; for example, 150 shows "99+", and 0 with buttonStatus
     * false shows "0".
     */
    private void refreshCartCount(int count, boolean buttonStatus) {
        if (buttonStatus && count <= 0) {
            mGoCheckout.setEnabled(false);
            cartItemCount.setVisibility(GONE);
        } else {
            mGoCheckout.setEnabled(true);
            cartItemCount.setVisibility(VISIBLE);
            if (count > 99) {
                cartItemCount.setText("99+");
            } else {
                cartItemCount.setText(String.valueOf(count));
            }
        }
    }

    /**
     * Forwards the navigator to the store's trade URL. An empty URL is logged and nothing else
     * happens, not even the click tracking.
     */
    private void goToCheckout(RespCartStore cartStore) {
        if (TextUtils.isEmpty(cartStore.tradeUrl)) {
            DMLog.e("tradeUrl is empty!!!!!");
            return;
        }
        new OfflineCartEvent(context).offlineCartClick("去结算");
        // When the store's flag asks for it, pushFlow is called before forward.
        if (cartStore.tradeUrlNeedPushFlow) {
            Main.getInstance().getGANavigator().pushFlow();
        }
        Main.getInstance().getGANavigator().forward(cartStore.tradeUrl);
    }

}
