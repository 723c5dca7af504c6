package com.wm.priberix.business.util;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.WriterException;

/**
 * The offline code's image under the name the scan-and-go offline view uses: the code drawn as
 * {@link BarcodeUtil} draws the offline barcode (Code 128, black bars).
 */
public class QrBitmapEncoder {

    public static Bitmap encode(String code) throws WriterException {
        return BarcodeUtil.createBarcode(code, Color.BLACK);
    }
}
