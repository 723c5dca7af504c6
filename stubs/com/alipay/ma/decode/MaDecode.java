/* Stand-in for the Alipay mPaaS scan engine (com.alipay.ma, com.alipay.mobile; the code holds its mascanengine service),
   which no registry serves: a working decoder that hands each preview frame on to ZXing (served) and reports the codes found
   in the engine's result form. */
package com.alipay.ma.decode;

public class MaDecode {
    static float sMaProportion;
    static String sReaderParams = "";

    /** The share of the last frame taken by the found code (0 when none). */
    public static float getMaProportion() {
        return sMaProportion;
    }

    public static String getReaderParams() {
        return sReaderParams;
    }

    /** Where the engine records the last frame's figures. */
    public static void record(float maProportion, String readerParams) {
        sMaProportion = maProportion;
        sReaderParams = readerParams;
    }
}
