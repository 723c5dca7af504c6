package com.wm.priberix.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.WriterException;
import com.wm.priberix.business.util.BarcodeUtil;

public class BitmapUtil {

    /** Side of the small copy that the blur is drawn from: the smaller, the softer. */
    private static final int BLUR_SCALE = 8;

    /**
     * A black Code 128 barcode of the value ({@link BarcodeUtil#createBarcode}).
     */
    public static Bitmap CreateOneDCode(String content) throws WriterException {
        return BarcodeUtil.createBarcode(content, Color.BLACK);
    }

    /**
     * A size×size QR code of the value ({@link BarcodeUtil#createQrCodeWithMargin}: with isDrawable
     * false, no quiet zone); null if it can't be encoded.
     */
    public static Bitmap createQRCode(String content, int size, boolean isDrawable) {
        return BarcodeUtil.createQrCodeWithMargin(content, size, isDrawable);
    }

    /**
     * A blurred copy of the bitmap, the same size: it is scaled down and back up with filtering.
     * The given bitmap is left as it is.
     */
    public static Bitmap blurBitmap(Bitmap bitmap, Context context) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Bitmap small = Bitmap.createScaledBitmap(bitmap, Math.max(1, width / BLUR_SCALE),
                Math.max(1, height / BLUR_SCALE), true);
        Bitmap blurred = Bitmap.createScaledBitmap(small, width, height, true);
        if (small != blurred && small != bitmap) {
            small.recycle();
        }
        return blurred;
    }
}
