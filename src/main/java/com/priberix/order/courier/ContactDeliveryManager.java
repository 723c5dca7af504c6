/*
 * Asks the server for a courier's contact details on an order, then acts on the reply by dialing a
 * number directly or opening ContactDeliveryDialog. getContactDeliveryDataFromServer posts the
 * phone, order id and a type value. Its success callback passes the reply to onDialPhoneClick,
 * which chooses between dialing, the dialog and a log entry. The Context given at construction is
 * reused later by the callbacks for the toast, the dialer and the dialog.
 */
package com.priberix.order.courier;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.priberix.framework.network.RequestManager;
import com.priberix.framework.network.listener.RequestListener;
import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.DMLog;
import com.priberix.framework.utils.StringUtil;
import com.priberix.framework.utils.ToastUtil;
import com.priberix.order.api.OrderApi;
import com.wm.priberix.business.http.param.ContactDeliveryParams;
import com.wm.priberix.business.dto.ContactDeliveryInfo;
import com.priberix.order.view.dialog.ContactDeliveryDialog;

public class ContactDeliveryManager {
    /**
     * 联系配送员-订单详情
     */
    public static final int TYPE_BY_ORDER_DETAIL = 4;
    /**
     * 联系配送员-骑手详情
     */
    public static final int TYPE_BY_COURIER_DETAIL = 2;
    /**
     * 联系配送员-最新订单
     */
    public static final int TYPE_BY_NEWEST_ORDER = 3;
    /**
     * Kept for the manager's lifetime because the request callbacks run after the call returns and
     * still need it to show a toast, start the dialer or build the dialog.
     */
    private final Context context;

    public ContactDeliveryManager(Context context) {
        this.context = context;
    }

    /**
     * type is meant to be one of the TYPE_BY_* constants. The params are serialized to JSON as the
     * POST body, and the reply is parsed into ContactDeliveryInfo.
     */
    public void getContactDeliveryDataFromServer(String phone, String orderId, int type) {
        ContactDeliveryParams params = new ContactDeliveryParams(phone, orderId, type);
        RequestManager.getInstance().post(OrderApi.OrderTrace.URL_CONTACT_DELIVERY,
                params.toJsonString(), ContactDeliveryInfo.class, new RequestListener<ContactDeliveryInfo>() {
                    @Override
                    public void onLoading() {

                    }

                    @Override
                    public void onSuccess(ContactDeliveryInfo info) {
                        onDialPhoneClick(context, info, phone, orderId);
                    }

                    // The second argument becomes the toast text, and nothing is dialed when the
                    // request fails.
                    @Override
                    public void onError(String s, String s1) {
                        ToastUtil.showNormalToast(context, s1, Toast.LENGTH_SHORT);
                    }
                });
    }

    private void onDialPhoneClick(Context context, ContactDeliveryInfo response, String phone, String orderId) {
        if (response != null) {
            // Dials directly when there is no separate number to offer or the reply says not to
            // offer one. TextUtils.equals treats two nulls as equal, so a reply with both
            // deliveryPhone and xNumber null also dials directly, and then does nothing because
            // the phone is empty.
            if (TextUtils.equals(response.deliveryPhone, response.xNumber) || !response.showXNumber) {
                if (!StringUtil.isEmpty(response.deliveryPhone)) {
                    AndroidUtil.startDialActivity(context, response.deliveryPhone);
                }
            } else {
                // The order id is copied into the reply so the dialog built from it can use it.
                response.orderId = orderId;
                ContactDeliveryDialog deliveryDialog = new ContactDeliveryDialog(context, response);
                deliveryDialog.show();
            }
        } else if (!StringUtil.isEmpty(phone)) {
            AndroidUtil.startDialActivity(context, phone);
        } else {
            DMLog.e("配送员电话为空");
        }
    }
}
