/*
 * Receives each successful ScanResult2 from MaEngineServiceImpl; implementing
 * DecodeProgressCallback as well enables progress reports.
 */
package com.alipay.mobile.mascanengine;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.bqcscanservice.BQCScanEngine;

public interface ResultCallback extends BQCScanEngine.EngineCallback{
    // Keeps a reference to ClassVerifier
    Class VERIFY_MARKER = Boolean.TRUE.booleanValue() ? String.class : ClassVerifier.class;

    void onScanResult(ScanResult2 result);
}
