/*
 * Shows one order's shop header, out-of-stock or refund tip bar, ware list with a collapse toggle,
 * and top and bottom action button rows. bindOrder stores the order in frontOrder, and every
 * button handler, the tip-bar tap and the shop tap read it later, so it must run before those
 * clicks matter. Clicks from both button rows and from the overflow popup all go to one
 * OrderDetailActions instance. Each then reports that instance's refresh-required flag to the
 * listener set by setBtnListClickListener. Screen refreshes are requested by posting events on the
 * default EventBus rather than by calling the page directly.
 */
package com.wm.priberix.pages.mine.order.orderdetail.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.DMLog;
import com.priberix.framework.utils.StringUtil;
import com.priberix.framework.views.span.SimpleSpannableString;
import com.priberix.garouter.navigator.GANavigator;
import com.priberix.garouter.view.DMViewUtil;
import com.priberix.image.main.GAImageView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.my.order.FrontOrderVO;
import com.wm.priberix.business.dto.my.order.LackChangeAmountVO;
import com.wm.priberix.business.dto.my.order.OrderBtnInfoVO;
import com.wm.priberix.business.dto.my.order.OrderDetailBean;
import com.wm.priberix.business.event.OrderDetailRefreshEvent;
import com.wm.priberix.business.event.OrderListRefreshEvent;
import com.wm.priberix.business.util.CommonUtils2;
import com.wm.priberix.business.util.TextViewUtil;
import com.wm.priberix.pages.mine.order.OrderBtnPopup;
import com.wm.priberix.views.common.dialog.SaleOutTipDialog;

import de.greenrobot.event.EventBus;

import java.util.List;

public class OrderDetailWareListItem extends FrameLayout {
    @BindView(R.id.tv_order_id)
    TextView tvOrderId;
    @BindView(R.id.ll_sale_out_tip)
    LinearLayout llSaleOutTip;
    @BindView(R.id.tv_sale_out_tip)
    TextView tvSaleOutTip;
    @BindView(R.id.image_view)
    GAImageView netImageView;
    @BindView(R.id.tv_shop_name)
    TextView tvShopName;
    @BindView(R.id.order_detail_wares_list_view)
    OrderDetailWareslistView orderDetailWaresListView;
    @BindView(R.id.btns_list_container)
    BtnListWithMoreContainer btnsListContainer;
    @BindView(R.id.top_btns_list_container)
    BtnListWithMoreContainer topBtnsListContainer;
    @BindView(R.id.divider)
    View divider;
    @BindView(R.id.top_divider)
    View topDivider;
    @BindView(R.id.tv_more)
    TextView tvMore;
    /**
     * Shared by the top row, the bottom row and the overflow popup, so isRefreshRequired reflects
     * whichever button was handled last.
     */
    private final OrderDetailActions btnActionHandler;
    /**
     * Optional and may stay null; every caller checks for null before using it.
     */
    private ExpandStateListener btnListClickListener;
    private Context context;
    private FrontOrderVO frontOrder;
    /**
     * Collapse state of the ware list; bindOrder resets it to false, and each tvMore tap flips it.
     */
    private boolean expanded;
    /**
     * Last "共N件" label built by a list callback, kept so that collapsing can restore it after
     * expanding.
     */
    private String moreText;
    /**
     * Pixel paddings for the tip bar, converted from dp once in the constructor and chosen per
     * line count in showSaleOutTip.
     */
    private int paddingHorizontal;
    private int paddingVertical;

