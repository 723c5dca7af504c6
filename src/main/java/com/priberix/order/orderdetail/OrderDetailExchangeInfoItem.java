/*
 * Shows an order's exchange code, an order number row with a copy action, and a QR code image, or
 * hides itself entirely. The constructor inflates the layout into this frame and binds the
 * annotated views, so bindViewByData must come after construction. When the order's QR flag is
 * set, bindViewByData fills the text views and starts building the QR bitmap on an I/O thread,
 * delivering it back on the main thread. The copy click reads the order stored by the last bind,
 * so it relies on an earlier bind with non-null data.
 */
package com.priberix.order.orderdetail;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.priberix.framework.utils.StringUtil;
import com.priberix.framework.utils.ToastUtil;
import com.priberix.order.R;
import com.priberix.order.R2;
import com.wm.priberix.business.dto.my.order.FrontOrderVO;
import com.wm.priberix.util.BitmapUtil;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class OrderDetailExchangeInfoItem extends FrameLayout {

    @BindView(R2.id.v_exchange_code)
    TextView tvExchangeCode;
    @BindView(R2.id.iv_exchange_qr_code)
    ImageView ivExchangeQrCode;
    @BindView(R2.id.tv_code_id)
    TextView tvCodeId;
    @BindView(R2.id.ll_item_bottom_container)
    LinearLayout llItemBottomContainer;

    /**
     * Set only by bindViewByData when the data is non-null; read later by the copy click.
     */
    private FrontOrderVO orderDetailInfo;
    private static final String ORDER_ID_PREFFIX = "订单号码：";

    public OrderDetailExchangeInfoItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating into this must come before ButterKnife.bind, because the bound ids are
        // searched for under this view.
        inflate(context, R.layout.order_item_order_detail_exchange_info, this);
        ButterKnife.bind(this, this);
    }

    /**
     * Null data, or showExchangeQRCode false, hides the whole item.
     */
    public void bindViewByData(FrontOrderVO orderDetailInfo) {
        if (null == orderDetailInfo) {
            setVisibility(View.GONE);
        } else {
            this.orderDetailInfo = orderDetailInfo;
            if (this.orderDetailInfo.showExchangeQRCode) {
                setVisibility(View.VISIBLE);
                tvExchangeCode.setText(this.orderDetailInfo.exchangeCode);
                String orderId = this.orderDetailInfo.orderId;
                // An empty order id hides the whole bottom row; otherwise the row shows the prefix
                // joined to the id, so an id of "123" shows the prefix followed by 123.
                if (StringUtil.isEmpty(orderId)) {
                    llItemBottomContainer.setVisibility(GONE);
                } else {
                    llItemBottomContainer.setVisibility(VISIBLE);
                    tvCodeId.setText(ORDER_ID_PREFFIX.concat(orderId));
                }
                // Runs on every visible bind, so each rebind starts a new QR build, and each
                // result sets the image when it arrives.
                showQRCode(orderDetailInfo);
            } else {
                setVisibility(View.GONE);
            }
        }
    }

    private void showQRCode(final FrontOrderVO frontOrderVO) {
        // The bitmap is built at size 500 only when the observable is subscribed. A failure clears
        // the image.
        final Observable<Bitmap> deferredQR = Observable.create(new Observable.OnSubscribe<Bitmap>() {
            @Override
            public void call(Subscriber<? super Bitmap> subscriber) {
                // Emits one bitmap and never calls onCompleted, so only onNext or onError reach
                // the observer below.
                subscriber.onNext(BitmapUtil.createQRCode(frontOrderVO.qRCodeInfo, 500, false));
            }
        });
        // The QR build runs on the I/O scheduler, and results are moved to the main thread because
        // the ImageView may only be changed on the UI thread.
        deferredQR.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Bitmap>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                ivExchangeQrCode.setImageDrawable(null);
            }

            @Override
            public void onNext(Bitmap bitmap) {
                ivExchangeQrCode.setImageBitmap(bitmap);
            }
        });
    }

    @OnClick(R2.id.tv_copy)
    public void onViewClicked() {
        // Copies the order id from the last bound order under the clipboard label "orderId", then
        // shows a success toast with duration 0.
        StringUtil.setTextToClipboard(getContext(), "orderId", orderDetailInfo.orderId);
        ToastUtil.showSuccessToast(getContext(), "复制成功", 0);
    }
}
