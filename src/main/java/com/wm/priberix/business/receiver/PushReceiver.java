/*
 * Handles broadcasts from the push SDK, keyed by the integer extra "action". Action 10002 delivers
 * a client id, which is cached on the application and bound to the server account when a suitable
 * login exists. Action 10001 delivers a JSON payload, parsed into PushBean and filtered by type.
 * Pushes that pass are turned into an Intent for MainActivity, and handleForegroundPush either
 * opens them directly or posts a notification, sometimes with an in-app dialog, before receipt is
 * reported. The static notificationId counter and the static dialog are shared by every call, so
 * their values persist from one broadcast to the next.
 */
package com.wm.priberix.business.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.wm.priberix.PriberixApplication;
import com.wm.priberix.MainActivity;
import com.wm.priberix.R;
import com.wm.priberix.base.BaseActivity;
import com.wm.priberix.business.data.BasePo;
import com.wm.priberix.business.dto.bean.PushBean;
import com.wm.priberix.business.statistics.PushParamCollector;
import com.wm.priberix.business.statistics.report.PushReporter;
import com.wm.priberix.business.event.BarcodeDialogDismissEvent;
import com.wm.priberix.business.util.AppLogger;
import com.wm.priberix.business.util.image.ImageLoader;
import com.wm.priberix.business.http.ApiConfig;
import com.wm.priberix.business.http.HttpCallback;
import com.wm.priberix.business.http.HttpRequestManager;
import com.wm.priberix.business.http.param.BindClientIdParam;
import com.wm.priberix.business.user.UserManager;
import com.wm.priberix.pages.main.Main;
import com.wm.priberix.views.common.dialog.CommonDialog;

import de.greenrobot.event.EventBus;

import java.util.Map;

public class PushReceiver extends BroadcastReceiver {
    /**
     * Next notification id, also used as the PendingIntent request code; each notification takes
     * the current value and then increments it (first push 1, next 2). Android does not compare
     * extras when matching PendingIntents, so distinct request codes keep each notification's
     * extras separate.
     */
    private static int notificationId = 1;
    /**
     * Single shared push dialog, read by handleForegroundPush, replaced in showPushDialog and
     * closed by dismissDialog; static so it outlives one onReceive call.
     */
    private static CommonDialog dialog;

