/*
 * Requests a courier's contact details for an order, then either opens the phone dialer or shows a
 * ContactDeliveryDialog. requestContactDelivery posts the phone, order id and delivery type as
 * JSON. On success the response goes to showDeliveryContact; on error the server's message is
 * shown as a toast. The phone passed in is kept only as a fallback, dialled when the response
 * arrives as null.
 */
package com.wm.priberix.pages.mine.order;

import android.content.Context;
import android.text.TextUtils;

import com.priberix.framework.network.RequestManager;
import com.priberix.framework.network.listener.RequestListener;
import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.DMLog;
import com.priberix.framework.utils.StringUtil;
import com.priberix.framework.utils.ToastUtil;
import com.wm.priberix.business.dto.ContactDeliveryInfo;
import com.wm.priberix.business.http.ApiConfig;
import com.wm.priberix.business.http.param.ContactDeliveryParams;
import com.wm.priberix.views.common.dialog.ContactDeliveryDialog;

public class ContactDeliveryAction {
    private final Context mContext;
    public ContactDeliveryAction(Context context) {
        this.mContext = context;
    }


    /**
     * deliveryType goes to ContactDeliveryParams unchanged. The phone argument is used again only
     * if the reply object is null.
     */
    public void requestContactDelivery(final String phone, final String orderId, int deliveryType) {
        String url = ApiConfig.OrderTrackUrls.concatDeliveryUrl;
        ContactDeliveryParams params = new ContactDeliveryParams(phone,orderId,deliveryType);
        RequestManager.getInstance().post(url, params.toJsonString(), ContactDeliveryInfo.class, new RequestListener() {
            @Override
            public void onSuccess(Object object) {
                onContactInfo((ContactDeliveryInfo)object);
            }

            @Override
            public void onLoading() {
            }

            public void onContactInfo(ContactDeliveryInfo info) {
               showDeliveryContact(mContext, info,phone, orderId);
            }

            @Override
            public void onError(String code, String message) {
                ToastUtil.showNormalToast(mContext,message,0);
            }
        });
    }


    private void showDeliveryContact(Context context, ContactDeliveryInfo info,String phone, String orderId) {
        if (info != null) {
            // Dials directly when the two numbers match or showXNumber is false, so the dialog
            // appears only when both conditions fail. An empty deliveryPhone on this path does
            // nothing at all.
            if (TextUtils.equals(info.deliveryPhone,info.xNumber) || !info.showXNumber){
                if (!StringUtil.isEmpty(info.deliveryPhone)){
                    AndroidUtil.startDialActivity(context, info.deliveryPhone);
                }
            } else {
                // The dialog gets the order id through info, so it must be set before the dialog
                // is built.
                info.orderId = orderId;
                new ContactDeliveryDialog(context, info).show();
            }

        } else {
            // With no reply object this falls back to the caller's phone; if that is empty too,
            // only an error is logged.
            if (!StringUtil.isEmpty(phone)){
                AndroidUtil.startDialActivity(context, phone);
            }else {
                DMLog.e("配送员电话为空");
            }
        }
    }
}
