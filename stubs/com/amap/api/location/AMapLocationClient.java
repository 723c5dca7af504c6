/* Stand-in for the AMap (Gaode) map, location and search SDK (com.amap.api), which no registry serves: no map tiles are drawn,
   no position is fixed and no search reaches a server; the map keeps the state it is given, locating and searching answer with
   a failure code, so the callers take their own fallback paths. */
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private AMapLocationListener mListener;
    private boolean mStarted;

    public AMapLocationClient(Context context) {
    }

    public void setLocationListener(AMapLocationListener listener) { mListener = listener; }

    public void setLocationOption(AMapLocationClientOption option) { }

    /** Answers once, on the main thread, with a failed fix. */
    public void startLocation() {
        mStarted = true;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mStarted && mListener != null) {
                    mListener.onLocationChanged(AMapLocation.failure());
                }
            }
        });
    }

    public void stopLocation() { mStarted = false; }

    public void onDestroy() {
        mStarted = false;
        mListener = null;
    }
}