    @Override
    public void onReceive(final Context context, Intent intent) {
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            // getInt returns 0 when "action" is absent, which matches no case below, so such
            // broadcasts do nothing.
            AppLogger.debug("PushReceiver", "onReceive() action=" + bundle.getInt("action"));

            switch (bundle.getInt("action")) {
                case 10002:
                    // 获取ClientID(CID)，登录状态下与当前用户绑定
                    String clientid = bundle.getString("clientid");
                    // The id is cached whatever the login state; binding to the user happens only
                    // if bindClientIdIfLoggedIn's check passes, so an id that arrives before login
                    // is not bound here.
                    PriberixApplication.getApplicationLike().setClientid(clientid);
                    AppLogger.debug("PushReceiver", "clientid:" + clientid);
                    bindClientIdIfLoggedIn(clientid);
                    break;
                
                case 10001:
                    String appid = bundle.getString("appid");
                    byte[] payload = bundle.getByteArray("payload");
                    String taskid = bundle.getString("taskid");
                    String messageid = bundle.getString("messageid");
                    // Stays empty when no payload arrives; in that case the only work left is the
                    // receipt report with empty fields below.
                    String jsonString = "";
                    PushBean pushBean = null;
                    if (payload != null) {
                        // Decoded with the platform default charset.
                        jsonString = new String(payload);
                        AppLogger.debug("PushReceiver", "receiver payload : " + jsonString);
                        try {
                            // Gson returns null for empty input, so null is turned into an
                            // exception and the catch handles it the same way as malformed JSON.
                            pushBean = new Gson().fromJson(jsonString, PushBean.class);
                            if (pushBean == null) {
                                throw new JsonParseException("empty push payload");
                            }
                        } catch (Exception e) {
                            AppLogger.e("PushReceiver", e.getMessage());
                            // On a parse failure, receipt is reported with empty type and source
                            // fields, and the early return keeps the report further down from
                            // running a second time.
                            PushReporter pushReportHandler = new PushReporter(context, null, "", "");
                            pushReportHandler.reportReceived(appid, taskid, messageid, "", "", "", "");
                            return;
                        }

                        // Target Intent for MainActivity; it reaches the activity either through
                        // the notification's PendingIntent or through the dialog's "查看" button.
                        Intent pushIntent = new Intent(context, MainActivity.class);

                        // Only when this becomes true is anything shown. A false value returns
                        // before the notification and also before the receipt report at the end,
                        // so filtered pushes are never reported.
                        boolean bRet = false;

                        // Types 1, 4, 211, 900 and any unlisted type always show. Types 5 and 906
                        // need params, and 905 needs params plus a login whose type is not 3.
                        // Types 411, 311, 6, 112 and 111 show even without params, just with fewer
                        // extras.
                        switch (pushBean.type) {
                            case 1:
                            case 4:
                            case 211:
                            case 900:
                                bRet = true;
                                break;
                            case 5:
                                if (pushBean.params != null) {
                                    pushIntent.putExtra("sku", pushBean.params.get("sku"));
                                    pushIntent.putExtra("actId", pushBean.params.get("actId"));
                                    pushIntent.putExtra("isPresale", pushBean.params.get("isPresale"));
                                    bRet = true;
                                }
                                break;
                            case 411:
                                if (pushBean.params != null) {
                                    pushIntent.putExtra("orderId", pushBean.params.get("orderId"));
                                }
                                bRet = true;
                                break;
                            case 311:
                                if (pushBean.params != null) {
                                    // new Boolean(String) is true only for "true" in any case
                                    // ("TRUE" gives true, "yes" or null give false). The push
                                    // shows either way; only the content extra depends on it.
                                    boolean tmp = new Boolean(pushBean.params.get("popup"));
                                    if (tmp) {
                                        pushIntent.putExtra("content", pushBean.params.get("content"));
                                    }
                                }
                                bRet = true;
                                break;
                            case 6:
                            case 112:
                                if (pushBean.params != null) {
                                    pushIntent.putExtra("url", pushBean.params.get("url"));
                                }
                                pushIntent.putExtra("venderId", pushBean.venderId);
                                bRet = true;
                                break;
                            case 111:
                                if (pushBean.params != null) {
                                    pushIntent.putExtra("idAesStr", pushBean.params.get("idAesStr"));
                                }
                                // Type 111 always carries InWebType 4, whether or not params
                                // exist.
                                pushIntent.putExtra("InWebType", 4);
                                bRet = true;
                                break;
                            case 905:
                                if (pushBean.params != null && UserManager.getInstance().isLogin() && UserManager.getInstance().getLoginType() != 3) {
                                    pushIntent.putExtra("message_categroy_id",
                                            pushBean.params.get("message_categroy_id"));
                                    bRet = true;
                                }
                                break;
                            case 906:
                                if (pushBean.params != null) {
                                    // Since && binds tighter than ||, this reads: needLogin is not
                                    // "true", or (logged in and login type not 3). So needLogin
                                    // "false" passes while logged out, and needLogin "true" with
                                    // login type 3 fails.
                                    if (!"true".equals(pushBean.params.get("needLogin")) || UserManager.getInstance().isLogin() && UserManager.getInstance().getLoginType() != 3) {

                                        pushIntent.putExtra("needLogin", pushBean.params.get("needLogin"));
                                        pushIntent.putExtra("action", pushBean.params.get("action"));
                                        pushIntent.putExtra("autoAction", pushBean.params.get("autoAction"));
                                        bRet = true;
                                    }
                                }
                                break;
                            default:
                                bRet = true;
                                break;
                        }

                        if (!bRet) {
                            return;
                        }

                        // business_code is only added when params exist; a missing or empty value
                        // is normalised to "".
                        if (pushBean.params != null) {
                            String businessCode = pushBean.params.get("businessCode");
                            if (TextUtils.isEmpty(businessCode)) {
                                businessCode = "";
                            }
                            pushIntent.putExtra("business_code", businessCode);
                        }

                        pushIntent.putExtra("from_push", true);
                        pushIntent.putExtra("app_id", appid);
                        pushIntent.putExtra("task_id", taskid);
                        pushIntent.putExtra("message_id", messageid);
                        pushIntent.putExtra("push_type", pushBean.type);
                        pushIntent.putExtra("storeId", pushBean.storeId);
                        pushIntent.putExtra("venderId", pushBean.venderId);

                        // These become "" only when params is null; when params exists but lacks a
                        // key, Map.get yields null and that null is put into the extra.
                        String utm_source = pushBean.params == null ? "" : pushBean.params.get("utm_source");
                        String utm_id = pushBean.params == null ? "" : pushBean.params.get("utm_id");
                        String d_source = pushBean.params == null ? "" : pushBean.params.get("d_source");
                        String d_business = pushBean.params == null ? "" : pushBean.params.get("d_business");

                        pushIntent.putExtra("utm_source", utm_source);
                        pushIntent.putExtra("utm_id", utm_id);
                        pushIntent.putExtra("d_source", d_source);
                        pushIntent.putExtra("d_business", d_business);

                        // Reached only for a parsed push that passed the type filter.
                        handleForegroundPush(context, pushBean, pushIntent);
                    }

                    // 上报渠道来源
                    String d_source = pushBean == null ? "" : (pushBean.params == null ? "" : pushBean.params
                            .get("d_source"));
                    // Recomputed here because the earlier locals are scoped to the payload block;
                    // when the payload was null, every field, the type included, is reported as
                    // "".
                    String d_business = pushBean == null ? "" : (pushBean.params == null ? "" : pushBean.params
                            .get("d_business"));

                    PushReporter pushReportHandler = new PushReporter(context, null, "", "");
                    pushReportHandler.reportReceived(appid, taskid, messageid, pushBean == null ? "" : String.valueOf(pushBean.type), d_business, d_source, "");
                    break;
            }
        }
    }

    /**
     * Chooses between opening a 906 push with autoAction "true" straight away while the app is in
     * the foreground, and posting a notification, with the dialog added only when MainActivity is
     * foreground and no push dialog is already showing.
     */
    private void handleForegroundPush(Context context, PushBean pushBean, Intent pushIntent) {
        Main main = Main.getInstance();
        boolean showDialog = false;

        // If there is no Main instance or its context is not a MainActivity, showDialog stays
        // false and only the notification is posted; this check also makes the MainActivity cast
        // in the dialog's click handler hold.
        if (main != null && main.getContext() instanceof MainActivity) {
            BaseActivity baseActivity = (BaseActivity) main.getContext();
            if (BaseActivity.isAppForeground) {
                // Only the 906 case in onReceive sets autoAction, so other types read null here
                // and skip the direct-open branch.
                String autoAction = pushIntent.getStringExtra("autoAction");
                // 后台直接调转推送
                if (pushBean.type == 906 && "true".equals(autoAction)) {
                    String pushUrl = pushIntent.getStringExtra("action");
                    String needLogin = pushIntent.getStringExtra("needLogin");
                    // Login is checked again at navigation time, now through getUser(). Failing
                    // it, or an empty action URL, returns with no notification and no dialog at
                    // all.
                    if ("true".equals(needLogin) && (UserManager.getInstance().getUser() == null || UserManager.getInstance().getLoginType() == 3)) {
                        return;
                    }
                    if (TextUtils.isEmpty(pushUrl)) {
                        return;
                    }
                    // The push is opened at once, so the opened report follows immediately and any
                    // push dialog plus the barcode dialog (through the event) are closed, leaving
                    // nothing in front of the page just opened.
                    main.getNavigator().forward(pushUrl);
                    if (pushBean != null) {
                        PushParamCollector.collect((Map) pushBean.params);
                    }
                    PushReporter pushReportHandler = new PushReporter(context, null, "", "");
                    pushReportHandler.reportOpened(pushIntent.getStringExtra("app_id"), pushIntent.getStringExtra("task_id"),
                            pushIntent.getStringExtra("message_id"), String.valueOf(pushBean.type),
                            pushIntent.getStringExtra("d_business"));
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }

                    //关闭二维码弹框
                    EventBus.getDefault().post(new BarcodeDialogDismissEvent());

                    return;
                }
                // While a push dialog is already showing, a new push gets only its notification;
                // the visible dialog keeps its earlier content.
                if (dialog != null && dialog.isShowing()) {
                    showDialog = false;
                } else {
                    showDialog = true;
                }
            } else {
                showDialog = false;
            }
        }

        // A fixed default title replaces an empty or missing name.
        String title = TextUtils.isEmpty(pushBean.name) ? "悦享购" : pushBean.name;
        String desc = pushBean.params == null ? "" : pushBean.params.get("content");

        // Notification上显示icon，标题，描述
        String imageUrl = pushBean.params == null ? "" : pushBean.params.get("imageUrl");
        String notificationType = pushBean.params == null ? "" : pushBean.params.get("notificationType");

        int currentNotifyId = 0;

        // notificationType不为空且不为"0"时使用自定义通知
        if (!TextUtils.isEmpty(notificationType) && !notificationType.equals("0")) {
            currentNotifyId = showNotificationWithImage(context, notificationType, imageUrl, title, desc, pushIntent);
        } else {
            currentNotifyId = showNotification(context, title, desc, pushIntent);
        }

        // The returned id is handed to the dialog so that "查看" can cancel exactly this
        // notification.
        if (showDialog) {
            showPushDialog(main.getContext(), pushBean, pushIntent, currentNotifyId);
        }
    }

    /**
     * Static entry point for other code to close the push dialog; it does nothing when no dialog
     * is showing.
     */
    public static void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private void showPushDialog(final Context context, final PushBean pushBean, final Intent pushIntent,
            final int currentNotifyId) {
        // A new dialog is built on each call, because handleForegroundPush calls this only when no
        // dialog is showing; the static field then points to it.
        if (dialog == null || !dialog.isShowing()) {
            dialog = new CommonDialog(context);
        }
        // With no name, the title keeps whatever CommonDialog shows by default.
        if (!TextUtils.isEmpty(pushBean.name)) {
            dialog.setTitle(pushBean.name);
        }
        String content = pushBean.params == null ? "" : pushBean.params.get("content");
        dialog.setContent(content);
        // "忽略" only closes the dialog, so the notification stays in the tray and can still be
        // opened.
        dialog.setLeftButton("忽略", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // "查看" passes the Intent to MainActivity, collects the push params, closes the dialog and
        // cancels the matching notification, so the same push cannot also be opened from the tray.
        dialog.setRightButton("查看", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ((MainActivity) context).handlePushIntent(pushIntent);
                if (pushBean != null) {
                    PushParamCollector.collect((Map) pushBean.params);
                }
                dialog.dismiss();

                NotificationManager notificationManager =
                        (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.cancel(currentNotifyId);
            }
        });
        dialog.show();
    }

    /**
     * Posts with the current id, returns it and then increments: with the counter at 3, it posts
     * 3, returns 3 and leaves 4.
     */
    private int showNotification(Context context, String title, String desc, Intent pushIntent) {
        postNotification(context, title, desc, pushIntent, notificationId);
        return notificationId++;
    }

    /**
     * Builds the plain notification: BigTextStyle lets long text expand, auto-cancel removes it on
     * tap, FLAG_ONE_SHOT makes its PendingIntent usable once, and notifyId is both the
     * notification id and the request code.
     */
    private void postNotification(Context context, String title, String desc, Intent pushIntent, int notifyId) {
        AppLogger.debug("PushReceiver", "createNotification");
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder notifyBuilder = new NotificationCompat.Builder(context);
        // 配置PendingIntent
        notifyBuilder.setAutoCancel(true).setSmallIcon(R.drawable.icon).setStyle(new NotificationCompat.BigTextStyle().bigText(desc).setBigContentTitle(title)).setContentTitle(title).setContentText(desc).setTicker(desc).setWhen(System.currentTimeMillis()).setPriority(Notification.PRIORITY_MAX)
                .setDefaults(Notification.DEFAULT_ALL).setContentIntent(PendingIntent.getActivity(context, notifyId, pushIntent, PendingIntent.FLAG_ONE_SHOT));
        notificationManager.notify(notifyId, notifyBuilder.build());
    }

    private int showNotificationWithImage(final Context context, final String notificationType, String imageUrl,
            final String title, final String desc, final Intent pushIntent) {
        // The id is captured before the asynchronous load because the counter is incremented at
        // the end of this method, before the callback runs. With the counter at 5, the image
        // notification later posts as 5 while the counter already reads 6.
        final int currentNotifyId = notificationId;
        ImageLoader.getInstance().loadBitmap(imageUrl, new ImageLoader.LoadCallback<Bitmap>() {

            @Override
            public void onLoaded(final Bitmap bitmap) {
                // 配置PendingIntent
                NotificationCompat.Builder notifyBuilder = new NotificationCompat.Builder(context);
                notifyBuilder.setAutoCancel(true).setSmallIcon(R.drawable.icon)
                        .setTicker(desc).setWhen(System.currentTimeMillis()).setPriority(Notification.PRIORITY_MAX)
                        .setDefaults(Notification.DEFAULT_ALL)
                        .setContentIntent(PendingIntent.getActivity(context, currentNotifyId, pushIntent, PendingIntent.FLAG_ONE_SHOT));

                Notification notification = notifyBuilder.build();

                // "1" shows only the image; "2" shows title, text and image. Other values keep the
                // built notification without a custom view.
                if (notificationType.equals("1")) {
                    RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.notifycation_layout1);
                    contentView.setImageViewBitmap(R.id.notify_img, bitmap);

                    notification.contentView = contentView;
                } else if (notificationType.equals("2")) {
                    RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.notifycation_layout2);
                    contentView.setTextViewText(R.id.notify_text_01, title);
                    contentView.setTextViewText(R.id.notify_text_02, desc);
                    contentView.setImageViewBitmap(R.id.notify_img, bitmap);

                    notification.contentView = contentView;
                }

                NotificationManager notificationManager =
                        (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.notify(currentNotifyId, notification);
            }

            @Override
            public void onFailed() {
                // On load failure it falls back to the plain notification under the same captured
                // id, so cancelling from the dialog still matches.
                postNotification(context, title, desc, pushIntent, currentNotifyId);
            }
        });
        
        notificationId++;

        return currentNotifyId;
    }

    private void bindClientIdIfLoggedIn(String clientid) {
        // Binds only when a user exists and the login type is neither 3 nor 0.
        if (UserManager.getInstance().getUser() != null && UserManager.getInstance().getLoginType() != 3 && UserManager.getInstance().getLoginType() != 0) {
            bindClientId(clientid);
        }
    }

    /**
     * Posts the client id as JSON to the bind endpoint; every callback ignores its result, so a
     * failed bind is neither reported nor retried from here.
     */
    private void bindClientId(String clientid) {
        BindClientIdParam param = new BindClientIdParam(clientid);
        HttpRequestManager.getInstance().post(ApiConfig.ApiEndpoints.BindAliasUrls.bindAliasSingleUrl, param.toJsonString(), BasePo.class, new HttpCallback<BasePo>() {

            @Override
            public void onSuccess(BasePo po) {
                // do nothing
            }

            @Override
            public void onError(int code, String errMsg) {
                // do nothing
            }

            @Override
            public void onStart() {
                // do nothing
            }
            
        });
    }
}
