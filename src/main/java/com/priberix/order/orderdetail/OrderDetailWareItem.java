/*
 * A FrameLayout row that renders one ware line of an order detail screen from an
 * OrderWareListBean. The constructor inflates the row layout, binds its views, resets the content
 * margins, forwards root clicks to an optional listener and caches the order's specialOrder flag.
 * bindViewByData then fills the image, tagged name, count, price and specification, and shows
 * either the share-card button or a description tip. Tapping an enabled share button posts the
 * order id, line number and sku to the share endpoint, loads the returned image and hands
 * everything to the WeChat web-page share. getMagicMoveSet exposes the image, title and price
 * views under fixed keys.
 */
package com.priberix.order.orderdetail;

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
import com.priberix.order.R;
import com.priberix.order.R2;
import com.priberix.order.api.OrderApi;
import com.wm.priberix.business.http.param.ShareMTCardParams;
import com.wm.priberix.business.dto.my.order.FrontOrderVO;
import com.wm.priberix.business.dto.my.order.LackChangeAmountVO;
import com.wm.priberix.business.dto.my.order.OrderWareListBean;
import com.wm.priberix.business.dto.ShareMTCardResponse;
import com.priberix.order.view.dialog.OrderSaleOutDialog;
import com.priberix.share.GAShare;
import com.priberix.ui.dialog.manager.LoadingDialogMananger;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;

import java.util.HashMap;

/**
 * Views are injected by ButterKnife.bind in the constructor, so they are only usable after
 * construction has returned from that call.
 */
public class OrderDetailWareItem extends FrameLayout {
    @BindView(R2.id.img_border)
    View imgBorder;
    @BindView(R2.id.pro_item_img)
    GAImageView sImgeView;
    @BindView(R2.id.order_single_pro_name)
    TextView orderSingleProName;
    @BindView(R2.id.order_detail_pro_count)
    TextView orderSingleProCount;
    @BindView(R2.id.order_single_pro_price)
    TextView orderSingleProPrice;
    @BindView(R2.id.order_single_pro_des)
    TextView orderSingleProDes;
    @BindView(R2.id.order_single_pro_specification)
    TextView tvWareSpecification;
    @BindView(R2.id.order_item_content_layout)
    RelativeLayout orderItemContentLayout;
    @BindView(R2.id.rl_price)
    RelativeLayout rlPrice;
    @BindView(R2.id.root_view)
    LinearLayout rootView;
    @BindView(R2.id.order_single_meitong_card_bind_status)
    TextView meitongCardBindStatus;
    @BindView(R2.id.ll_sale_out_tip)
    View llSaleOutTip;
    @BindView(R2.id.tv_sale_out)
    TextView tvSaleOut;
    @BindView(R2.id.fl_sale_out)
    FrameLayout flSaleOut;
    /**
     * May be null after construction, but setWareInfo and shareToWechat dereference it, so binding
     * data requires a non-null order.
     */
    private FrontOrderVO frontOrderVO;
    private final Context context;
    private OnViewClickListener onViewClickListener;
    /**
     * Copied once from frontOrderVO.specialOrder; false when the order was null.
     */
    private boolean isSpecialOrder;

