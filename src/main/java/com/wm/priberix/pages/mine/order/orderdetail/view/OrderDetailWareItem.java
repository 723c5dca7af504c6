/*
 * Renders one line item of an order on the order detail page: image, tagged name, count, price and
 * specification. Below these it shows either a share button for card-share items or a description
 * row for price or stock changes. The constructor keeps the order and its specialOrder flag, and
 * bindWare uses both to lay out the item, so the order must be non-null before binding. Tapping
 * the share button posts a request, signals the page's loading state through EventBus, loads the
 * returned image and hands the result to the share manager. Taps on the whole row go to an
 * OnWareClickListener that is set afterwards.
 */
package com.wm.priberix.pages.mine.order.orderdetail.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priberix.framework.network.RequestManager;
import com.priberix.framework.network.listener.RequestListener;
import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.NetworkUtil;
import com.priberix.framework.utils.StringUtil;
import com.priberix.framework.utils.ToastUtil;
import com.priberix.framework.views.span.SimpleSpannableString;
import com.priberix.garouter.view.DMViewUtil;
import com.priberix.image.base.OnImageStateListener;
import com.priberix.image.main.GAImageView;
import com.priberix.image.main.ImageUtils;
import com.priberix.share.GAShare;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.ShareMTCardResponse;
import com.wm.priberix.business.dto.my.order.FrontOrderVO;
import com.wm.priberix.business.dto.my.order.LackChangeAmountVO;
import com.wm.priberix.business.dto.my.order.OrderWareListBean;
import com.wm.priberix.business.event.OrderDetailPageDismissLoadingEvent;
import com.wm.priberix.business.event.OrderDetailPageShowLoadingEvent;
import com.wm.priberix.business.http.ApiConfig;
import com.wm.priberix.business.http.param.ShareMTCardParams;
import com.wm.priberix.views.common.dialog.SaleOutTipDialog;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

public class OrderDetailWareItem extends FrameLayout {

    @BindView(R.id.pro_item_img)
    GAImageView sImgeView;
    @BindView(R.id.order_single_pro_name)
    TextView orderSingleProName;
    @BindView(R.id.order_detail_pro_count)
    TextView orderSingleProCount;
    @BindView(R.id.order_single_pro_price)
    TextView orderSingleProPrice;
    @BindView(R.id.order_single_pro_des)
    TextView orderSingleProDes;
    @BindView(R.id.order_single_pro_specification)
    TextView tvWareSpecification;
    @BindView(R.id.order_item_content_layout)
    RelativeLayout orderItemContentLayout;
    @BindView(R.id.rl_price)
    RelativeLayout rlPrice;
    @BindView(R.id.root_view)
    LinearLayout rootView;
    @BindView(R.id.img_border)
    View imgBorder;
    @BindView(R.id.order_single_meitong_card_bind_status)
    TextView meitongCardBindStatus;
    @BindView(R.id.tv_sale_out)
    TextView tvSaleOut;
    @BindView(R.id.fl_sale_out)
    FrameLayout flSaleOut;
    @BindView(R.id.ll_sale_out_tip)
    View llSaleOutTip;
    private final Context context;
    /**
     * Order the item belongs to. setWareInfo reads frontOrderType and shareMTCard reads orderId
     * from it without a null check.
     */
    private FrontOrderVO order;
    /**
     * Read at click time, so it may be set any time after construction.
     */
    private OnWareClickListener listener;
    /**
     * Copied once in the constructor; stays false when the order is null.
     */
    private boolean specialOrder;

