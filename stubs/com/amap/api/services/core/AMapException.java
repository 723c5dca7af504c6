/* Stand-in for the AMap (Gaode) map, location and search SDK (com.amap.api), which no registry serves: no map tiles are drawn,
   no position is fixed and no search reaches a server; the map keeps the state it is given, locating and searching answer with
   a failure code, so the callers take their own fallback paths. */
package com.amap.api.services.core;

public class AMapException extends Exception {
    /** The code every search here answers with: the client reached no server. */
    public static final int CODE_AMAP_CLIENT_NETWORK_EXCEPTION = 1802;

    private final int mErrorCode;

    public AMapException(int errorCode, String message) {
        super(message);
        mErrorCode = errorCode;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public String getErrorMessage() {
        return getMessage();
    }
}
