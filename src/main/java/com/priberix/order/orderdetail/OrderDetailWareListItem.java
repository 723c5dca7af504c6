/*
 * Renders one order's card on the order detail screen: shop header, an optional sale-out notice, a
 * collapsible list of wares, a top row of at most two buttons, and a bottom button row with a
 * countdown. The constructor inflates the layout and binds the views before it wires listeners, so
 * the button containers exist when their listeners are set. bindViewByData sets frontOrderVO,
 * which every click handler then reads. A click from either row or from the overflow popup goes
 * through the shared BtnListItemClickManager first and then reports its refresh flag to the
 * ClickCallBack, if one is set.
 */
package com.priberix.order.orderdetail;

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

import com.wm.priberix.business.event.OrderDetailRefreshEvent;
import com.wm.priberix.business.event.OrderListRefreshItemEvent;
import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.DMLog;
import com.priberix.framework.utils.StringUtil;
import com.priberix.framework.views.span.SimpleSpannableString;
import com.priberix.garouter.navigator.GANavigator;
import com.priberix.garouter.view.DMViewUtil;
import com.priberix.image.main.GAImageView;
import com.priberix.order.R;
import com.priberix.order.orderlist.OrderBtnListPop;
import com.wm.priberix.business.dto.my.order.FrontOrderVO;
import com.wm.priberix.business.dto.my.order.LackChangeAmountVO;
import com.wm.priberix.business.dto.my.order.OrderBtnInfoVO;
import com.wm.priberix.business.dto.my.order.OrderDetailBean;
import com.wm.priberix.business.util.TextViewUtil;
import com.priberix.order.view.dialog.OrderSaleOutDialog;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * @Description 订单详情商品列表视图
 */
public class OrderDetailWareListItem extends FrameLayout {
    /**
     * Joins the ware-count label and the total weight, as in "共5件" + "/" + weight.
     */
    private static final String SEPERATOR = "/";
    @BindView(R.id.ll_sale_out_tip)
    LinearLayout llSaleOutTip;
    @BindView(R.id.tv_order_id)
    TextView tvOrderId;

    /**
     * Order currently shown. It is replaced on each bindViewByData and passed to the click manager
     * with every button click.
     */
    private FrontOrderVO frontOrderVO;
    private final BtnListItemClickManager clickManager;
    private ClickCallBack callBack;

    public OrderDetailWareListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout must be inflated before ButterKnife.bind, because binding looks up required
        // views and fails when an id is absent.
        inflate(context, R.layout.order_item_order_detail_ware_list, this);
        this.context = context;
        ButterKnife.bind(this, this);
        clickManager = new BtnListItemClickManager(context);
        // A successful cancel posts OrderDetailRefreshEvent so the detail page reloads.
        clickManager.setListener(new BtnListItemClickManager.OnOrderCancelListener() {
            @Override
            public void onCancelSuccess() {
                EventBus.getDefault().post(new OrderDetailRefreshEvent());
            }
        });
        // Bottom row: the click manager handles the tap first, so isNeedRefresh read afterwards
        // reflects that same click.
        btnsListContainer.setListener(new BtnsListCotainer.OnBtnClickListener() {
            @Override
            public void onClick(TextView tv, OrderBtnInfoVO btnInfo) {
                clickManager.onBtnClickEvent(tv, btnInfo, false, frontOrderVO);
                if (callBack != null) {
                    callBack.onBtnClick(clickManager.isNeedRefresh());
                }
            }

            @Override
            public void onMoreBtnClick() {
                // The bottom row's overflow icon opens a popup of its buttons; see onMoreclick.
                onMoreclick();
            }
        });

        // The top row uses the small button style and routes clicks exactly as the bottom row
        // does.
        topBtnsListContainer.setSmallBtn(true);
        topBtnsListContainer.setListener(new BtnsListCotainer.OnBtnClickListener() {
            @Override
            public void onClick(TextView tv, OrderBtnInfoVO btnInfo) {
                clickManager.onBtnClickEvent(tv, btnInfo, false, frontOrderVO);

                if (callBack != null) {
                    callBack.onBtnClick(clickManager.isNeedRefresh());
                }
            }

            @Override
            public void onMoreBtnClick() {

            }
        });

