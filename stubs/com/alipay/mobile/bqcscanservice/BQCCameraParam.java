/* Stand-in for the Alipay mPaaS scan engine (com.alipay.ma, com.alipay.mobile; the code holds its mascanengine service),
   which no registry serves: a working decoder that hands each preview frame on to ZXing (served) and reports the codes found
   in the engine's result form. */
package com.alipay.mobile.bqcscanservice;

public class BQCCameraParam {
    public enum MaEngineType {
        ALL("ALL"), BAR("BAR"), QRCODE("QRCODE"), DEFAULT("DEFAULT");

        private final String mType;

        MaEngineType(String type) {
            mType = type;
        }

        public String getType() {
            return mType;
        }
    }
}
