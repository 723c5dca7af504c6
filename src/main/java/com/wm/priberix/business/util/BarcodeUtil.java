/*
 * Turns strings into QR-code and Code 128 bitmaps with ZXing, and renders a View into a bitmap.
 * The QR path runs createQrCode or createQrCodeWithMargin, which builds an ARGB pixel array that
 * createBitmapFromPixels wraps in a bitmap. The logo variants then pass that bitmap to
 * overlayBitmap, which draws the logo centred at one fifth of the code's width and recycles the
 * caller's logo bitmap. Encoding failures come back as null rather than exceptions, so callers
 * must null-check the result before drawing it.
 */
package com.wm.priberix.business.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.view.View;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.Hashtable;

public class BarcodeUtil {

    private static int defaultSize = 50;



    /**
     * Draws the view into a new width×height bitmap after moving the canvas origin to (x, y), so
     * the view's top-left corner lands at (x, y). Anything outside the bitmap is clipped.
     */
    public static Bitmap captureView(View view, int width, int height,float x,float y) {

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.translate(x, y);
        view.draw(canvas);

        return bitmap;
    }

    /**
     * Builds a 500×500 QR bitmap that keeps ZXing's default quiet zone around the code.
     */
    public static Bitmap createQrCode(String url) {
        return createQrCodeWithMargin(url, 500, true);
    }

