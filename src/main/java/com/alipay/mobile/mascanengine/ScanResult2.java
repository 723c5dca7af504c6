/*
 * Carries one frame's decode outcome: accepted CodeResults plus reader parameters and timing
 * figures that MaEngineServiceImpl copies from a UrlHelper decoder.
 */
package com.alipay.mobile.mascanengine;

import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.bqcscanservice.BQCScanResult;

public class ScanResult2 extends BQCScanResult {
	public CodeResult[] codes;
	public boolean readerFlag;
	public int readerCount;
	public String readerParams;
	public long timeCost;
	public int sizeFactor;
	public int totalCost;

	public ScanResult2() {
		// Never runs; keeps a reference to ClassVerifier
		if (Boolean.FALSE) {
			Log.v("hackbyte ", ClassVerifier.class.toString());
		}
	}
}