    public OrderDetailWareItem(Context context, FrontOrderVO frontOrderVO) {
        super(context);
        inflate(context, R.layout.order_detail_item_single_layout, this);
        ButterKnife.bind(this, this);
        this.context = context;
        LinearLayout.LayoutParams itemContentLayout = (LinearLayout.LayoutParams)
                orderItemContentLayout.getLayoutParams();

        // Top margin is fixed at 16dp and the other margins are zeroed, overriding whatever the
        // inflated layout declared.
        itemContentLayout.bottomMargin = 0;
        itemContentLayout.rightMargin = 0;
        itemContentLayout.leftMargin = 0;
        itemContentLayout.topMargin = DMViewUtil.dip2px(16F);
        orderItemContentLayout.setLayoutParams(itemContentLayout);
        this.frontOrderVO = frontOrderVO;
        // The listener field is read at click time, so setOnViewClickListener may be called before
        // or after construction; a null listener makes the tap a no-op.
        rootView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onViewClickListener != null) {
                    onViewClickListener.onClick();
                }
            }
        });
        if (null != frontOrderVO) {
            isSpecialOrder = frontOrderVO.specialOrder;
        }

    }

    /**
     * Requires a non-null bean; share-card lines hide the description tip logic entirely, while
     * other lines hide the share button and show the tip.
     */
    public void bindViewByData(OrderWareListBean olb) {
        setWareInfo(olb);
        if (olb.meiTongCardShareOrder) {
            setMTCard(olb);
        } else {
            meitongCardBindStatus.setVisibility(GONE);
            setDescribe(olb);
        }
    }

    private void setWareInfo(OrderWareListBean olb) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rlPrice.getLayoutParams();
        // Type 0 rows show the product image and push the price block 30dp down to sit beside it;
        // every other type hides the image and border and uses a 5dp offset.
        if (frontOrderVO.frontOrderType == 0) {
            params.topMargin = DMViewUtil.dip2px(30F);
            sImgeView.setVisibility(VISIBLE);
            imgBorder.setVisibility(VISIBLE);

            sImgeView.setNormalImageUrl(olb.wareImg);

            // Only status 1 shows the sold-out overlay and greys the texts; status 2 and any other
            // value restore the dark colours and hide the overlay, since the view may be reused.
            if (olb.wareStatus == 1) {//wareStatus缺货  wareStatusDesc缺货描述
                flSaleOut.setVisibility(VISIBLE);
                tvSaleOut.setText(olb.wareStatusDesc);
                orderSingleProName.setTextColor(getResources().getColor(R.color.color_999999));
                orderSingleProCount.setTextColor(getResources().getColor(R.color.color_999999));
                orderSingleProPrice.setTextColor(getResources().getColor(R.color.color_999999));
            } else if (2 == olb.wareStatus) {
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
            params.topMargin = DMViewUtil.dip2px(5F);
            imgBorder.setVisibility(GONE);
            sImgeView.setVisibility(GONE);
        }
        rlPrice.setLayoutParams(params);

        String tag;
        // For status 2 the status description becomes the tag instead of the ware type text; an
        // empty tag leaves the plain name.
        if (2 == olb.wareStatus) {
            tag = olb.wareStatusDesc;
        } else {
            tag = olb.wareTypeDesc;
        }
        if (!StringUtil.isEmpty(tag)) {
            // The tag is prefixed to the name, then the first tag.length() characters get the
            // orange rounded background and a size of 9, e.g. tag "Gift" (4 chars) styles indices
            // 0 to 4 only.
            SimpleSpannableString ss = new SimpleSpannableString(
                    tag.concat(olb.wareName));
            ss.setBackgroundSpan(context, tag, R.color.white, R.color.color_ff680a,
                    DMViewUtil.dip2px(7F), true, DMViewUtil.dip2px(9F));
            ss.setAbsoluteSizeSpan(9, 0, tag.length());
            orderSingleProName.setText(ss);
        } else {
            orderSingleProName.setText(olb.wareName);
        }


        // Strike-through is OR-ed onto the existing paint flags so other flags survive.
        if (olb.lineation) {
            orderSingleProCount.getPaint().setFlags(orderSingleProCount.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            orderSingleProPrice.getPaint().setFlags(orderSingleProPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            // Clearing all flags removes strike-through left from an earlier bind but also drops
            // anti-aliasing, so it is switched back on.
            orderSingleProCount.getPaint().setFlags(0);
            orderSingleProCount.getPaint().setAntiAlias(true);
            orderSingleProPrice.getPaint().setFlags(0);
            orderSingleProPrice.getPaint().setAntiAlias(true);
        }

        // For special orders the roles of the two views swap: the "x"-prefixed count goes into the
        // price view and the price into the count view.
        if (isSpecialOrder) {
            if (olb.wareCount > 0) {
                orderSingleProCount.setVisibility(View.VISIBLE);
                orderSingleProPrice.setText("x".concat(String.valueOf(olb.wareCount)));
            }
            orderSingleProCount.setVisibility(VISIBLE);
            orderSingleProCount.setText(
                    "¥".concat(StringUtil.get2Decimals(olb.warePromotionPrice * 0.01)));

        } else {

            // A count of zero or less leaves the count view with whatever visibility and text it
            // already had.
            if (olb.wareCount > 0) {
                orderSingleProCount.setVisibility(View.VISIBLE);
                orderSingleProCount.setText("x".concat(String.valueOf(olb.wareCount)));
            }
            orderSingleProPrice.setText(
                    "¥".concat(StringUtil.get2Decimals(olb.warePromotionPrice * 0.01)));
        }

        String featuresDesc = olb.featuresDesc;
        if (StringUtil.isEmpty(featuresDesc)) {
            // INVISIBLE rather than GONE keeps the row's space reserved.
            tvWareSpecification.setVisibility(INVISIBLE);
        } else {
            tvWareSpecification.setVisibility(VISIBLE);
            tvWareSpecification.setText(featuresDesc);
        }
    }

    private void setMTCard(final OrderWareListBean olb) {
        meitongCardBindStatus.setVisibility(VISIBLE);
        // Only share status 1 enables the button; any other value shows it selected and
        // unclickable, with the server-supplied status name as text.
        boolean mEnable = (olb.wareShareStatus == 1);
        meitongCardBindStatus.setSelected(!mEnable);
        meitongCardBindStatus.setText(olb.wareShareStatusName);
        meitongCardBindStatus.setEnabled(mEnable);
        meitongCardBindStatus.setClickable(mEnable);
        // The listener is set regardless of mEnable; setClickable(false) is what keeps disabled
        // buttons from firing it.
        meitongCardBindStatus.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                shareToWechat(olb.lineNum, olb.sku);
            }
        });
    }

    private void setDescribe(OrderWareListBean olb) {
        final LackChangeAmountVO lca = olb.freshDiff;
        final String desc = olb.versionDesc;
        // Without fresh-difference data the tip shows the version description, else the price
        // change text, and is hidden when both are empty.
        if (lca == null) {
            // fall back to the price change text when there is no version description
            String tip = StringUtil.isEmpty(desc) ? olb.priceChangeContent : desc;
            if (!StringUtil.isEmpty(tip)) {
                llSaleOutTip.setVisibility(VISIBLE);
                orderSingleProDes.setText(tip);
            } else {
                llSaleOutTip.setVisibility(GONE);
            }
        } else {
            llSaleOutTip.setVisibility(View.VISIBLE);
            // An icon URL switches to a trailing "more info" image span and makes the whole tip
            // tappable to open the sale-out dialog; two spaces separate the text from the image.
            if (!StringUtil.isEmpty(lca.getIconImg())) {
                SimpleSpannableString ss = new SimpleSpannableString(lca.getDesc() + "  ");
                ss.setRightImgSpan(context, R.drawable.order_icon_more_info);
                orderSingleProDes.setText(ss);
                llSaleOutTip.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // AndroidUtil.isFastClick with an 800 ms window filters repeated taps so a
                        // double tap does not open two dialogs.
                        if (AndroidUtil.isFastClick(800L)) {
                            return;
                        }
                        new OrderSaleOutDialog(context).show(lca);
                    }
                });
            } else {
                orderSingleProDes.setText(lca.getDesc());
            }
        }
    }

    private void shareToWechat(long id, String sku) {
        // Without a network, only a toast is shown and no request or loading dialog starts.
        if (!NetworkUtil.isNetworkAvailable(context)) {
            ToastUtil.showNoNetTip(context);
            return;
        }
        // The request is keyed by the order id plus this line's number and sku.
        ShareMTCardParams params = new ShareMTCardParams(frontOrderVO.orderId, id, sku);
        RequestManager.getInstance().post(OrderApi.OrderDetail.SHARE_MTCARD_URL,
                params.toJsonString(), ShareMTCardResponse.class, new RequestListener<ShareMTCardResponse>() {
                    @Override
                    public void onLoading() {
                        // Each terminal callback dismisses the loading dialog shown here; a null
                        // successful response dismisses it and shares nothing.
                        LoadingDialogMananger.INSTANCE.showLoadingDialog(context);
                    }

                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        LoadingDialogMananger.INSTANCE.dismissLoadingDialog();
                        ToastUtil.showAlertToast(context, errorMsg, 0);
                    }

                    @Override
                    public void onSuccess(ShareMTCardResponse response) {
                        LoadingDialogMananger.INSTANCE.dismissLoadingDialog();
                        if (null != response) {
                            // The final false passes isTimeline as false to the share call.
                            loadBitmapAndShare(response.shareTitle, response.shareText, response.shareUrl,
                                    response.shareImg, false);
                        }
                    }

                });

    }

    private void loadBitmapAndShare(final String title, final String shareText, final String shareUrl,
                                    String imgUrl, final boolean isTimeline) {
        ImageUtils.loadBitmap(getContext(), imgUrl, new OnImageStateListener<Bitmap>() {
            @Override
            public void onSuccess(Bitmap obj) {
                // A null bitmap from a successful load is replaced by the bundled app icon so the
                // share still goes out with a thumbnail.
                if (null == obj) {
                    obj = NBSBitmapFactoryInstrumentation.decodeResource(context.getResources(), R.drawable.order_app_icon);
                }
                GAShare.getInstance().getWXShareManager().shareWebPage(title, shareText,
                        shareUrl, obj, isTimeline);
            }

            @Override
            public void onError() {
                // Image load failure shows an error toast and skips the share.
                ToastUtil.showAlertToast(context, context.getResources().getString(R.string.net_share_erro), 0);
            }
        });
    }

    /**
     * A fresh map on each call, keyed "image", "title" and "price", for callers that animate these
     * views across screens.
     */
    public HashMap<String, Object> getMagicMoveSet() {
        HashMap<String, Object> magicSet = new HashMap<>();
        magicSet.put("image", sImgeView);
        magicSet.put("title", orderSingleProName);
        magicSet.put("price", orderSingleProPrice);
        return magicSet;
    }

    public void setOnViewClickListener(OnViewClickListener onViewClickListener) {
        this.onViewClickListener = onViewClickListener;
    }

    public interface OnViewClickListener {
        void onClick();
    }
}
