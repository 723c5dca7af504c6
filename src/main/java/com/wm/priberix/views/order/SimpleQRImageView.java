/*
 * Turns a string into a QR code bitmap off the main thread and shows it in this ImageView.
 * loadQrCode builds the bitmap with BarcodeUtil on the io scheduler and hands it to setImageBitmap
 * on the main thread. Failures are only logged, and the view keeps its previous image.
 */
package com.wm.priberix.views.order;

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

public class SimpleQRImageView extends ImageView {
    public SimpleQRImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadQrCode(String qrStr, int size) {
        // An empty string returns before any work is scheduled, and the view keeps what it showed.
        if (StringUtil.isEmpty(qrStr)) {
            return;
        }

        Observable<Bitmap> observable = Observable.create(new Observable.OnSubscribe<Bitmap>() {
            @Override
            public void call(Subscriber<? super Bitmap> subscriber) {
                // The same size is used for width and height, and the source emits this one
                // bitmap.
                Bitmap bitmap = BarcodeUtil.createQrCodeWithMargin(qrStr, size, false);
                subscriber.onNext(bitmap);
            }
        });
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Bitmap>() {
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