    public OrderDetailWareItem(Context context, FrontOrderVO order) {
        super(context);
        inflate(context, R.layout.order_detail_item_single_layout, this);
        ButterKnife.bind(this, this);
        this.context = context;

        // Clears the content block's margins from the layout and leaves only a 16dp gap above it.
        LinearLayout.LayoutParams itemParams = (LinearLayout.LayoutParams) orderItemContentLayout.getLayoutParams();
        itemParams.bottomMargin = 0;
        itemParams.rightMargin = 0;
        itemParams.leftMargin = 0;
        itemParams.topMargin = DMViewUtil.dip2px(16);
        orderItemContentLayout.setLayoutParams(itemParams);

        this.order = order;
        rootView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (listener != null) {
                    listener.onWareClick();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        if (order != null) {
            specialOrder = order.specialOrder;
        }
    }

    /**
     * Name, count and price are always set. The trailing area is either the share button or, with
     * that button hidden, the description row.
     */
    public void bindWare(final OrderWareListBean bean) {
        setWareInfo(bean);
        if (bean.meiTongCardShareOrder) {
            setMTCard(bean);
        } else {
            meitongCardBindStatus.setVisibility(GONE);
            setDescribe(bean);
        }
    }

    private void setWareInfo(final OrderWareListBean bean) {
        // The price block sits 30dp below the top when the image is shown and 5dp when it is
        // hidden.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rlPrice.getLayoutParams();
        // Only frontOrderType 0 shows the image and the sale-out state. For other types, the
        // overlay's visibility and the text colours stay as an earlier bind left them.
        if (order.frontOrderType == 0) {
            layoutParams.topMargin = DMViewUtil.dip2px(30);
            sImgeView.setVisibility(VISIBLE);
            imgBorder.setVisibility(VISIBLE);
            sImgeView.setCircleImageUrl(bean.wareImg);
            // Status 1 shows the overlay with its status text and greys out name, count and price.
            // Every other status hides the overlay and uses the dark colour.
            if (bean.wareStatus == 1) {
                flSaleOut.setVisibility(VISIBLE);
                tvSaleOut.setText(bean.wareStatusDesc);
                orderSingleProName.setTextColor(getResources().getColor(R.color.color_999999));
                orderSingleProCount.setTextColor(getResources().getColor(R.color.color_999999));
                orderSingleProPrice.setTextColor(getResources().getColor(R.color.color_999999));
            } else if (2 == bean.wareStatus) {
                flSaleOut.setVisibility(GONE);
                orderSingleProName.setTextColor(getResources().getColor(R.color.color_222222));
                orderSingleProCount.setTextColor(getResources().getColor(R.color.color_222222));
                orderSingleProPrice.setTextColor(getResources().getColor(R.color.color_222222));
            } else {
                orderSingleProName.setTextColor(getResources().getColor(R.color.color_222222));
                orderSingleProCount.setTextColor(getResources().getColor(R.color.color_222222));
                orderSingleProPrice.setTextColor(getResources().getColor(R.color.color_222222));
                flSaleOut.setVisibility(GONE);
            }
        } else {
            layoutParams.topMargin = DMViewUtil.dip2px(5);
            imgBorder.setVisibility(GONE);
            sImgeView.setVisibility(GONE);
        }
        rlPrice.setLayoutParams(layoutParams);
        String wareTypeDesc;
        // The tag comes from wareStatusDesc for status 2 and from wareTypeDesc otherwise.
        if (2 == bean.wareStatus) {
            wareTypeDesc = bean.wareStatusDesc;
        } else {
            wareTypeDesc = bean.wareTypeDesc;
        }
        if (!StringUtil.isEmpty(wareTypeDesc)) { // 商品名前加标签
            // The tag is prepended to the name, and only the tag's characters get the background
            // and size-9 spans. For example, tag "Hot" with name "Tea" gives "HotTea" with the
            // first three characters styled.
            SimpleSpannableString spannableString = new SimpleSpannableString(wareTypeDesc.concat(bean.wareName));
            spannableString.setBackgroundSpan(context, wareTypeDesc, R.color.white, R.color.color_ff680a, DMViewUtil.dip2px(7), true, DMViewUtil.dip2px(9));
            spannableString.setAbsoluteSizeSpan(9, 0, wareTypeDesc.length());
            orderSingleProName.setText(spannableString);
        } else {
            orderSingleProName.setText(bean.wareName);
        }
        if (bean.lineation) {
            // OR-ing keeps the paint's other flags and adds strike-through to both count and
            // price.
            orderSingleProCount.getPaint().setFlags(orderSingleProCount.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            orderSingleProPrice.getPaint().setFlags(orderSingleProPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            // setFlags(0) drops every paint flag, including anti-aliasing, so anti-aliasing is
            // switched back on right after.
            orderSingleProCount.getPaint().setFlags(0);
            orderSingleProCount.getPaint().setAntiAlias(true);
            orderSingleProPrice.getPaint().setFlags(0);
            orderSingleProPrice.getPaint().setAntiAlias(true);
        }
        // In a special order the two views swap roles: the count view shows the price and the
        // price view shows the quantity.
        if (specialOrder) {
            if (bean.wareCount > 0) {
                orderSingleProCount.setVisibility(VISIBLE);
                orderSingleProPrice.setText("x".concat(String.valueOf(bean.wareCount)));
            }
            // The count view is shown here even when wareCount is 0, while the quantity text is
            // written only for a positive count.
            orderSingleProCount.setVisibility(View.VISIBLE);
            // warePromotionPrice is multiplied by 0.01, so 1999 becomes 19.99 before get2Decimals
            // formats it and the "¥" sign is prepended.
            orderSingleProCount.setText("¥".concat(StringUtil.get2Decimals(bean.warePromotionPrice * 0.01D)));
        } else {
            // With a zero count, the count view keeps its previous visibility and text.
            if (bean.wareCount > 0) {
                orderSingleProCount.setVisibility(VISIBLE);
                orderSingleProCount.setText("x".concat(String.valueOf(bean.wareCount)));
            }
            orderSingleProPrice.setText("¥".concat(StringUtil.get2Decimals(bean.warePromotionPrice * 0.01D)));
        }
        String specification = bean.featuresDesc;
        if (StringUtil.isEmpty(specification)) {
            // INVISIBLE rather than GONE keeps the specification's space in the layout.
            tvWareSpecification.setVisibility(INVISIBLE);
        } else {
            tvWareSpecification.setVisibility(VISIBLE);
            tvWareSpecification.setText(specification);
        }
    }

    private void setMTCard(final OrderWareListBean bean) {
        meitongCardBindStatus.setVisibility(VISIBLE);
        // Only wareShareStatus 1 enables the button. Other statuses show it selected and disabled,
        // and a disabled view does not deliver the click set below.
        boolean enabled = bean.wareShareStatus == 1;
        meitongCardBindStatus.setSelected(!enabled);
        meitongCardBindStatus.setText(bean.wareShareStatusName);
        meitongCardBindStatus.setEnabled(enabled);
        meitongCardBindStatus.setClickable(enabled);
        meitongCardBindStatus.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                shareMTCard(bean.lineNum, bean.sku);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    private void setDescribe(OrderWareListBean bean) {
        final LackChangeAmountVO freshDiff = bean.freshDiff;
        // Without freshDiff, the text is versionDesc, falling back to priceChangeContent; the row
        // is hidden when both are empty.
        if (freshDiff == null) {
            String describe = bean.versionDesc;
            if (StringUtil.isEmpty(describe)) { // 获取价格变动描述
                describe = bean.priceChangeContent;
            }
            if (StringUtil.isEmpty(describe)) { // 描述为空时
                llSaleOutTip.setVisibility(GONE);
            } else {
                llSaleOutTip.setVisibility(VISIBLE);
                orderSingleProDes.setText(describe);
            }
        } else {
            // With freshDiff the row is always shown, and it becomes tappable only when an icon is
            // present.
            llSaleOutTip.setVisibility(VISIBLE);
            // 有图标时显示更多信息入口，否则只显示文本
            if (!StringUtil.isEmpty(freshDiff.getIconImg())) {
                // The description plus two spaces, then setRightImgSpan adds the more-info
                // drawable.
                SimpleSpannableString orderSingleProPriceStr = new SimpleSpannableString(freshDiff.getDesc() + "  ");
                orderSingleProPriceStr.setRightImgSpan(context, R.drawable.order_icon_more_info);
                orderSingleProDes.setText(orderSingleProPriceStr);
                llSaleOutTip.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        // Taps within 800 ms of the previous one are dropped. The exit call still
                        // runs before returning, so every instrumentation enter has a matching
                        // exit.
                        if (AndroidUtil.isFastClick(800)) {
                            NBSActionInstrumentation.onClickEventExit();
                            return;
                        }
                        // A new dialog is built for each tap and given freshDiff.
                        SaleOutTipDialog dialog = new SaleOutTipDialog(context);
                        dialog.bindData(freshDiff);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            } else {
                orderSingleProDes.setText(freshDiff.getDesc());
            }
        }
    }

    /**
     * 分享 MT 卡
     */
    private void shareMTCard(long lineNum, String orderSkuCode) {
        // When offline, shows the no-network toast and sends nothing.
        if (!NetworkUtil.isNetworkAvailable(context)) {
            ToastUtil.showNoNetTip(context);
            return;
        }
        // The request body identifies the line by order id, line number and SKU and is posted as
        // JSON; the reply is parsed into ShareMTCardResponse.
        ShareMTCardParams param = new ShareMTCardParams(order.orderId, lineNum, orderSkuCode);
        RequestManager.getInstance().post(ApiConfig.OrderDetailUrls.shareMeitongCardUrl, param.toJsonString(), ShareMTCardResponse.class, new RequestListener() {
            @Override
            public void onSuccess(Object response) {
                ShareMTCardResponse shareMTCardResponse = (ShareMTCardResponse) response;
                onShareResponse(shareMTCardResponse);
            }

            @Override
            public void onLoading() {
                // Show and dismiss events go to the page over EventBus. Both onError and
                // onShareResponse post the dismiss event, so the loading state ends on either
                // outcome.
                EventBus.getDefault().post(new OrderDetailPageShowLoadingEvent());
            }

            @Override
            public void onError(String errCode, String errDesc) {
                EventBus.getDefault().post(new OrderDetailPageDismissLoadingEvent());
                ToastUtil.showAlertToast(context, errDesc, 0);
            }

            public void onShareResponse(ShareMTCardResponse response) {
                EventBus.getDefault().post(new OrderDetailPageDismissLoadingEvent());
                // A null response only ends the loading state; nothing is shared.
                if (response != null) {
                    // Always shares with isWXTimeLine set to false.
                    shareWebPage2(response.shareTitle, response.shareText, response.shareUrl, response.shareImg, false);
                }
            }
        });
    }

    private void shareWebPage2(final String shareTitle, final String shareText, final String shareUrl, final String shareImage, final boolean isWXTimeLine) {
        // The bitmap loads asynchronously, and sharing happens only in the success callback.
        ImageUtils.loadBitmap(getContext(), shareImage, new OnImageStateListener() {
            @Override
            public void onSuccess(Object result) {
                onImageLoaded((Bitmap) result);
            }

            public void onImageLoaded(Bitmap shareBitmap) {
                if (shareBitmap == null) {
                    // A null bitmap falls back to the setting_about_logo drawable, so the share
                    // still has a thumbnail.
                    shareBitmap = NBSBitmapFactoryInstrumentation.decodeResource(context.getResources(), R.drawable.setting_about_logo);
                }
                GAShare.getInstance().getWXShareManager().shareWebPage(shareTitle, shareText, shareUrl, shareBitmap, isWXTimeLine);
            }

            @Override
            public void onError() {
                // On image failure, only a toast is shown and nothing is shared.
                ToastUtil.showAlertToast(context, context.getResources().getString(R.string.net_share_erro), 0);
            }
        });
    }

    /**
     * Returns a new map on each call, with the image, name and price views under the keys "image",
     * "title" and "price".
     */
    public HashMap<String, Object> getMagicMoveSet() {
        HashMap<String, Object> data = new HashMap<String, Object>();
        data.put("image", sImgeView);
        data.put("title", orderSingleProName);
        data.put("price", orderSingleProPrice);
        return data;
    }

    public void setOnViewClickListener(OnWareClickListener listener) {
        this.listener = listener;
    }

    /**
     * Row-tap callback with no arguments, registered through setOnViewClickListener.
     */
    public static interface OnWareClickListener {
        void onWareClick();
    }
}
