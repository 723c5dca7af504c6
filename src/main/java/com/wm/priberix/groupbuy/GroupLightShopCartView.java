/*
 * Shows a collapsible mini cart bar for a group-buy page. setLightCartData picks one store from a
 * RespCart and uses it to set the price label, the count badge, the checkout button, the
 * select-all header and the list adapter. Tapping the settle bar slides a cart list in or out over
 * a dimmed background. The expanded flag records whether the list is open, and every open or close
 * path flips it when it starts the slide and fade animations. attachAndShow registers with
 * EventBus so that GroupCartUpdateEvent refreshes the data, and detachAndHide unregisters and
 * hides the bar.
 */
package com.wm.priberix.groupbuy;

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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priberix.framework.databury.ThrdStatisticsAPI;
import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.DMLog;
import com.priberix.framework.utils.DecimalUtil;
import com.priberix.framework.utils.ToastUtil;
import com.priberix.setting.utils.ViewUtils;
import com.wm.priberix.R;
import com.wm.priberix.business.tracking.OfflineCartEvent;
import com.wm.priberix.business.user.UserManager;
import com.wm.priberix.groupbuy.event.GroupCartUpdateEvent;
import com.wm.priberix.groupbuy.resultbean.RespCart;
import com.wm.priberix.groupbuy.resultbean.RespCartBusiness;
import com.wm.priberix.groupbuy.resultbean.RespCartRangeGroup;
import com.wm.priberix.groupbuy.resultbean.RespCartStore;
import com.wm.priberix.groupbuy.view.LightCartSelectAllView;
import com.wm.priberix.pages.main.Main;
import com.wm.priberix.pages.mine.user.DMLoginPage;
import com.wm.priberix.waredetail.page.CartLogoView;

import de.greenrobot.event.EventBus;

public class GroupLightShopCartView extends FrameLayout {
    /**
     * Kept from setUpView for use in toasts, tracking events and dialogs that are created later
     * inside click handlers.
     */
    private Context context;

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

    @BindView(R.id.cart_logo_view)
    CartLogoView mCartLogoView;
    @BindView(R.id.cart_logo_view_gray)
    ImageView mCartLogoViewGray;
    @BindView(R.id.tv_add_cart_display_total)
    TextView mPayPrice;
    @BindView(R.id.tv_add_cart_origin_total)
    TextView mTotalPrice;
    @BindView(R.id.tv_add_shop_cart)
    TextView mGoCheckout;

    /**
     * True while the list is open. toggle, expand, collapse, the background tap, the empty-cart
     * branch and detachAndHide each change it when they start the matching animations.
     */
    private boolean expanded;

    /**
     * Null when the last cart had no store at the first position of every level. hasCartItems and
     * the checkout listener read this field at the moment they run, not a captured copy.
     */
    private RespCartStore currentStore;

    private GroupCartAdapter adapter;

    public GroupLightShopCartView(Context context) {
        super(context);
        setUpView(context);
    }

