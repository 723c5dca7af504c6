/*
 * An ImageView that draws text as a QR code. Empty text does nothing. The bitmap is encoded on the
 * RxJava io scheduler and handed to setImageBitmap on the Android main thread.
 */
package com.priberix.mine.view.coupon;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import com.priberix.framework.utils.StringUtil;
import com.wm.priberix.business.util.BarcodeUtil;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 简单二维码
 */

public class SimpleQRImageView extends ImageView {

    public SimpleQRImageView(Context context, AttributeSet attr) {
        super(context, attr);
    }

    /**
     * 根据文字生成二维码
     *
     * @param msg 构建二维码的文字内容
     */
    public void showQRCodeByMsg(String msg) {
        // Uses a default size of 500.
        showQRCodeByMsg(msg, 500);
    }

    /**
     * 根据文字生成二维码
     *
     * @param msg  构建二维码的文字内容
     * @param size 二维码大小
     */
    public void showQRCodeByMsg(final String msg, final int size) {
        if (StringUtil.isEmpty(msg)) return;

        Observable<Bitmap> observable = Observable.create(new Observable.OnSubscribe<Bitmap>() {
            @Override
            public void call(Subscriber<? super Bitmap> subscriber) {
                // Emits a single bitmap; any error that reaches onError is only logged, and the
                // image stays unchanged.
                subscriber.onNext(BarcodeUtil.createQrCodeWithMargin(msg, size, false));
            }
        });

        // Encoding runs off the main thread, and delivery moves back to the main thread because
        // setImageBitmap changes the view.
        observable = observable.subscribeOn(Schedulers.io());
        observable = observable.observeOn(AndroidSchedulers.mainThread());
        observable.subscribe(new Observer<Bitmap>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                Log.e("SimpleQRImageView", "QR code generation failed", e);
            }

            @Override
            public void onNext(Bitmap bitmap) {
                setImageBitmap(bitmap);
            }
        });
    }
}
