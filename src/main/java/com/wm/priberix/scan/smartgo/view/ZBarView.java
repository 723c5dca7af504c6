/*
 * Concrete scanner: each frame goes to one shared zxing reader set up with try-harder and UTF-8
 * hints. A frame that yields nothing is copied rotated 90 degrees and decoded once more.
 */
package com.wm.priberix.scan.smartgo.view;

import android.content.Context;
import android.util.AttributeSet;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.Map;

/**
 * 识别二维码和条形码的扫码视图（zxing）。竖屏时条形码在传感器画面中是竖的，横向识别不出时再把画面转 90 度识别一次。
 */
public class ZBarView extends QRCodeView {

    private final MultiFormatReader reader = new MultiFormatReader();

    public ZBarView(Context context) {
        this(context, null);
    }

    public ZBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        reader.setHints(hints);
    }

    @Override
    protected String processData(byte[] data, int width, int height) {
        String result = decode(data, width, height);
        if (result == null) {
            // Only the first width*height bytes, the luminance plane of NV21, are copied; the
            // colour bytes after them are not needed for decoding.
            byte[] rotated = new byte[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // Pixel (x, y) moves to row x, column height-1-y of an image height pixels
                    // wide, which is a clockwise turn. For example, with width 4 and height 2,
                    // pixel (0,0) lands at index 1.
                    rotated[x * height + height - y - 1] = data[y * width + x];
                }
            }
            // Width and height are swapped to match the turned image.
            result = decode(rotated, height, width);
        }
        return result;
    }

    private String decode(byte[] data, int width, int height) {
        try {
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
            Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            return result.getText();
        } catch (NotFoundException e) {
            return null;
        } finally {
            // Runs after every attempt, found or not, so the reader's state from one frame does
            // not carry into the next.
            reader.reset();
        }
    }
}
