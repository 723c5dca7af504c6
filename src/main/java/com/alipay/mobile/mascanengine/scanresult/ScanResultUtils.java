/*
 * Converts the decoder's DecodeResult array into a ScanResult2 of CodeResults. fromMaResults maps
 * each entry through fromMaResult2, keeps those that got bounds, and falls back to the first entry
 * when none did.
 */
package com.alipay.mobile.mascanengine.scanresult;

import android.graphics.Rect;

import com.alipay.ma.MaLogger;
import com.alipay.ma.decode.DecodeResult;
import com.alipay.mobile.mascanengine.CodeResult;
import com.alipay.mobile.mascanengine.MaScanType;
import com.alipay.mobile.mascanengine.ScanResult2;

import java.util.ArrayList;
import java.util.List;

public class ScanResultUtils {

    public static ScanResult2 fromMaResults(DecodeResult[] results) {
        if (results == null) {
            return null;
        }

        ScanResult2 mResult = new ScanResult2();
        List<CodeResult> codeList = new ArrayList<CodeResult>();
        for (DecodeResult result: results) {
            CodeResult codeResult = fromMaResult2(result);
            // Only QR results get bounds, so other symbologies are dropped whenever a QR code is
            // present.
            if (codeResult.bounds != null) {
                codeList.add(codeResult);
            }
        }
        // Example: a single barcode leaves the list empty, so results[0] is converted again and
        // kept without bounds.
        if (codeList.isEmpty()) {
            codeList.add(fromMaResult2(results[0]));
        }
        try {
            mResult.codes = codeList.toArray(new CodeResult[codeList.size()]);
            return mResult;
        } catch (ClassCastException e) {
            MaLogger.e("MaScanResultUtils", e.getMessage());
            return null;
        }
    }

    public static CodeResult fromMaResult2(DecodeResult maResult) {
        MaLogger.d("MaScanResultUtils","fromMaResult(" + maResult + ")");
        if (maResult == null) {
            return null;
        }
        CodeResult mResult = new CodeResult();
        mResult.text = maResult.strCode;
        mResult.scanType = MaScanType.getType(maResult.resultMaType);
        mResult.ecLevel = maResult.ecLevel;
        mResult.bitErrors = maResult.bitErrors;
        mResult.version = maResult.version;
        mResult.strategy = maResult.strategy;
        // Rect takes left, top, right, bottom, so x=10 and width=50 give right 60.
        if (mResult.scanType == MaScanType.QR) {
            mResult.bounds = new Rect(maResult.x, maResult.y, maResult.x + maResult.width, maResult.y + maResult.height);
        }
        return mResult;
    }
}
