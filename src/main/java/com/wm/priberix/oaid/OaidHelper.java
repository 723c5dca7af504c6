/*
 * Fetches the device OAID through the mdid SDK's MdidSdkHelper and hands it to an OaidCallback.
 * fetchOaid starts the SDK with this object as listener, then logs the return code and elapsed
 * milliseconds. The SDK reports through OnSupport, which reads the id and forwards it.
 */
package com.wm.priberix.oaid;

import android.content.Context;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.priberix.framework.utils.DMLog;

public class OaidHelper implements IIdentifierListener {

    private static final String TAG = OaidHelper.class.getSimpleName();

    private OaidCallback callback;

    public OaidHelper(OaidCallback callback) {
        this.callback = callback;
    }

    public void fetchOaid(Context context) {
        long starTime = System.currentTimeMillis();
        int ret = initMdidSdk(context);
        long usedTime = System.currentTimeMillis() - starTime;
        DMLog.d(TAG, "return time:" + usedTime + " value:" + ret);
    }

    private int initMdidSdk(Context context) {
        return MdidSdkHelper.InitSdk(context, true, this);
    }

    @Override
    public void OnSupport(boolean isSupport, IdSupplier supplier) {
        // A null supplier ends here, so the callback is not called.
        if (supplier == null) {
            return;
        }
        String oaid = supplier.getOAID();

        DMLog.d(TAG, "GET OAID --> " + oaid);
        // With a null callback the id only reaches the log.
        if (callback != null) {
            callback.onOaidResult(oaid);
        }
    }

    public interface OaidCallback {

        void onOaidResult(String oaid);
    }
}