    /**
     * Encodes url as a size×size QR code with UTF-8 text and the highest error-correction level
     * (H). When isDrawable is false, the margin hint is set to 0, so the modules run to the bitmap
     * edges. Returns null if ZXing cannot encode the text.
     */
    public static Bitmap createQrCodeWithMargin(String url, int size, boolean isDrawable) {
        try {
            Hashtable<EncodeHintType, Object> hst = new Hashtable<EncodeHintType, Object>();
            hst.put(EncodeHintType.CHARACTER_SET, "utf-8");
            hst.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            if (!isDrawable) {
                hst.put(EncodeHintType.MARGIN, 0);
            }
            // 图像数据转换，使用了矩阵转换
            BitMatrix bitMatrix = new QRCodeWriter().encode(url, BarcodeFormat.QR_CODE, size, size, hst);
            // Pixels are stored row-major, so the pixel at (x, y) is at index y * size + x, which
            // is the stride that createBitmapFromPixels passes to setPixels.
            int[] pixels = new int[size * size];
            // 下面这里按照二维码的算法，逐个生成二维码的图片，
            // 两个for循环是图片横列扫描的结果
            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) {
                    if (bitMatrix.get(x, y)) {
                        // Fully opaque black for set modules and fully opaque white for the rest,
                        // so the QR bitmap has no transparent pixels.
                        pixels[y * size + x] = 0xff000000;
                    } else {
                        pixels[y * size + x] = 0xffffffff;
                    }
                }
            }
            return createBitmapFromPixels(size,pixels);

        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Copies a square row-major ARGB array into a new size×size bitmap, using size as the row
     * stride.
     */
    private static Bitmap createBitmapFromPixels(int size,int[] pixels) {
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, size, 0, 0, size, size);
        return bitmap;
    }

    /**
     * A logo-centred QR code with the default 500 px size and quiet zone. The logo bitmap is
     * recycled once it has been drawn.
     */
    public static Bitmap createQrCodeWithLogo(String qrStr, Bitmap bitmap) {
        Bitmap qrCodeBitmap = createQrCode(qrStr);
        return overlayBitmap(qrCodeBitmap, bitmap);
    }

    /**
     * Like createQrCodeWithLogo but at the given size and with no quiet zone.
     */
    public static Bitmap createQrCodeWithSizeAndLogo(String qrStr, int size, Bitmap bitmap) {
        Bitmap qrCodeBitmap = createQrCodeWithMargin(qrStr, size, false);
        return overlayBitmap(qrCodeBitmap, bitmap);
    }

    /**
     * Returns null if the QR bitmap is null, empty or fails to draw. Returns the QR bitmap
     * unchanged when there is no usable logo. On success, the logo bitmap is recycled, so the
     * caller must not draw it again.
     */
    private static Bitmap overlayBitmap(Bitmap qrCodeBitmap, Bitmap bitmap) {
        if (qrCodeBitmap == null) {
            return null;
        }
        if (bitmap == null) {
            return qrCodeBitmap;
        }
        int qrcodeBitmapW = qrCodeBitmap.getWidth();
        int qrcodeBitmapH = qrCodeBitmap.getHeight();
        int logoBitmapW = bitmap.getWidth();
        int logoBitmapH = bitmap.getHeight();
        if (qrcodeBitmapW == 0 || qrcodeBitmapH == 0) {
            return null;
        }
        if (logoBitmapW == 0 || logoBitmapH == 0) {
            return qrCodeBitmap;
        }
        // The logo is scaled so its width becomes a fifth of the code's width. For example, a 500
        // px code and a 200 px logo give 0.5. The logo is drawn at (150, 150) in unscaled
        // coordinates, and scaling about the centre (250, 250) maps it to 200..300, a centred 100
        // px square.
        float scaleFactor = qrcodeBitmapW * 1.0f / 5 / logoBitmapW;
        Bitmap resultBitmap = Bitmap.createBitmap(qrcodeBitmapW, qrcodeBitmapH, Bitmap.Config.ARGB_8888);
        Canvas canvas = null;
        try {
            canvas = new Canvas(resultBitmap);
            canvas.drawBitmap(qrCodeBitmap, 0, 0, null);
            canvas.scale(scaleFactor, scaleFactor, qrcodeBitmapW / 2, qrcodeBitmapH / 2);
            canvas.drawBitmap(bitmap, (qrcodeBitmapW - logoBitmapW) / 2, (qrcodeBitmapH - logoBitmapH) / 2, null);
            canvas.save();
            canvas.restore();
            recycleBitmap(bitmap);
            return resultBitmap;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * A 500×200 Code 128 barcode in the given colour.
     */
    public static Bitmap createBarcode(String code, int color) throws WriterException {
        return createBarcodeBitmap(code, color, 500, 200);
    }


    /**
     * Encodes code as a Code 128 barcode, crops the blank margin on the left and right, then
     * stretches the bars back to the requested width. Pixels without a bar stay transparent (0).
     * Any exception yields null.
     */
    public static Bitmap createBarcodeBitmap(String code, int color, int width, int height) {
        try {
            BitMatrix bitMatrix = new MultiFormatWriter().encode(code, BarcodeFormat.CODE_128, width, height);

            int imageWidth = bitMatrix.getWidth();

            int imageHeight = bitMatrix.getHeight();

            int[] pixels = new int[imageWidth * imageHeight];

            // first records the x of the first bar pixel in scan order, which is the width of the
            // left margin. If no pixel is set, it stays 0 and nothing is cropped.
            boolean isFirstBlack = false;
            int first = 0;
            for (int y = 0; y < imageHeight; y++) {
                for (int x = 0; x < imageWidth; x++) {
                    if (bitMatrix.get(x, y)) {
                        if (isFirstBlack == false) {
                            isFirstBlack = true;
                            first = x;
                        }
                        pixels[y * imageWidth + x] = color;
                    }
                }
            }


            Bitmap bitmap = Bitmap.createBitmap(imageWidth, imageHeight, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, imageWidth, 0, 0,

                    imageWidth, imageHeight);

            //compute scale

            int contentWidth = imageWidth - first * 2;

            bitmap = Bitmap.createBitmap(bitmap, first, 0, contentWidth, bitmap.getHeight());


            Matrix matrix = new Matrix();
            float scaleWidth = width / (float) contentWidth;

            matrix.postScale(scaleWidth, 1);


            return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

        } catch (Exception e) {
            e.printStackTrace();

            return null;
        }
    }


    /**
     * 回收bitmap
     *
     * @param bitmap Bitmap对象
     */
    public static void recycleBitmap(Bitmap bitmap) {
        // Skips null and already-recycled bitmaps, so it is harmless to call more than once.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

}