    public GroupLightShopCartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setUpView(context);
    }

    /**
     * Only index 0 is used at each level: range group, then business, then store. A null cart, or
     * any null or empty list along that path, leaves currentStore null and leads to the empty-cart
     * branch.
     */
    public void setLightCartData(RespCart cart) {
        // Cleared first so a store from an earlier cart cannot outlive a cart that has no store.
        currentStore = null;
        if (cart != null
                && cart.rangeGroup != null
                && !cart.rangeGroup.isEmpty()) {
            RespCartRangeGroup rangeGroup = cart.rangeGroup.get(0);
            if (rangeGroup.businessGroup != null
                    && !rangeGroup.businessGroup.isEmpty()) {
                RespCartBusiness business = rangeGroup.businessGroup.get(0);
                if (business.storeGroup != null
                        && !business.storeGroup.isEmpty()) {
                    currentStore = business.storeGroup.get(0);
                }
            }
        }
        // A store whose count is 0 is treated the same as no store.
        if (hasCartItems()) {
            //顶部信息
            updateCartCount(currentStore.checkedCountWithoutGift, false, currentStore.canCreateOrder == 1);
            // Size and colour are set again because the empty-cart branch changes them to 12dp
            // grey.
            mPayPrice.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            mPayPrice.setTextColor(Color.parseColor("#ffffff"));
            String sText = getContext().getString(R.string.lightsettlement_price_format);
            // The discount price is divided by 100.0 before formatting, so a settleDiscountPrice
            // of 1234 is passed on as 12.34.
            String sMsg = String.format(sText, DecimalUtil.formatFenToYuan(currentStore.settleDiscountPrice.longValue() / 100.0));
            SpannableString spanString = new SpannableString(sMsg);
            // The spans expect the formatted string to have its label character at index 3 and the
            // price from index 4 to the end. Any change to the format resource moves this styling.
            spanString.setSpan(new TextAppearanceSpan(getContext(), R.style.lightcart_settle_serviceable_price_laber_style),
                    3, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanString.setSpan(new TextAppearanceSpan(getContext(), R.style.lightcart_settle_serviceable_price_style),
                    4, sMsg.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mPayPrice.setText(spanString);
            if (!TextUtils.isEmpty(currentStore.cannotCreateOrderDesc)) {
                mTotalPrice.setVisibility(VISIBLE);
                mTotalPrice.setText(currentStore.cannotCreateOrderDesc);
            } else {
                mTotalPrice.setVisibility(GONE);
            }
            // A new listener is set on every refresh. It reads currentStore when clicked, so it
            // always sees the latest store.
            mGoCheckout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The checks run in this order: nothing selected shows a toast, not logged in
                    // opens login, and a special login asks to bind a phone. Only after all three
                    // pass are tracking and checkout reached.
                    if (currentStore.checkedSum == 0) {
                        ToastUtil.showAlertToast(context, context.getString(R.string.cart_manage_no_ware_selected), Toast.LENGTH_SHORT);
                        return;
                    }
                    //判断是否登录
                    if (!UserManager.getInstance().isLoggedIn()) {
                        DMLoginPage.actionToLogin();
                        return;
                    }
                    //判断是否绑定手机号
                    if (UserManager.getInstance().isSpecialLogin()) {
                        ViewUtils.showBindPhoneDialog(context, Main.getInstance().getGANavigator());
                        return;
                    }
                    // A tracking failure is caught and printed so that checkout still goes ahead.
                    try {
                        if (currentStore.addrBean != null) {
                            ThrdStatisticsAPI.onEvent(context, "cart_about_store_settle");
                        } else {
                            ThrdStatisticsAPI.onEvent(context, "cart_undistribution_current_store_settle");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    goToCheckout(currentStore);
                }
            });
            lightCartSelectAllView.setData(currentStore);
            adapter.setStore(currentStore);
        } else {
            // With hasResp true and count 0, the grey logo is shown and checkout is disabled.
            updateCartCount(0, true, false);
            mPayPrice.setVisibility(VISIBLE);
            mPayPrice.setText("没加购商品？");
            mPayPrice.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            mPayPrice.setTextColor(Color.parseColor("#cccccc"));
            mTotalPrice.setVisibility(VISIBLE);
            mTotalPrice.setText("还不快去挑两件");
            mTotalPrice.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            // Removing the listener makes taps on checkout do nothing while the cart is empty.
            mGoCheckout.setOnClickListener(null);

            //关闭下拉列表
            if (expanded) {
                mListLayout.startAnimation(listSlideOut);
                mLightBackground.startAnimation(backgroundFadeOut);
                expanded = !expanded;
            }
            lightCartSelectAllView.setData(null);
            adapter.setStore(null);
        }
    }

    /**
     * These are loaded once in setUpView. Their listeners change visibility at start or end, so
     * starting an animation also controls whether its view shows.
     */
    private Animation listSlideIn;
    private Animation viewSlideIn;
    private Animation listSlideOut;
    private Animation viewSlideOut;
    private Animation backgroundFadeIn;
    private Animation backgroundFadeOut;

    /**
     * The adapter and the blank 55dp footer must be added before setAdapter is used. The footer
     * leaves that much empty space after the last row.
     */
    private void setUpView(Context context) {
        this.context = context;
        View.inflate(context, R.layout.light_shop_cart_group_layout, this);
        ButterKnife.bind(this, this);

        adapter = new GroupCartAdapter(getContext());
        View footerView = new View(getContext());
        ListView.LayoutParams params = new ListView.LayoutParams(ListView.LayoutParams.MATCH_PARENT, AndroidUtil.dp2px(getContext(), 55));
        footerView.setLayoutParams(params);
        mListView.addFooterView(footerView);
        mListView.setAdapter(adapter);

        // The list and background start hidden. The slide-in and fade-in listeners make them
        // visible.
        mListLayout.setVisibility(View.INVISIBLE);
        mLightBackground.setVisibility(View.INVISIBLE);

        listSlideIn = AnimationUtils.loadAnimation(getContext(), R.anim.setting_push_bottom_in);
        viewSlideIn = AnimationUtils.loadAnimation(getContext(), R.anim.setting_push_bottom_in);
        listSlideOut = AnimationUtils.loadAnimation(getContext(), R.anim.setting_push_bottom_out);
        viewSlideOut = AnimationUtils.loadAnimation(getContext(), R.anim.setting_push_bottom_out);
        backgroundFadeIn = AnimationUtils.loadAnimation(getContext(), R.anim.light_ts_anim_bottom_in);
        backgroundFadeOut = AnimationUtils.loadAnimation(getContext(), R.anim.light_ts_anim_bottom_out);

        // The list becomes visible as the slide-in starts, so the motion can be seen.
        listSlideIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                mListLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        // The list is hidden only when the slide-out ends, so the motion is seen first.
        listSlideOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mListLayout.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        // A tap on the dimmed area collapses the list. The listener is added when the fade-in
        // starts and removed when the fade-out ends.
        backgroundFadeIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                mLightBackground.setVisibility(View.VISIBLE);
                mLightBackground.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mListLayout.startAnimation(listSlideOut);
                        mLightBackground.startAnimation(backgroundFadeOut);
                        expanded = false;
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

        backgroundFadeOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mLightBackground.setVisibility(View.GONE);
                mLightBackground.setOnClickListener(null);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        // Records a click event, then opens or closes the list.
        mSettleLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //自定义事件埋点
                OfflineCartEvent offlineCartEvent = new OfflineCartEvent(context);
                offlineCartEvent.offlineCartClick("购物车");

                toggle();
            }
        });
    }

    /**
     * Does nothing while the cart is empty. Opening the list also records a page-view event.
     */
    private void toggle() {
        if (hasCartItems()) {

            if (expanded) {
                mListLayout.startAnimation(listSlideOut);
                mLightBackground.startAnimation(backgroundFadeOut);
            } else {
                //自定义事件埋点
                OfflineCartEvent offlineCartEvent = new OfflineCartEvent(getContext());
                offlineCartEvent.offlineCartPv("1");

                mListLayout.startAnimation(listSlideIn);
                mLightBackground.startAnimation(backgroundFadeIn);
            }
            expanded = !expanded;
        }
    }

    /**
     * Opens the list only when it is closed and the cart has items, so a repeated call does not
     * restart the animation.
     */
    public void expand() {
        if (hasCartItems() && !expanded) {
            //自定义事件埋点
            OfflineCartEvent offlineCartEvent = new OfflineCartEvent(getContext());
            offlineCartEvent.offlineCartPv("1");

            mListLayout.startAnimation(listSlideIn);
            mLightBackground.startAnimation(backgroundFadeIn);
            expanded = !expanded;
        }
    }

    /**
     * Closes the list only when it is open and the cart has items.
     */
    public void collapse() {
        if (hasCartItems() && expanded) {
            mListLayout.startAnimation(listSlideOut);
            mLightBackground.startAnimation(backgroundFadeOut);
            expanded = !expanded;
        }
    }

    /**
     * greenrobot EventBus delivers to onEventMainThread methods on the main thread. Events whose
     * updateCart is false are ignored.
     */
    public void onEventMainThread(GroupCartUpdateEvent event) {
        if (event.updateCart) {
            setLightCartData(event.respCart);
        }
    }

    /**
     * Each call should be matched by detachAndHide, which is the only place that unregisters.
     */
    public void attachAndShow() {
        EventBus.getDefault().register(this);
        setVisibility(VISIBLE);
        startAnimation(viewSlideIn);
    }

    /**
     * When fromSearchPage is true or the list is open, the list slides out and the background is
     * hidden at once, without its fade. expanded is always reset to false.
     */
    public void detachAndHide(boolean fromSearchPage) {
        EventBus.getDefault().unregister(this);
        if (fromSearchPage || expanded) {
            mListLayout.startAnimation(listSlideOut);
            mLightBackground.setVisibility(GONE);
        }
        startAnimation(viewSlideOut);
        setVisibility(GONE);
        expanded = false;
    }

    public CartLogoView getCartLogoView() {
        return mCartLogoView;
    }


    /**
     * A false hasResp always takes the coloured branch. For example, count 120 shows "99+", count
     * 5 shows "5", and count 0 with hasResp true shows the grey logo with checkout disabled.
     */
    private void updateCartCount(int count, boolean hasResp, boolean canCreateOrder) {
        if (!hasResp || count > 0) {
            mCartLogoViewGray.setVisibility(View.GONE);
            mCartLogoView.setVisibility(View.VISIBLE);
            mCartLogoView.countView.setVisibility(View.VISIBLE);
            mGoCheckout.setEnabled(canCreateOrder);
            if (count > 99) {
                mCartLogoView.countView.setText("99+");
            } else {
                mCartLogoView.countView.setText(String.valueOf(count));
            }
        } else {
            mCartLogoView.setVisibility(View.INVISIBLE);
            mCartLogoView.countView.setVisibility(View.INVISIBLE);
            mCartLogoViewGray.setVisibility(View.VISIBLE);
            mGoCheckout.setEnabled(false);
        }
    }

    /**
     * An empty tradeUrl is logged and nothing else happens, not even tracking. When the store sets
     * the flag, pushFlow runs before forward.
     */
    private void goToCheckout(RespCartStore store) {
        if (TextUtils.isEmpty(store.tradeUrl)) {
            DMLog.e("tradeUrl is empty!!!!!");
            return;
        }
        //自定义事件埋点
        OfflineCartEvent offlineCartEvent = new OfflineCartEvent(context);
        offlineCartEvent.offlineCartClick("去结算");
        if (store.tradeUrlNeedPushFlow) {
            Main.getInstance().getGANavigator().pushFlow();
        }
        Main.getInstance().getGANavigator().forward(store.tradeUrl);
    }

    /**
     * True only for a non-null store whose count is not 0.
     */
    private boolean hasCartItems() {
        return null != currentStore && currentStore.count != 0;
    }
}