        // Opens the sale-out dialog for the current order, dropping taps that
        // AndroidUtil.isFastClick(800) flags. Each return path calls onClickEventExit to match
        // onClickEventEnter.
        llSaleOutTip.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (AndroidUtil.isFastClick(800)) {
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                new OrderSaleOutDialog(context).show(frontOrderVO.lackChangeAmountVO);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        padding12 = DMViewUtil.dip2px(12);
        padding7 = DMViewUtil.dip2px(7);
    }

    /**
     * Kept from the constructor for dialogs, drawables and popups.
     */
    private Context context;
    private int padding12;
    private int padding7;

    /**
     * Each call rebinds the whole card. It also replaces the tvMore listener, which then captures
     * this call's orderVO and data. isShowAll is reset to collapsed on each call.
     */
    public void bindViewByData(FrontOrderVO orderVO, OrderDetailBean data) {
        setVisibility(VISIBLE);
        frontOrderVO = orderVO;
        netImageView.setCircleImageUrl(orderVO.shopLogo,"#eeeeee",1);
        tvShopName.setText(orderVO.shopName);
        // Passes -1 instead of the arrow drawable when shopUrl is empty.
        TextViewUtil.setRightDrawable(context, tvShopName, StringUtil.isEmpty(frontOrderVO.shopUrl) ? -1 : R.drawable.icon_order_shop_right_arrow);
        bindSaleOutViewByData(orderVO.lackChangeAmountVO);
        // Collapsing restores the cached text and the down arrow here. Expanding sets the up arrow
        // here, and it survives the rebuild because the list view calls setTextByWareNumber only
        // when it is collapsed with more than three wares.
        tvMore.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                if (isShowAll) {
                    tvMore.setText(text);
                    TextViewUtil.setRightDrawable(context, tvMore, R.drawable.order_detail_down_arrow);
                } else {
                    TextViewUtil.setRightDrawable(context, tvMore, R.drawable.order_detail_up_arrow);
                }
                isShowAll = !isShowAll;
                // Rebuilds the rows with the new state: collapsed shows the first three, expanded
                // shows all.
                orderDetailWaresListView.addItemViewByData(orderVO.itemList, data, isShowAll, new OrderDetailWareslistView.OnMoreItemShowListener() {
                    @Override
                    public void setTextByWareNumber(int wareCount, boolean isShowArrow) {
                        tvMore.setVisibility(VISIBLE);
                        // Label example: orderWareCount 5 with weight "2.5kg" gives "共5件/2.5kg",
                        // and with no weight gives "共5件". The result is cached in text so that the
                        // collapse branch can restore it.
                        String s = orderVO.wareTotalWeight;
                        if (StringUtil.isEmpty(s)) {
                            text = String.format(FORMMATER, orderVO.orderWareCount);
                        } else {
                            text = String.format(FORMMATER, orderVO.orderWareCount).concat(SEPERATOR.concat(s));
                        }
                        tvMore.setText(text);
                        TextViewUtil.setRightDrawable(context, tvMore, isShowArrow ? R.drawable.order_detail_down_arrow : -1);

                    }

                    @Override
                    public void hideItem() {
                        tvMore.setVisibility(GONE);
                    }
                });
                NBSActionInstrumentation.onClickEventExit();
            }
        });


        // Each bind starts collapsed. A null or empty item list leaves the old rows and tvMore as
        // they were, because addItemViewByData returns early.
        isShowAll = false;
        orderDetailWaresListView.addItemViewByData(orderVO.itemList, data, false, new OrderDetailWareslistView.OnMoreItemShowListener() {
            @Override
            public void setTextByWareNumber(int wareCount, boolean isShowArrow) {
                tvMore.setVisibility(VISIBLE);
                // On a fresh bind the label is tappable only when the arrow shows, which happens
                // when there are more than three wares.
                tvMore.setClickable(isShowArrow);
                tvMore.setEnabled(isShowArrow);
                String s = orderVO.wareTotalWeight;
                if (StringUtil.isEmpty(s)) {
                    text = String.format(FORMMATER, orderVO.orderWareCount);
                } else {
                    text = String.format(FORMMATER, orderVO.orderWareCount).concat(SEPERATOR.concat(s));
                }
                tvMore.setText(text);
                TextViewUtil.setRightDrawable(context, tvMore, isShowArrow ? R.drawable.order_detail_down_arrow : -1);
            }

            @Override
            public void hideItem() {
                tvMore.setVisibility(GONE);
            }
        });

        // The bottom row and its divider show only when there is at least one button. When the
        // countdown ends, both the detail page and this order's entry in the order list are asked
        // to refresh.
        List<OrderBtnInfoVO> btnDataList = orderVO.orderBtnInfoList;
        if (btnDataList != null && btnDataList.size() > 0) {
            btnsListContainer.setVisibility(View.VISIBLE);
            divider.setVisibility(View.VISIBLE);
            btnsListContainer.setData(btnDataList, orderVO.coutDown, new BtnsListCotainer.OnCoundDownEndCallBack() {
                @Override
                public void onEnd() {
                    EventBus.getDefault().post(new OrderDetailRefreshEvent());
                    EventBus.getDefault().post(new OrderListRefreshItemEvent(2, orderVO.orderId));
                }
            });
        } else {
            btnsListContainer.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        }

        // The top row shows at most the first two buttons, so four top buttons display only
        // indices 0 and 1. subList returns a view of the server list, not a copy.
        List<OrderBtnInfoVO> topBtnDataList = orderVO.orderBtnTopList;
        if (topBtnDataList != null && topBtnDataList.size() > 0) {
            topBtnsListContainer.setVisibility(View.VISIBLE);
            List<OrderBtnInfoVO> list;
            if (topBtnDataList.size() > 2) {
                list = topBtnDataList.subList(0, 2);
            } else {
                list = topBtnDataList;
            }
            topBtnsListContainer.setData(list, 0, null);
        } else {
            topBtnsListContainer.setVisibility(View.GONE);
        }
        tvOrderId.setText(orderVO.orderIdLabel);

    }

    /**
     * With no description the tip is hidden and the top divider takes its place. Otherwise the
     * divider is hidden and the tip shows the description, two spaces, and an info icon at its
     * end.
     */
    private void bindSaleOutViewByData(LackChangeAmountVO lackChangeAmountVO) {
        if (lackChangeAmountVO == null || StringUtil.isEmpty(lackChangeAmountVO.getDesc())) {
            llSaleOutTip.setVisibility(View.GONE);
            topDivider.setVisibility(View.VISIBLE);
            return;
        }
        topDivider.setVisibility(View.GONE);
        llSaleOutTip.setVisibility(View.VISIBLE);

        SimpleSpannableString ss = new SimpleSpannableString(lackChangeAmountVO.getDesc() + "  ");
        ss.setRightImgSpan(context, R.drawable.order_icon_more_info);
        tvSaleOutTip.setText(ss);
        // The height depends on the wrapped line count, which is known only after layout, so a
        // one-shot pre-draw listener sets it: one line gives 32dp and two or more give 50dp.
        // Returning false cancels this draw pass so the frame is drawn again at the new height.
        tvSaleOutTip.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

            @Override
            public boolean onPreDraw() {
                int lines = tvSaleOutTip.getLineCount();
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) llSaleOutTip.getLayoutParams();
                if (lines == 1) {
                    layoutParams.height = AndroidUtil.dp2px(context, 32);
                } else {
                    layoutParams.height = AndroidUtil.dp2px(context, 50);
                }
                llSaleOutTip.setLayoutParams(layoutParams);
                tvSaleOutTip.getViewTreeObserver().removeOnPreDrawListener(this);
                return false;
            }
        });
    }

    /**
     * The popup lists the bottom row's buttons, and nothing is shown when there is no overflow
     * icon. Clicks inside it go through the same click manager and callback as the rows.
     */
    private void onMoreclick() {
        OrderBtnListPop btnListPop = new OrderBtnListPop(context, btnsListContainer.getBtnListData());
        ImageView moreBtnView = btnsListContainer.getMoreBtnView();
        if (moreBtnView == null) {
            return;
        }
        btnListPop.setOnItemClickListener(new OrderBtnListPop.OnItemClickListener() {
            @Override
            public void onItemClick(View view, OrderBtnInfoVO btnInfo) {
                clickManager.onBtnClickEvent(view, btnInfo, false, frontOrderVO);
                if (callBack != null) {
                    callBack.onBtnClick(clickManager.isNeedRefresh());
                }
            }
        });
        // When AndroidUtil.isFullVisibleItem reports false for the popup's height, the popup opens
        // above the icon. Otherwise it drops down below it.
        if (!AndroidUtil.isFullVisibleItem(context, moreBtnView, btnListPop.getPopHeight())) {
            showDownPop(btnListPop, moreBtnView);
        } else {
            showUpArrowPop(btnListPop, moreBtnView);
        }
    }

    /**
     * Places the popup so its bottom edge meets the icon's top. For example, with the icon at
     * screen y 1500 and a popup 400 px tall, the popup starts at y 1100.
     */
    protected void showDownPop(OrderBtnListPop btnListPop, View moreBtnView) {
        btnListPop.showDownArrow(DMViewUtil.dip2px(12));
        int[] moreLoc = AndroidUtil.getLocationOnScreen(moreBtnView);
        DMLog.e("moreLoc[1]=====" + moreLoc[1] + "----btnListPop.getPopHeight()===="
                + btnListPop.getPopHeight());
        btnListPop.showAtLocation(moreBtnView, Gravity.START | Gravity.TOP, moreLoc[0], moreLoc[1] - btnListPop.getPopHeight());
    }

    /**
     * Opens directly below the icon with no offset, with its arrow pointing up.
     */
    protected void showUpArrowPop(OrderBtnListPop btnListPop, View moreBtnView) {
        btnListPop.showUpArrow(DMViewUtil.dip2px(12));
        btnListPop.showAsDropDown(moreBtnView, 0, 0);
    }

    /**
     * Receives clickManager.isNeedRefresh() after each button click has been handled.
     */
    interface ClickCallBack {
        void onBtnClick(boolean isNeedRefresh);
    }

    /**
     * Bound to the shop header row; does nothing before the first bind.
     */
    @OnClick(R.id.rl_shop_info)
    public void onViewClicked() {
        if (frontOrderVO != null) {
            GANavigator.getInstance().forward(frontOrderVO.shopUrl);
        }
    }

    public void setBtnListClickListener(ClickCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Last ware-count label built by setTextByWareNumber, reused when the list collapses again.
     */
    private String text;

    @BindView(R.id.net_image_view)
    GAImageView netImageView;
    @BindView(R.id.tv_shop_name)
    TextView tvShopName;
    @BindView(R.id.tv_more)
    TextView tvMore;
    /**
     * True while all wares are listed; each bindViewByData resets it to false.
     */
    private boolean isShowAll;
    @BindView(R.id.order_detail_wares_list_view)
    OrderDetailWareslistView orderDetailWaresListView;
    @BindView(R.id.divider)
    View divider;
    @BindView(R.id.btns_list_container)
    BtnListWithMoreContainer btnsListContainer;
    @BindView(R.id.top_btns_list_container)
    BtnListWithMoreContainer topBtnsListContainer;
    @BindView(R.id.tv_sale_out_tip)
    TextView tvSaleOutTip;
    @BindView(R.id.top_divider)
    View topDivider;
    /**
     * Ware-count label, for example "共5件".
     */
    private static final String FORMMATER = "共%d件";
}
