/* Stand-in for the Alipay mPaaS scan engine (com.alipay.ma, com.alipay.mobile; the code holds its mascanengine service),
   which no registry serves: a working decoder that hands each preview frame on to ZXing (served) and reports the codes found
   in the engine's result form. */
package com.alipay.mobile.mascanengine;

public enum MaScanType {
    PRODUCT(0), QR(1), DM(2), PDF417(3);

    private final int mType;

    MaScanType(int type) {
        mType = type;
    }

    public int getType() {
        return mType;
    }

    public static MaScanType getType(int type) {
        for (MaScanType t : values()) {
            if (t.mType == type) {
                return t;
            }
        }
        return PRODUCT;
    }
}
