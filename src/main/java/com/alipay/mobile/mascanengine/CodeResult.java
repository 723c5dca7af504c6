/*
 * Holds one decoded code: its text, symbology type, error-correction level, bit error count,
 * version, strategy and a bounding rectangle.
 */
package com.alipay.mobile.mascanengine;

import android.graphics.Rect;
import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.bqcscanservice.BQCScanResult;

public class CodeResult extends BQCScanResult {

    public MaScanType scanType;

    public String text;

    public char ecLevel;

    public int bitErrors;

    public int strategy;

    public int version;

    /**
     * Null unless scanType is QR when built by ScanResultUtils.fromMaResult2.
     */
    public Rect bounds;

    public CodeResult() {
        // Never runs; keeps a reference to ClassVerifier
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }
}
