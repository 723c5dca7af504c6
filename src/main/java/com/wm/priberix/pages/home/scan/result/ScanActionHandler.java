/*
 * Sends a scanned code to the common-scan endpoint with the current store's ids and its
 * self-counter and smart-purchase flags. handle posts and returns at once; the RequestListener
 * gets the answer, showing the response's result text as a success toast or errMsg as an alert
 * toast.
 */
package com.wm.priberix.pages.home.scan.result;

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
 * 扫到的非链接码（已登录时）：如运行中的扫码页 DMScanPage.requestScanResult 那样，连同当前门店交给通用扫码接口。
 */
public class ScanActionHandler {

    public static void handle(final Context context, String code) {
        StoreInfo store = StoreManager.getInstance().currentStore;
        // No current store means no request at all, only a toast asking the user to retry later.
        if (store == null) {
            ToastUtil.showNormalToast(context, "未获取到门店信息，请稍后重试", Toast.LENGTH_SHORT);
            return;
        }
        CommonScanParam param = new CommonScanParam(store.storeId, store.venderId);
        param.setCode(code);
        param.setSelfCounter(store.isSelfCounter);
        param.setSmartPurchase(store.isSmartPurchase);
        RequestManager.getInstance().post(ApiEndpoints.CommonScanUrls.commonScanCodeUrl, param.toJsonString(),
                BasePo.class, new RequestListener() {
                    @Override
                    public void onLoading() {
                    }

                    @Override
                    public void onSuccess(Object object) {
                        // The cast to BasePo matches the response class passed to post above.
                        ToastUtil.showSuccessToast(context, ((BasePo) object).result, Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onError(String errNo, String errMsg) {
                        ToastUtil.showAlertToast(context, errMsg, Toast.LENGTH_SHORT);
                    }
                });
    }
}
