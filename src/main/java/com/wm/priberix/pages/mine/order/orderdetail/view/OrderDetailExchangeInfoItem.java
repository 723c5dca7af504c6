/*
 * Shows an order's exchange code, a QR image built from the order's QR payload and the order id
 * with a copy action, in a card that stays hidden unless the order asks for it. The owner calls
 * bindOrder, which decides visibility, fills the text views and starts loadQrCode. loadQrCode
 * builds the bitmap on an IO thread and delivers it on the main thread. The stored order is shared
 * with the copy click handler, so bindOrder with a non-null order must run before a click is
 * handled.
 */
package com.wm.priberix.pages.mine.order.orderdetail.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.priberix.framework.utils.StringUtil;
import com.priberix.framework.utils.ToastUtil;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.my.order.FrontOrderVO;
import com.wm.priberix.business.util.BarcodeUtil;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public class OrderDetailExchangeInfoItem extends FrameLayout {

    @BindView(R.id.v_exchange_code) TextView tvExchangeCode;
    @BindView(R.id.iv_exchange_qr_code) ImageView ivExchangeQrCode;
    @BindView(R.id.tv_code_id) TextView tvCodeId;
    @BindView(R.id.ll_item_bottom_container) LinearLayout llItemBottomContainer;

    private FrontOrderVO order;

    /**
     * Inflates the layout into this frame and binds the annotated fields, so all four views exist
     * before bindOrder runs. Only the XML-inflation constructor is provided.
     */
    public OrderDetailExchangeInfoItem(Context context, AttributeSet attrs) {
        super(context, attrs);

        inflate(context, R.layout.item_order_detail_exchange_info, this);
        ButterKnife.bind(this, this);
    }

    /**
     * A null order hides the card. Otherwise the order is stored for the copy handler, and the
     * card is shown and filled only when showExchangeQRCode is set, else hidden.
     */
    public void bindOrder(final FrontOrderVO order) {
        if (order == null) {
            setVisibility(GONE);
        } else {
            this.order = order;
            if (this.order.showExchangeQRCode) {

                setVisibility(VISIBLE);

                tvExchangeCode.setText(this.order.exchangeCode);

                String id = this.order.orderId;

                // A null or empty order id hides the bottom container instead of showing the label
                // with no id after it.
                if (StringUtil.isEmpty(id)) {
                    llItemBottomContainer.setVisibility(GONE);
                } else {
                    llItemBottomContainer.setVisibility(VISIBLE);
                    tvCodeId.setText("订单号码：" + id);
                }

                loadQrCode(order);
            } else {
                setVisibility(GONE);
            }
        }
    }

    /**
     * Builds the QR bitmap from qRCodeInfo and sets it on ivExchangeQrCode when one is emitted.
     * onCompleted does nothing; a failed build clears the image.
     */
    private void loadQrCode(final FrontOrderVO order) {
        Observable<Bitmap> mObservable = Observable.create(new Observable.OnSubscribe<Bitmap>() {
            @Override
            public void call(Subscriber<? super Bitmap> subscriber) {
                // Runs on an IO thread because of subscribeOn below and emits one bitmap. If the
                // build throws, RxJava routes the exception to onError.
                Bitmap bitmap = BarcodeUtil.createQrCodeWithMargin(order.qRCodeInfo, 500, false);
                subscriber.onNext(bitmap);
            }
        });

        // subscribeOn moves the QR build off the main thread, and observeOn brings the result back
        // to it, because the ImageView calls must run there.
        mObservable.subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Bitmap>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Clearing the drawable keeps a QR image from an earlier bound order from staying
                // on screen.
                ivExchangeQrCode.setImageDrawable(null);
            }

            @Override
            public void onNext(Bitmap bitmap) {
                ivExchangeQrCode.setImageBitmap(bitmap);
            }
        });
    }

    @OnClick(R.id.tv_copy)
    public void onViewClicked() {
        // Copies the id of the most recently bound order, read from the field and not from the
        // text view.
        StringUtil.setTextToClipboard(getContext(), "orderId", order.orderId);
        ToastUtil.showSuccessToast(getContext(), "复制成功", 0);
    }
}
