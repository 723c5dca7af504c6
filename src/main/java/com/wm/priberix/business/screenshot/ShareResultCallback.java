/*
 * Handles share outcomes from the sharing framework: a successful share is reported to the server,
 * any message the server returns is shown as a toast, and every non-null outcome is broadcast on
 * EventBus as a ShareResultEvent. A separate hook forwards share-click ids to tracking.
 */
package com.wm.priberix.business.screenshot;

import android.text.TextUtils;

import com.priberix.framework.network.RequestManager;
import com.priberix.framework.network.http.BasePo;
import com.priberix.framework.network.listener.RequestListener;
import com.priberix.framework.share.OnShareCallback;
import com.priberix.framework.share.ShareData;
import com.priberix.framework.utils.DMLog;
import com.priberix.framework.utils.ToastUtil;
import com.wm.priberix.business.event.ShareResultEvent;
import com.wm.priberix.business.http.ApiConfig;
import com.wm.priberix.business.http.param.ShareResultParams;
import com.wm.priberix.business.tracking.ShareEvent;
import com.wm.priberix.pages.main.Main;

import de.greenrobot.event.EventBus;

public class ShareResultCallback implements OnShareCallback {

    private final static String TAG = ShareResultCallback.class.getSimpleName();

    /**
     * @param shareData 分享结果返回
     */
    @Override
    public void processShareResult(ShareData shareData) {
        // A null result does nothing: no request and no event.
        if (shareData != null) {
            // Built before the success check, so the request body and the event use the same
            // params.
            ShareResultParams shareResultParams = new ShareResultParams(shareData.shareType, shareData.targetPlatform, shareData.shareId,
                    shareData.url, shareData.title, shareData.imgUrl, shareData.info);
            if (shareData.isSuccess) {
                // Only successful shares are reported, with the JSON form of the params as the
                // request body.
                RequestManager.getInstance().post(ApiConfig.ShareUrls.shareResultUrl, shareResultParams.toJsonString(), BasePo.class, new RequestListener<BasePo>() {

                    @Override
                    public void onLoading() {

                    }

                    @Override
                    public void onSuccess(BasePo po) {
                        // Shows a toast only for a non-empty server result string; the loading and
                        // error callbacks do nothing.
                        if (po != null && !TextUtils.isEmpty(po.result)) {
                            DMLog.i(TAG, "result:" + po.result);
                            ToastUtil.showSuccessToast(Main.getInstance().getContext(), po.result, 0);
                        }
                    }

                    @Override
                    public void onError(String errCode, String errMsg) {

                    }
                });
            }
            // Posted right after the request is issued, independent of its outcome; code 0 means
            // success and -1 means failure.
            EventBus.getDefault().post(new ShareResultEvent(shareData.isSuccess ? 0 : -1, shareResultParams));
        }
    }

    /**
     * 分享埋点回调
     */
    @Override
    public void processShareBurypoint(String id) {
        // Records the share click id through a new ShareEvent built with the main context.
        new ShareEvent(Main.getInstance().getContext()).cropClick(id);
    }
}
