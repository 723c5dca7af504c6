/*
 * Covers two flows. A restock subscription request announces its success on the default EventBus
 * and forwards every outcome to an optional listener. A permission check shows a centered dialog
 * leading to system settings when notifications are off. The settings page that opens depends on
 * the OS level, with the general settings screen as a fallback. Each listener hook tolerates a
 * null callback, and the two dialog buttons record click events.
 */
package com.wm.priberix.business.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.priberix.framework.databury.BuryPointApi;
import com.priberix.framework.network.RequestManager;
import com.priberix.framework.network.listener.RequestListener;
import com.priberix.framework.utils.NotificationUtil;
import com.dranevia.dialog.wrapper.DialogWrapper;
import com.wm.priberix.R;
import com.wm.priberix.business.event.SubscribeEvent;
import com.wm.priberix.business.http.api.ApiEndpoints;
import com.wm.priberix.business.http.param.SubscribeParams;
import com.wm.priberix.waredetailapi.extendinfo.SubscribePo;

import de.greenrobot.event.EventBus;

/**
 * 提供通知相关的Api
 */
public class NotificationHelper {

    /**
     * 商品到货通知
     *
     * @param venderId        商家Id
     * @param storeId         门店Id
     * @param skuId           商品Id
     * @param subscribeType   预约类型
     * @param subscribeStatus 预约状态
     * @param callback        RequestListener
     */
    public static void subscribeWareArrive(final String venderId, final String storeId, final String skuId, final int subscribeType, final boolean subscribeStatus, final RequestListener<SubscribePo> callback) {
        // The request body is the params' JSON, and the response is parsed into SubscribePo before
        // the success hook runs.
        SubscribeParams params = SubscribeParams.getSubscribeWareArriveParams(venderId, storeId, skuId, subscribeType, subscribeStatus);
        RequestManager.getInstance().post(ApiEndpoints.SubscribeUrls.wareSubscribeOperateUrl, params.toJsonString(), SubscribePo.class,
                new RequestListener<SubscribePo>() {

                    @Override
                    public void onSuccess(SubscribePo response) {
                        onSubscribeSuccess(response);
                    }

                    @Override
                    public void onLoading() {
                        if (callback != null) {
                            callback.onLoading();
                        }
                    }

                    public void onSubscribeSuccess(SubscribePo response) {
                        // The event carries the values the server echoed in the response, not the
                        // arguments passed in. It is posted before the caller's own onSuccess, so
                        // subscribers see it first.
                        EventBus.getDefault().post(new SubscribeEvent(response.venderId, response.storeId, response.skuId,
                                response.subscribeType, response.subscribeStatus));
                        if (callback != null) {
                            callback.onSuccess(response);
                        }
                    }

                    @Override
                    public void onError(String errorCode, String message) {
                        // Failures post no event and only reach the caller's listener.
                        if (callback != null) {
                            callback.onError(errorCode, message);
                        }
                    }
                });
    }

    /**
     * 检查是否授予APP通知权限
     *
     * @return true 已授予
     */
    public static boolean checkNotificationOrShowDialog(final Context context) {
        boolean isNotificationEnable = NotificationUtil.isNotificationEnabled(context);

        if (!isNotificationEnable) {
            View dialogContainerView = LayoutInflater.from(context).inflate(R.layout.dialog_notifacation_layout, null);

            final TextView dialogCancelBtn = (TextView) dialogContainerView.findViewById(R.id.notificationCancel);
            final TextView dialogPositiveBtn = (TextView) dialogContainerView.findViewById(R.id.notificationPositive);
            final TextView bottomDesc = (TextView) dialogContainerView.findViewById(R.id.notificationDesc);
            final DialogWrapper mFloorPromotionDialog = new DialogWrapper(context, dialogContainerView);
            // The dialog is shown before the buttons get listeners. Both listeners are set in this
            // same call, before any tap can be handled.
            mFloorPromotionDialog.showCenter();

            dialogCancelBtn.setOnClickListener(view -> onDialogCancel(mFloorPromotionDialog, view));
            dialogPositiveBtn.setOnClickListener(view -> onDialogConfirm(mFloorPromotionDialog, context, view));
        }

        // The result is the state at check time; going to settings from the dialog does not change
        // what this call returns.
        return isNotificationEnable;
    }

    private static void onDialogCancel(DialogWrapper dialog, View v) {
        BuryPointApi.onElementClick("", "notice_cancel", "通知_取消");
        // Cancel only records the click and closes the dialog, so notifications stay off.
        dialog.dismiss();
    }

    private static void onDialogConfirm(DialogWrapper dialog, Context context, View v) {
        // Confirm closes the dialog before recording the click and leaving for settings.
        dialog.dismiss();
        BuryPointApi.onElementClick("", "notice_confirm", "通知_去设置");
        openNotificationSettings(context);
    }

    /**
     * 去应用通知设置页面开启通知权限
     */
    public static void openNotificationSettings(final Context context) {
        // 根据版本去打开通知栏权限设置
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // 8.0及以上
            Intent intent = new Intent();
            // Android 8.0 and later open this app's own notification settings page, keyed by its
            // package name.
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            // 这种方案适用于 API 版本 26 以上
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
            intent.putExtra(Settings.EXTRA_CHANNEL_ID, context.getApplicationInfo().uid);
            context.startActivity(intent);
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
            // 5.1 及以下
            context.startActivity(new Intent(Settings.ACTION_SETTINGS));
        }

        // 6.0 - 7.1
        else {
            try {
                Intent intent = new Intent();
                // The new-task flag lets this start from a non-activity context. The app details
                // page is used on 6.0 to 7.1.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.fromParts("package", context.getPackageName(), null));
                context.startActivity(intent);
            } catch (Exception e) {
                // If the details page cannot be started, the general settings screen opens
                // instead.
                context.startActivity(new Intent(Settings.ACTION_SETTINGS));
            }
        }
    }
}
