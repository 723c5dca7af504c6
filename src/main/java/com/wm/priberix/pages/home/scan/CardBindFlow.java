/*
 * Binds a card from a scanned code: startBind reads the current store from StoreManager, builds a
 * common-scan request from the code, the store's ids and flags and the static cardType, and posts
 * it. The caller's BindFlowListener pauses scanning before the post and then finishes on success
 * or resumes after an error toast; cardType is read on each call, so set it first.
 */
package com.wm.priberix.pages.home.scan;

import android.content.Context;
import android.widget.Toast;

import com.priberix.framework.network.RequestManager;
import com.priberix.framework.network.http.BasePo;
import com.priberix.framework.network.listener.RequestListener;
import com.priberix.framework.utils.ToastUtil;
import com.wm.priberix.business.dto.addrbusiness.StoreInfo;
import com.wm.priberix.business.http.api.ApiEndpoints;
import com.wm.priberix.business.http.param.CommonScanParam;
import com.wm.priberix.pages.home.storeaddr.data.StoreManager;

/**
 * 扫卡二维码绑卡：如运行中的扫码页（DMScanPage 的绑卡扫描）那样，把码和卡类型连同当前门店交给通用扫码接口；
 * 请求期间暂停扫码，成功后结束流程，失败时提示并恢复扫码。
 */
public class CardBindFlow {

    /** 要绑的卡类型（扫码页进入时设置） */
    public static int cardType;

    /**
     * Callbacks from startBind: onPauseScan right before the request, then onFinish on success or
     * onResumeScan on error.
     */
    public interface BindFlowListener {
        void onPauseScan();

        void onResumeScan();

        void onFinish();
    }

    public static void startBind(final Context context, String code, final BindFlowListener listener) {
        StoreInfo store = StoreManager.getInstance().currentStore;
        // Without a current store nothing is sent and no listener method runs, so scanning is
        // never paused.
        if (store == null) {
            ToastUtil.showNormalToast(context, "未获取到门店信息，请稍后重试", Toast.LENGTH_SHORT);
            return;
        }
        CommonScanParam param = new CommonScanParam(store.storeId, store.venderId);
        param.setCode(code);
        param.setSelfCounter(store.isSelfCounter);
        param.setSmartPurchase(store.isSmartPurchase);
        param.setCardBindType(cardType);
        // Paused before the post, so no further code is handled until onFinish or onResumeScan.
        listener.onPauseScan();
        RequestManager.getInstance().post(ApiEndpoints.CommonScanUrls.commonScanCodeUrl, param.toJsonString(),
                BasePo.class, new RequestListener() {
                    @Override
                    public void onLoading() {
                    }

                    @Override
                    public void onSuccess(Object object) {
                        listener.onFinish();
                    }

                    @Override
                    public void onError(String errNo, String errMsg) {
                        ToastUtil.showAlertToast(context, errMsg, Toast.LENGTH_SHORT);
                        listener.onResumeScan();
                    }
                });
    }
}