    public OrderDetailWareListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout must be inflated into this view before ButterKnife.bind, because the
        // binding's required lookups search these children and fail if they are absent.
        inflate(context, R.layout.item_order_detail_ware_list, this);
        this.context = context;
        ButterKnife.bind(this, this);
        btnActionHandler = new OrderDetailActions(context);
        btnActionHandler.setRefreshCallback(new OrderDetailActions.RefreshCallback() {
            @Override
            public void onRefresh() {
                // Any action that needs fresh data refreshes the detail page through this event
                // rather than updating views in place.
                EventBus.getDefault().post(new OrderDetailRefreshEvent());
            }
        });
        btnsListContainer.setListener(new BtnsListCotainer.ButtonClickListener() {
            @Override
            public void onClick(TextView btn, OrderBtnInfoVO itemData) {
                btnActionHandler.handleButtonClick(btn, itemData, false, frontOrder);
                if (btnListClickListener != null) {
                    // The value passed is the handler's refresh-required flag, not an expand
                    // state.
                    btnListClickListener.onExpandChanged(btnActionHandler.isRefreshRequired());
                }
            }

            @Override
            public void onActionDone() {
                // Fired by the bottom row when its overflow control is used, which opens the popup
                // of remaining buttons.
                showMoreBtnPopup();
            }
        });
        // The top row uses small buttons, and its onActionDone below is empty, so it never opens
        // an overflow popup.
        topBtnsListContainer.setSmallButton(true);
        topBtnsListContainer.setListener(new BtnsListCotainer.ButtonClickListener() {
            @Override
            public void onClick(TextView btn, OrderBtnInfoVO itemData) {
                btnActionHandler.handleButtonClick(btn, itemData, false, frontOrder);
                if (btnListClickListener != null) {
                    btnListClickListener.onExpandChanged(btnActionHandler.isRefreshRequired());
                }
            }

            @Override
            public void onActionDone() {
            }
        });
        llSaleOutTip.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Taps within 800 ms of the previous one are ignored; the exit call before
                // returning keeps the instrumentation enter/exit calls paired.
                if (CommonUtils2.isRapidClick(800L)) {
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                // The bar is only visible when showSaleOutTip found a non-empty description, so
                // frontOrder and its lackChangeAmountVO are set by the time this runs.
                new SaleOutTipDialog(context).bindData(frontOrder.lackChangeAmountVO);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        paddingHorizontal = DMViewUtil.dip2px(12);
        paddingVertical = DMViewUtil.dip2px(7);
    }

