/*
 * Renders one store's block on an order confirmation screen: a header, the wares list, and rows
 * for vendor coupon, coupon, coupon gift, balance and points. Each row is shown only when its part
 * of Modules is non-null. The constructors only inflate the layout and bind the fields, and
 * setData does all the filling. Clicking a coupon row puts its lists into TempDataStore and opens
 * a selection page through GANavigator. That page's result is parsed into an id list for the
 * SelectionListener. The balance and points toggles report the opposite of their current flag to
 * the same listener. The only state the view keeps itself is whether the wares list is expanded.
 */
package com.wm.priberix.pages.shopcart.orderconfirm.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priberix.framework.databury.BuryPointApi;
import com.priberix.framework.utils.CommonTextUtils;
import com.priberix.framework.utils.StringUtil;
import com.priberix.gacommon.base.UrlEncoder;
import com.priberix.gacommon.common.PageCallback;
import com.priberix.garouter.navigator.GANavigator;
import com.priberix.image.main.GAImageView;
import com.priberix.ui.dialog.CommonDialog;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.checkout.LimitCardItemVO;
import com.wm.priberix.business.dto.checkout.Modules;
import com.wm.priberix.business.dto.checkout.StoreInfo;
import com.wm.priberix.business.dto.checkout.Valid;
import com.wm.priberix.business.dto.checkout.VirtualCardDiscountInfoVO;
import com.wm.priberix.business.tracking.CheckoutEvent;
import com.wm.priberix.business.util.ScreenDimens;
import com.wm.priberix.business.util.TempDataStore;
import com.wm.priberix.pages.shopcart.orderconfirm.CheckoutWareHolderView;
import com.wm.priberix.pages.shopcart.orderconfirm.CouponGiftSelectPage;
import com.wm.priberix.pages.shopcart.orderconfirm.CouponSelectPage;
import com.wm.priberix.pages.shopcart.orderconfirm.discounts.DiscountsDialog;
import com.wm.priberix.views.common.SelfListView;
import com.wm.priberix.views.common.holder.HolderAdapter;
import com.zcw.togglebutton.ToggleButton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class CheckoutWarePayView extends LinearLayout {
    /**
     * Kept for resource lookups, tracking events and the dialogs created inside click listeners,
     * which run after init has returned.
     */
    private Context context;

    @BindView(R.id.order_confirm_ware_list_layout)
    SelfListView wareListView;

    @BindView(R.id.order_confirm_ware_more)
    TextView wareMore;

    @BindView(R.id.order_confirm_store_name)
    TextView storeName;

    @BindView(R.id.order_confirm_store_image)
    GAImageView sotreImg;

    @BindView(R.id.order_confirm_vendorcoupon_layout)
    View vendorCouponLayout;

    @BindView(R.id.order_confirm_vendorcoupon_name)
    TextView vendorCouponName;

    @BindView(R.id.order_confirm_vendorcoupon_count)
    TextView vendorCouponCount;

    @BindView(R.id.order_confirm_vendorcoupon_desc)
    TextView vendorCouponDesc;

    @BindView(R.id.order_confirm_coupon_count)
    TextView couponCount;

    @BindView(R.id.order_confirm_coupon_layout)
    View couponLayout;

    @BindView(R.id.order_confirm_coupon_display)
    TextView couponDisplay;

    @BindView(R.id.order_confirm_coupon_gift_layout)
    View couponGiftLayout;

    @BindView(R.id.order_confirm_coupon_gift_name)
    TextView couponGiftName;

    @BindView(R.id.order_confirm_coupon_gift_count)
    TextView couponGiftCount;

    @BindView(R.id.order_confirm_coupon_gift_display)
    TextView couponGiftDisplay;

    @BindView(R.id.order_confirm_yuezhifu_layout)
    View yueLayout;

    @BindView(R.id.order_confirm_yuezhifu_check)
    ToggleButton yueCheck;

    @BindView(R.id.order_confirm_yuezhifu)
    TextView yueName;

    @BindView(R.id.order_confirm_yuezhifu_money)
    TextView mYueMoney;

    @BindView(R.id.order_confirm_yuezhifu_count)
    TextView yueCount;

    @BindView(R.id.order_confirm_dicounts)
    TextView mDiscounts;

    @BindView(R.id.order_confirm_jifen_layout)
    View piontLayout;

    @BindView(R.id.order_confirm_jifen_check)
    ToggleButton pointCheck;

    @BindView(R.id.order_confirm_jifen)
    View pointDesc;

    @BindView(R.id.order_confirm_jifen_count)
    TextView pointDisplay;

    @BindView(R.id.order_confirm_jifen_money)
    TextView mPointMoney;

    public CheckoutWarePayView(Context context) {
        super(context);
        init(context);
    }

    public CheckoutWarePayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        inflate(context, R.layout.order_confirm_list_item_layout3, this);
        ButterKnife.bind(this, this);
    }

    /**
     * Every callback in setData reads this field when it fires, not when it was registered. A
     * later setData call with another listener therefore also redirects callbacks from earlier
     * bindings.
     */
    private SelectionListener listener;

    /**
     * Never reset by setData, so a rebind keeps the expanded or collapsed state the user chose
     * last.
     */
    private boolean expanded;

    public void setData(int index, final StoreInfo store, final String checkoutId, final String addressId,
                        final String deliveryType, final Modules modules, final String payCode, final String invoceTitle,
                        final boolean isPresale, List<String> innerVos, final String originVendorId, final String originStoredId, SelectionListener listener1) {
        listener = listener1;
        // Only the first block, index 0, shows the store logo and store name. Later blocks hide
        // the logo and show the generic wares title string.
        if (index == 0) {
            sotreImg.setVisibility(View.VISIBLE);
            // dp30 is used for both width and height, so the logo is drawn as a 30dp circle.
            sotreImg.setCircleImageUrl(store.storeLogo, ScreenDimens.getInstance().dp30, ScreenDimens.getInstance().dp30);
            storeName.setText(store.name);
        } else {
            sotreImg.setVisibility(View.GONE);
            storeName.setText(getContext().getString(R.string.order_confirm_ware_list_title));
        }

        // A fresh adapter is created on each call, which replaces any rows left from a previous
        // binding.
        final HolderAdapter adapter = new HolderAdapter(context);
        adapter.setHolderType(CheckoutWareHolderView.class);
        wareListView.setAdapter(adapter);
        // The list is only displayed here; disabling it keeps its rows from being used.
        wareListView.setEnabled(false);

        // When collapsed, only the first two wares are shown. For example, 5 wares with expanded
        // false gives items 0 and 1. With expanded true, or with 2 or fewer wares, the full list
        // is used. subList is a view backed by the wares list.
        if (modules.wares.wares.size() > 2 && !expanded) {
            adapter.setItems(modules.wares.wares.subList(0, 2));
        } else {
            adapter.setItems(modules.wares.wares);
        }

        adapter.notifyDataSetChanged();

        // For example, totalCount 3 and totalWeight 1.5 gives "共3件/1.5kg".
        wareMore.setText("共" + modules.wares.totalCount + "件/" + modules.wares.totalWeight + "kg");
        // The arrow is shown only when sum is above 2. Its icon follows expanded: the pull icon
        // when expanded, the expand icon when collapsed.
        if (modules.wares.sum > 2) {
            wareMore.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getResources().getDrawable(expanded ? R.drawable.order_confirm_ware_pull : R.drawable.order_confirm_ware_expand), null);
        } else {
            wareMore.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }

        // Toggles between the first two wares and the full list
        wareMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // With 2 or fewer wares the click changes nothing, and expanded stays as it was.
                if (modules.wares.wares.size() > 2) {
                    if (expanded) {
                        adapter.setItems(modules.wares.wares.subList(0, 2));
                        wareMore.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getResources().getDrawable(R.drawable.order_confirm_ware_expand), null);
                    } else {
                        // The tracking event is sent only when expanding, not when collapsing.
                        new CheckoutEvent(context).checkoutClick("全部商品");
                        adapter.setItems(modules.wares.wares);
                        wareMore.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getResources().getDrawable(R.drawable.order_confirm_ware_pull), null);
                    }

                    adapter.notifyDataSetChanged();

                    // Flipped after the items are swapped, so expanded now describes what is on
                    // screen.
                    expanded = !expanded;
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // The vendor coupon row only displays text; no click listener is set on it.
        if (modules.vendorCoupon == null) {
            vendorCouponLayout.setVisibility(View.GONE);
        } else {
            vendorCouponLayout.setVisibility(View.VISIBLE);

            vendorCouponName.setText(modules.vendorCoupon.name);
            vendorCouponCount.setText(modules.vendorCoupon.totalAmountText);

            vendorCouponDesc.setText(modules.vendorCoupon.desc);
        }

        if (modules.coupon == null) {
            couponLayout.setVisibility(View.GONE);
        } else {
            couponLayout.setVisibility(View.VISIBLE);
            // A count of zero gets the gray badge background.
            if (modules.coupon.validCouponSize == 0) {
                couponCount.setBackground(context.getResources().getDrawable(R.drawable.order_confirm_coupon_bg_gray));
            } else {
                couponCount.setBackground(context.getResources().getDrawable(R.drawable.order_confirm_coupon_bg));
            }

            // For example, validCouponSize 3 shows "3张可用".
            couponCount.setText(modules.coupon.validCouponSize + "张可用");

            // A non-empty nonPOIContent replaces the amount with gray text and removes the click
            // listener, so the row cannot open coupon selection. The removal matters when setData
            // runs again on a view whose row had a listener before.
            if (!StringUtil.isEmpty(modules.coupon.nonPOIContent)) {
                couponDisplay.setText(modules.coupon.nonPOIContent);
                couponDisplay.setTextColor(Color.parseColor("#cccccc"));
                couponLayout.setOnClickListener(null);
            } else {
                // The amount is divided by 100 before formatting. For example, 1250 becomes 12.5,
                // shown through currency_unit with a leading minus in orange. Zero or less shows
                // the not-used text in dark gray.
                if (modules.coupon.useCouponForDisplay > 0) {
                    couponDisplay.setText("-" + context.getResources().getString(R.string.currency_unit, (double) (modules.coupon.useCouponForDisplay) / 100));
                    couponDisplay.setTextColor(Color.parseColor("#FF680A"));
                } else {
                    couponDisplay.setText("未使用");
                    couponDisplay.setTextColor(Color.parseColor("#222222"));
                }

                couponLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        new CheckoutEvent(context).checkoutClick("优惠券");
                        List<Valid> avalibleVaild = modules.coupon.coupon.valid;
                        List<Valid> unAvalibleVaild = modules.coupon.coupon.invalid;

                        // Only non-empty lists are put into TempDataStore; a null or empty list
                        // writes nothing under its key.
                        if (avalibleVaild != null && avalibleVaild.size() > 0) {
                            TempDataStore.put("key_checkout_coupon_list_avaliable", avalibleVaild);
                        }

                        if (unAvalibleVaild != null && unAvalibleVaild.size() > 0) {
                            TempDataStore.put("key_checkout_coupon_list_inavaliable", unAvalibleVaild);
                        }

                        // The result comes back asynchronously through the PageCallback, after
                        // this click handler has finished.
                        GANavigator.getInstance().forward(CouponSelectPage.getForwardUrl(store.vendorId, store.storeId, modules, checkoutId, addressId, deliveryType,
                                payCode, invoceTitle, isPresale, originVendorId, originStoredId), new PageCallback() {
                            @Override
                            public void callback(Map<String, String> params) {
                                // Results without "selected" are ignored. "no" becomes an empty
                                // list and "error" becomes null. Anything else is split on commas,
                                // so "a1,b2" becomes the fixed-size list [a1, b2].
                                if (params.containsKey("selected")) {
                                    String selected = params.get("selected");
                                    List<String> selectedIds = null;
                                    if (selected.equals("no")) {
                                        selectedIds = new ArrayList<>();
                                    } else if (selected.equals("error")) {
                                        selectedIds = null;
                                    } else {
                                        selectedIds = Arrays.asList(selected.split(","));
                                    }
                                    // Reads the field at callback time, so the listener from the
                                    // latest setData call gets the result.
                                    if (listener != null) {
                                        listener.onCouponSelected(selectedIds);
                                    }
                                }

                            }
                        });
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            }
        }
        // The row needs both couponGift and its couponGiftVO; if either is missing, the row is
        // hidden.
        if (modules.couponGift != null && modules.couponGift.couponGiftVO != null) {
            couponGiftLayout.setVisibility(VISIBLE);
            couponGiftName.setText(modules.couponGift.couponGiftVO.text);
            int userCouponGiftCount = modules.couponGift.couponGiftVO.validCouponGiftSize;
            if (userCouponGiftCount == 0) {
                couponGiftCount.setBackground(context.getResources().getDrawable(R.drawable.order_confirm_coupon_bg_gray));
            } else {
                couponGiftCount.setBackground(context.getResources().getDrawable(R.drawable.order_confirm_coupon_bg));
            }
            couponGiftCount.setText(userCouponGiftCount + "张可用");

            // Three cases. A positive deduction is shown as minus the amount divided by 100.
            // Otherwise, a positive checkedCouponAmount shows minus zero; for example, deduction 0
            // and checked 500 gives "-" with 0.00. Otherwise the not-used text is shown in dark
            // gray.
            if (modules.couponGift.couponGiftVO.giftCouponDeductionAmount > 0) {
                couponGiftDisplay.setText("-" + context.getResources().getString(R.string.currency_unit, (double) (modules.couponGift.couponGiftVO.giftCouponDeductionAmount) / 100));
                couponGiftDisplay.setTextColor(Color.parseColor("#FF680A"));
            } else {
                if (modules.couponGift.couponGiftVO.checkedCouponAmount > 0) {
                    couponGiftDisplay.setText("-" + context.getResources().getString(R.string.currency_unit, 0.00d));
                    couponGiftDisplay.setTextColor(Color.parseColor("#FF680A"));
                } else {
                    couponGiftDisplay.setText("未使用");
                    couponGiftDisplay.setTextColor(Color.parseColor("#222222"));
                }
            }

            couponGiftLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    List<LimitCardItemVO> availableCouponGiftList = modules.couponGift.couponGiftVO.noWasteCouponGiftList;
                    List<LimitCardItemVO> unAvailableCouponGiftList = modules.couponGift.couponGiftVO.unusableCouponGiftList;
                    List<String> recommendCouponNoList = modules.couponGift.couponGiftVO.recommendCouponNoList;
                    // The title stays empty unless text is non-empty, in which case it is escaped
                    // with UrlEncoder before going to getForwardUrl.
                    String title = "";
                    if (availableCouponGiftList != null && availableCouponGiftList.size() > 0) {
                        TempDataStore.put("key_checkout_coupongift_list_avaliable", availableCouponGiftList);
                    }
                    if (unAvailableCouponGiftList != null && unAvailableCouponGiftList.size() > 0) {
                        TempDataStore.put("key_checkout_coupongift_list_inavaliable", unAvailableCouponGiftList);
                    }
                    if (recommendCouponNoList != null && recommendCouponNoList.size() > 0) {
                        TempDataStore.put("key_checkout_coupongift_list_recommendCouponNoList", recommendCouponNoList);
                    }
                    if (!StringUtil.isEmpty(modules.couponGift.couponGiftVO.text)) {
                        title = UrlEncoder.escape(modules.couponGift.couponGiftVO.text);
                    }
                    GANavigator.getInstance().forward(CouponGiftSelectPage.getForwardUrl(title, modules.couponGift.couponGiftVO.useInstructionsUrl, store.storeId, modules,
                            checkoutId, addressId, originVendorId, originStoredId, StringUtil.list2String(innerVos, ",")), new PageCallback() {
                        @Override
                        public void callback(Map<String, String> params) {
                            // Parsed the same way as the coupon result, but reported through
                            // onCouponGiftSelected.
                            if (params.containsKey("selected")) {
                                String selected = params.get("selected");
                                List<String> selectedIds = null;
                                if (selected.equals("no")) {
                                    selectedIds = new ArrayList<>();
                                } else if (selected.equals("error")) {
                                    selectedIds = null;
                                } else {
                                    selectedIds = Arrays.asList(selected.split(","));
                                }
                                if (listener != null) {
                                    listener.onCouponGiftSelected(selectedIds);
                                }
                            }

                        }
                    });
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        } else {
            couponGiftLayout.setVisibility(GONE);
        }
        if (modules.assets == null) {
            yueLayout.setVisibility(View.GONE);
        } else {
            yueLayout.setVisibility(View.VISIBLE);

            yueName.setText(modules.assets.name);

            // needAssets sets the toggle state and decides whether the total amount is shown. An
            // impression is logged for the open or closed state. Exceptions from BuryPointApi are
            // caught and printed, so tracking cannot stop the rest of the binding.
            if (modules.assets.needAssets) {
                yueCheck.setToggleOn();
                mYueMoney.setVisibility(VISIBLE);
                mYueMoney.setText(modules.assets.totalAmountText);
                try {
                    BuryPointApi.onElementImpression("", "pay_card_open", "预付卡打开状态的标签曝光");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                yueCheck.setToggleOff();
                mYueMoney.setVisibility(GONE);
                try {
                    BuryPointApi.onElementImpression("", "pay_card_close", "预付卡关闭状态的标签曝光");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // An empty detailAmountText leaves whatever text the view already had. Otherwise the
            // text is rendered as HTML.
            if (!StringUtil.isEmpty(modules.assets.detailAmountText)) {
                yueCount.setText(Html.fromHtml(modules.assets.detailAmountText));
            }
            String assetsDiscountAmountText = modules.assets.assetsDiscountAmountText;
            // The discounts label is hidden when its text is empty. It gets a click handler only
            // when virtualCardDiscountInfoVO is also present.
            if (TextUtils.isEmpty(assetsDiscountAmountText)) {
                mDiscounts.setVisibility(View.GONE);
            } else {
                mDiscounts.setVisibility(View.VISIBLE);
                CommonTextUtils.setText(mDiscounts, assetsDiscountAmountText);

                VirtualCardDiscountInfoVO virtualCardDiscountInfoVO = modules.assets.virtualCardDiscountInfoVO;
                if (virtualCardDiscountInfoVO != null) {
                    // One dialog is built and bound per setData call and reused for every click on
                    // the label.
                    final DiscountsDialog discountsDialog = new DiscountsDialog(context);
                    discountsDialog.bindDiscountInfo(virtualCardDiscountInfoVO);
                    mDiscounts.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSActionInstrumentation.onClickEventEnter(v, this);
                            // If the dialog is already showing, it is dismissed first and then
                            // shown again.
                            if (discountsDialog.isShowing()) {
                                discountsDialog.dismiss();
                            }
                            discountsDialog.show();
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    });
                }
            }

            // The click reports the opposite of needAssets as captured at bind time; for example,
            // true leads to onAssetsToggled(false). The tracking event and the callback both
            // depend on a listener being set. The click log names the state the toggle moves to.
            yueCheck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    if (listener != null) {
                        new CheckoutEvent(context).checkoutClick(modules.assets.needAssets ? "使用余额" : "取消余额");
                        listener.onAssetsToggled(!modules.assets.needAssets);
                    }
                    try {
                        if (modules.assets.needAssets) {
                            BuryPointApi.onElementClick("", "pay_card_close", "预付卡关闭状态的点击");
                        } else {
                            BuryPointApi.onElementClick("", "pay_card_open", "预付卡打开状态的点击");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }

        if (modules.point == null) {
            piontLayout.setVisibility(View.GONE);
        } else {
            piontLayout.setVisibility(View.VISIBLE);

            // The rules dialog opens only when rules is non-null and non-empty; otherwise the
            // click does nothing.
            pointDesc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    if (modules.point.rules != null && !modules.point.rules.isEmpty()) {

                        // One rule per line
                        StringBuilder builder = new StringBuilder();
                        int size = modules.point.rules.size();
                        int count = 0;
                        for (String s : modules.point.rules) {
                            builder.append(s);
                            // Adds no newline after the last rule. For example, rules [r1, r2, r3]
                            // give "r1\nr2\nr3".
                            if (count != size - 1) {
                                builder.append("\n");
                            }

                            count++;
                        }

                        // A new dialog is created on each click, and its right button only
                        // dismisses it.
                        final CommonDialog dialog = new CommonDialog(context);
                        dialog.setTitle("规则说明");
                        dialog.setContent(builder.toString());
                        dialog.setContentGravity(Gravity.LEFT);
                        dialog.setRightButton("我知道了", new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                NBSActionInstrumentation.onClickEventEnter(v, this);
                                dialog.dismiss();
                                NBSActionInstrumentation.onClickEventExit();
                            }
                        });

                        dialog.show();
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });

            // Same pattern as the balance row: needPoint sets the toggle and decides whether the
            // total amount is shown.
            if (modules.point.needPoint) {
                pointCheck.setToggleOn();
                mPointMoney.setVisibility(VISIBLE);
                mPointMoney.setText(modules.point.totalAmountText);
            } else {
                pointCheck.setToggleOff();
                mPointMoney.setVisibility(GONE);
            }
            // An empty detailAmountText leaves the previous text in place; otherwise it is
            // rendered as HTML.
            if (!StringUtil.isEmpty(modules.point.detailAmountText)) {
                pointDisplay.setText(Html.fromHtml(modules.point.detailAmountText));
            }

            // Reports the opposite of needPoint as captured at bind time, and only when a listener
            // is set.
            pointCheck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    if (listener != null) {
                        new CheckoutEvent(context).checkoutClick("积分");
                        listener.onPointToggled(!modules.point.needPoint);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
    }

    /**
     * Callbacks raised by this view. The two coupon methods get null for an "error" result, an
     * empty list for "no", and otherwise the ids that were picked. The two toggle methods get the
     * state the user asked for.
     */
    public interface SelectionListener {
        void onCouponSelected(List<String> selectedIds);

        void onAssetsToggled(boolean selected);

        void onCouponGiftSelected(List<String> selectedIds);

        void onPointToggled(boolean selected);
    }
}
