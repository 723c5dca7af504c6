/* Stand-in for the Alipay mPaaS scan engine (com.alipay.ma, com.alipay.mobile; the code holds its mascanengine service),
   which no registry serves: a working decoder that hands each preview frame on to ZXing (served) and reports the codes found
   in the engine's result form. */
package com.alipay.mobile.engine;

import android.content.Context;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.SystemClock;

import com.alipay.ma.EngineType;
import com.alipay.ma.analyze.api.MaEngineAPI;
import com.alipay.ma.decode.DecodeResult;
import com.alipay.ma.decode.MaDecode;
import com.alipay.mobile.mascanengine.MaScanType;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;

/** The engine: decodes the preview frame (YUV, luminance first) inside the scan rect with ZXing. */
@SuppressWarnings("deprecation")
public class UrlHelper implements MaEngineAPI {
    public long timeCost;
    public boolean readerFlag;
    public int readerCount;
    public int sizeFactor;
    public int baseCost;

    private final MultiFormatReader mReader = new MultiFormatReader();
    private EngineType mType = EngineType.ALL;
    private int mLastAvgGray;

    @Override
    public void init(Context context, Map<String, Object> config) {
        setSubScanType(EngineType.ALL);
    }

    @Override
    public void destroy() {
        mReader.reset();
    }

    @Override
    public void setSubScanType(EngineType type) {
        mType = type;
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        EnumSet<BarcodeFormat> formats;
        if (type == EngineType.QRCODE) {
            formats = EnumSet.of(BarcodeFormat.QR_CODE);
        } else if (type == EngineType.BAR) {
            formats = EnumSet.of(BarcodeFormat.EAN_13, BarcodeFormat.EAN_8, BarcodeFormat.UPC_A, BarcodeFormat.UPC_E,
                    BarcodeFormat.CODE_128, BarcodeFormat.CODE_39, BarcodeFormat.ITF);
        } else {
            formats = EnumSet.of(BarcodeFormat.QR_CODE, BarcodeFormat.DATA_MATRIX, BarcodeFormat.PDF_417, BarcodeFormat.EAN_13,
                    BarcodeFormat.EAN_8, BarcodeFormat.UPC_A, BarcodeFormat.UPC_E, BarcodeFormat.CODE_128, BarcodeFormat.CODE_39,
                    BarcodeFormat.ITF);
        }
        hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        mReader.setHints(hints);
    }

    @Override
    public DecodeResult[] doProcess(byte[] frame, Camera camera, Rect rect, Camera.Size previewSize, int orientation, boolean isGray, int extra) {
        if (frame == null || previewSize == null) {
            return null;
        }
        long start = SystemClock.elapsedRealtime();
        int w = previewSize.width;
        int h = previewSize.height;
        Rect area = rect != null ? new Rect(rect) : new Rect(0, 0, w, h);
        if (!area.intersect(0, 0, w, h)) {
            area.set(0, 0, w, h);
        }
        mLastAvgGray = averageLuma(frame, w, h, area);
        readerCount++;
        try {
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(frame, w, h, area.left, area.top, area.width(), area.height(), false);
            Result result = mReader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            DecodeResult decoded = toDecodeResult(result, area);
            timeCost = SystemClock.elapsedRealtime() - start;
            readerFlag = true;
            MaDecode.record(area.width() * area.height() == 0 ? 0f
                    : (float) (decoded.width * decoded.height) / (area.width() * area.height()), "zxing:" + result.getBarcodeFormat());
            return new DecodeResult[]{decoded};
        } catch (Exception notFound) {
            timeCost = SystemClock.elapsedRealtime() - start;
            readerFlag = false;
            MaDecode.record(0f, "");
            return null;
        } finally {
            mReader.reset();
        }
    }

    private static DecodeResult toDecodeResult(Result result, Rect area) {
        DecodeResult decoded = new DecodeResult();
        decoded.strCode = result.getText();
        BarcodeFormat format = result.getBarcodeFormat();
        decoded.resultMaType = format == BarcodeFormat.QR_CODE ? MaScanType.QR.getType()
                : format == BarcodeFormat.DATA_MATRIX ? MaScanType.DM.getType()
                : format == BarcodeFormat.PDF_417 ? MaScanType.PDF417.getType() : MaScanType.PRODUCT.getType();
        ResultPoint[] points = result.getResultPoints();
        if (points != null && points.length > 0) {
            float minX = Float.MAX_VALUE, minY = Float.MAX_VALUE, maxX = 0, maxY = 0;
            for (ResultPoint p : points) {
                if (p == null) {
                    continue;
                }
                minX = Math.min(minX, p.getX());
                minY = Math.min(minY, p.getY());
                maxX = Math.max(maxX, p.getX());
                maxY = Math.max(maxY, p.getY());
            }
            decoded.x = area.left + (int) minX;
            decoded.y = area.top + (int) minY;
            decoded.width = (int) (maxX - minX);
            decoded.height = (int) (maxY - minY);
        }
        return decoded;
    }

    private static int averageLuma(byte[] frame, int w, int h, Rect area) {
        long sum = 0;
        int count = 0;
        for (int y = area.top; y < area.bottom; y += 8) {
            for (int x = area.left; x < area.right; x += 8) {
                int index = y * w + x;
                if (index < frame.length) {
                    sum += frame[index] & 0xff;
                    count++;
                }
            }
        }
        return count == 0 ? 0 : (int) (sum / count);
    }

    @Override
    public int getAvgGray() {
        return mLastAvgGray;
    }
}