    /**
     * Rebinding replaces the tvMore click listener so that it captures the new item and bean, and
     * it resets the list to its collapsed state.
     */
    public void bindOrder(final FrontOrderVO item, final OrderDetailBean bean) {
        setVisibility(View.VISIBLE);
        frontOrder = item;
        netImageView.setCircleImageUrl(item.shopLogo, "#eeeeee", 1);
        tvShopName.setText(item.shopName);
        // When shopUrl is empty, -1 is passed instead of the arrow drawable.
        TextViewUtil.setRightDrawable(context, tvShopName, StringUtil.isEmpty(item.shopUrl) ? -1 : R.drawable.icon_order_shop_right_arrow);
        //缺货 或者 退款 条
        showSaleOutTip(item.lackChangeAmountVO);

        tvMore.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Collapsing restores the saved label and the down arrow. Expanding only swaps in
                // the up arrow and leaves the label as it is.
                if (expanded) {
                    tvMore.setText(moreText);
                    TextViewUtil.setRightDrawable(context, tvMore, R.drawable.order_detail_down_arrow);
                } else {
                    TextViewUtil.setRightDrawable(context, tvMore, R.drawable.order_detail_up_arrow);
                }
                expanded = !expanded;
                // With expanded true and more than three wares, bindWares calls neither callback
                // method, so the text and arrow set above stay in place. Collapsing goes through
                // onMoreStateChanged again.
                orderDetailWaresListView.bindWares(item.itemList, bean, expanded, new OrderDetailWareslistView.WareListCallback() {
                    @Override
                    public void onMoreStateChanged(int shownCount, boolean needExpand) {
                        tvMore.setVisibility(VISIBLE);
                        String wareTotalWeight = item.wareTotalWeight;
                        if (StringUtil.isEmpty(wareTotalWeight)) {
                            moreText = String.format("共%d件", item.orderWareCount);
                        } else {
                            // For example, orderWareCount 5 and weight "2kg" give "共5件/2kg".
                            moreText = String.format("共%d件", item.orderWareCount).concat("/".concat(wareTotalWeight));
                        }
                        tvMore.setText(moreText);
                        TextViewUtil.setRightDrawable(context, tvMore, needExpand ? R.drawable.order_detail_down_arrow : -1);
                    }

                    @Override
                    public void onNoMore() {
                        tvMore.setVisibility(GONE);
                    }
                });
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // Resets the state before the first bind so a reused view never starts expanded from a
        // previous order.
        expanded = false;
        orderDetailWaresListView.bindWares(item.itemList, bean, false, new OrderDetailWareslistView.WareListCallback() {
            @Override
            public void onMoreStateChanged(int shownCount, boolean needExpand) {
                tvMore.setVisibility(VISIBLE);
                // The toggle only reacts when more than three wares exist, because that is the
                // only case in which needExpand is true.
                tvMore.setClickable(needExpand);
                tvMore.setEnabled(needExpand);
                String wareTotalWeight = item.wareTotalWeight;
                if (StringUtil.isEmpty(wareTotalWeight)) {
                    moreText = String.format("共%d件", item.orderWareCount);
                } else {
                    moreText = String.format("共%d件", item.orderWareCount).concat("/".concat(wareTotalWeight));
                }
                tvMore.setText(moreText);
                TextViewUtil.setRightDrawable(context, tvMore, needExpand ? R.drawable.order_detail_down_arrow : -1);
            }

            @Override
            public void onNoMore() {
                // Three or fewer wares are all shown, so no toggle is needed.
                tvMore.setVisibility(GONE);
            }
        });


        //底部按钮
        List<OrderBtnInfoVO> list = item.orderBtnInfoList;
        // The bottom row and its divider are shown or hidden together.
        if (list != null && list.size() > 0) {
            btnsListContainer.setVisibility(VISIBLE);
            divider.setVisibility(View.VISIBLE);
            //bind data
            btnsListContainer.setData(list, item.coutDown,
                    new BtnsListCotainer.CountDownFinishListener() {
                        @Override
                        public void onCountDownFinish() {
                            // When the countdown ends, both the detail page and the order list are
                            // asked to reload.
                            EventBus.getDefault().post(new OrderDetailRefreshEvent());
                            EventBus.getDefault().post(new OrderListRefreshEvent());
                        }
                    });
        } else {
            btnsListContainer.setVisibility(GONE);
            divider.setVisibility(View.GONE);
        }

        //顶部按钮
        List<OrderBtnInfoVO> topList = item.orderBtnTopList;
        if (topList != null && topList.size() > 0) {
            topBtnsListContainer.setVisibility(VISIBLE);
            //最多显示两个
            List<OrderBtnInfoVO> newList = topList.size() > 2 ? topList.subList(0, 2) : topList;
            // subList gives a view of the first two entries; for example, four top buttons show
            // indices 0 and 1. No countdown and no finish listener are passed.
            topBtnsListContainer.setData(newList, 0L, null);
        } else {
            topBtnsListContainer.setVisibility(GONE);
        }
        tvOrderId.setText(item.orderIdLabel);
    }

    private void showSaleOutTip(LackChangeAmountVO lackChangeAmountVO) {
        // The tip bar and topDivider swap visibility, so exactly one of them is shown.
        if (lackChangeAmountVO != null && !StringUtil.isEmpty(lackChangeAmountVO.getDesc())) {
            topDivider.setVisibility(GONE);
            llSaleOutTip.setVisibility(VISIBLE);
            // The two trailing spaces separate the text from the image span added on the next
            // line.
            SimpleSpannableString spannable = new SimpleSpannableString(lackChangeAmountVO.getDesc() + "  ");
            spannable.setRightImgSpan(context, R.drawable.order_icon_more_info);
            tvSaleOutTip.setText(spannable);
            // The line count is only known after layout, so the padding is chosen in a one-shot
            // pre-draw listener.
            tvSaleOutTip.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    //手动设置padding的值；
                    if (tvSaleOutTip.getLineCount() == 1) {
                        // A single-line tip gets no vertical padding, and wrapped text gets 7dp at
                        // top and bottom.
                        llSaleOutTip.setPadding(paddingHorizontal, 0, paddingHorizontal, 0);
                    } else {
                        llSaleOutTip.setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical);
                    }
                    tvSaleOutTip.getViewTreeObserver().removeOnPreDrawListener(this);
                    // The listener removes itself so it runs only once. Returning false cancels
                    // this draw pass, so the frame is redrawn with the new padding.
                    return false;
                }
            });
        } else {
            llSaleOutTip.setVisibility(GONE);
            topDivider.setVisibility(VISIBLE);
        }
    }

    private void showMoreBtnPopup() {
        final OrderBtnPopup btnListPop = new OrderBtnPopup(context, btnsListContainer.getBtnListData());
        final ImageView anchorView = btnsListContainer.getMoreBtnView();
        // Without a more icon in the bottom row there is nothing to anchor the popup to, so
        // nothing is shown.
        if (anchorView == null) return;
        btnListPop.setOnBtnClickListener(new OrderBtnPopup.OnBtnClickListener() {
            @Override
            public void onBtnClick(View btn, OrderBtnInfoVO btnItemData) {
                // Buttons picked in the popup follow the same path as buttons tapped directly in a
                // row.
                btnActionHandler.handleButtonClick(btn, btnItemData, false, frontOrder);
                if (btnListClickListener != null) {
                    btnListClickListener.onExpandChanged(btnActionHandler.isRefreshRequired());
                }
            }
        });
        // 弹不全需要往上弹；
        if (!AndroidUtil.isFullVisibleItem(context, anchorView, btnListPop.getContentHeight())) {
            // When the popup's content height would not fit below the anchor on screen, it is
            // shown above the anchor instead.
            showPopupAboveMore(btnListPop, anchorView);
        } else {
            showPopupBelowMore(btnListPop, anchorView);
        }
    }

    protected void showPopupAboveMore(OrderBtnPopup btnListPop, View anchorView) {
        btnListPop.showArrowDown(DMViewUtil.dip2px(12));
        int[] moreLoc = AndroidUtil.getLocationOnScreen(anchorView);
        DMLog.e("moreLoc[1]=====" + moreLoc[1] + "----btnListPop.getPopHeight()====" + btnListPop.getContentHeight());
        // The popup's top sits at the anchor's top minus the content height. For example, an
        // anchor at y=1500 and content 400 high give y=1100, so the popup ends where the anchor
        // begins.
        btnListPop.showAtLocation(anchorView, Gravity.START | Gravity.TOP,
                moreLoc[0],
                moreLoc[1] - btnListPop.getContentHeight());
    }

    protected void showPopupBelowMore(OrderBtnPopup btnListPop, View anchorView) {
        btnListPop.showArrowUp(DMViewUtil.dip2px(12));
        // This path shows an up arrow and uses no offset from the anchor.
        btnListPop.showAsDropDown(anchorView, 0, 0);
    }

    @OnClick(R.id.ll_shop)
    public void onViewClicked() {
        // Taps before bindOrder are ignored.
        if (frontOrder == null) {
            return;
        }
        GANavigator.getInstance().forward(frontOrder.shopUrl);
    }

    public void setBtnListClickListener(ExpandStateListener btnListClickListener) {
        this.btnListClickListener = btnListClickListener;
    }

    interface ExpandStateListener {
        /**
         * The tag argument carries OrderDetailActions.isRefreshRequired().
         */
        void onExpandChanged(boolean tag);
    }
}
