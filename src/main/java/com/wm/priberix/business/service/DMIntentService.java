/*
 * Handles pass-through messages from the push SDK: onReceiveMessageData parses the JSON payload
 * into a PushBean, parsePushBean filters it by type and fills one launch Intent for MainActivity
 * with extras, and dispatchPush then acts on the push on the UI thread. There a type 906 push with
 * an auto action opens its page at once while the main screen is in front. Any other push posts a
 * system notification, and also shows an in-app dialog when the main screen is in front and no
 * push dialog is open. Receipt and open events go to PushReporter. Notification ids come from a
 * static counter, and pushes share one static dialog.
 */
package com.wm.priberix.business.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.priberix.framework.databury.BuryPointUtil;
import com.priberix.framework.utils.DMLog;
import com.priberix.framework.views.dialog.CommonDialog;
import com.priberix.gacommon.base.ThreadUtils;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.igexin.sdk.PushManager;
import com.wm.priberix.PriberixApplication;
import com.wm.priberix.MainActivity;
import com.wm.priberix.R;
import com.wm.priberix.base.BaseActivity;
import com.wm.priberix.business.dto.bean.PushBean;
import com.wm.priberix.business.statistics.report.PushReporter;
import com.wm.priberix.business.statistics.PushParamCollector;
import com.wm.priberix.pages.mine.user.UserSession;
import com.wm.priberix.business.util.image.ImageLoader;
import com.wm.priberix.business.util.ClientIdManager;
import com.wm.priberix.pages.main.Main;

import java.util.Map;

// 消息透传Service，消息推送内容通过onReceiveMessageData返回
public class DMIntentService extends GTIntentService {
    /**
     * Shared counter for notification ids, starting at 1. Each posted push takes the current
     * value, which is also the PendingIntent request code, and the counter is then advanced.
     */
    private static int notificationId = 1;
    /**
     * A single dialog is shared by all pushes. It is created again whenever showPushDialog is
     * passed a different context, and reused otherwise.
     */
    private static CommonDialog dialog;
    /**
     * Context the shared dialog was built with. showPushDialog compares it by identity to decide
     * whether to build a new dialog.
     */
    private static Context dialogContext;

    /**
     * A null payload is ignored with no report. Otherwise the bytes are decoded with the platform
     * default charset.
     */
    @Override
    public void onReceiveMessageData(final Context context, GTTransmitMessage message) {
        String appid = message.getAppid();
        String taskid = message.getTaskId();
        String messageid = message.getMessageId();
        byte[] payload = message.getPayload();

        if (payload != null) {
            final String data = new String(payload);
            DMLog.d("DMIntentService", "receiver payload : " + data);
            // This single Intent is filled by parsePushBean and later reused for the notification,
            // the dialog's view button and the auto action.
            final Intent mainActivityIntent = new Intent(context, MainActivity.class);
            PushBean pushBean = parsePushBean(context, mainActivityIntent, appid, taskid, messageid, data);
            if (null == pushBean) {
                DMLog.i("pushbean=null");
                return;
            }
            // Dispatch is moved to the UI thread because it may build and show a dialog or
            // navigate.
            ThreadUtils.postOnUIThread(new Runnable() {
                @Override
                public void run() {
                    dispatchPush(context, pushBean, mainActivityIntent);
                }
            });
        }
    }

    /**
     * Returns the bean only when it parses and shouldProcess accepts it, with the Intent extras
     * written. In every other case it returns null after reporting the push as received, so the
     * caller only has to check for null.
     */
    public static PushBean parsePushBean(Context context, Intent mainActivityIntent, String appid, String taskid, String messageid, String data) {
        PushBean pushBean;
        try {
            pushBean = NBSGsonInstrumentation.fromJson(new Gson(), data, PushBean.class);
            if (pushBean == null) {
                // Gson returns null for an empty payload, so a null bean is treated like a parse
                // error and goes through the same report and return path.
                throw new JsonParseException("empty push payload");
            }
        } catch (Exception e) {
            DMLog.e("DMIntentService", e.getMessage());
            // An unreadable payload is still reported as received, with only the SDK ids and empty
            // fields.
            new PushReporter(context, null, "", "").reportReceived(appid, taskid, messageid, "", "", "", "");
            return null;
        }
        // shouldProcess writes the type-specific extras into the Intent first. putPushExtras then
        // adds the common ones, and only for accepted pushes.
        boolean needProcess = shouldProcess(pushBean, mainActivityIntent);
        String tdc = BuryPointUtil.parseTdc(getTdc(pushBean), false);
        DMLog.d("DMIntentService", "needProcess : " + needProcess);
        if (!needProcess) {
            // A rejected push is reported without its type or d_source, but with d_business and
            // the parsed tdc.
            new PushReporter(context, null, "", "").reportReceived(appid, taskid, messageid, "", getDBusiness(pushBean), "", tdc);
            return null;
        }
        putPushExtras(appid, taskid, messageid, pushBean, mainActivityIntent);
        new PushReporter(context, null, "", "").reportReceived(appid, taskid, messageid, String.valueOf(pushBean.type),
                getDBusiness(pushBean), getDSource(pushBean), tdc);
        return pushBean;
    }

    /**
     * 将推送参数写入intent，供跳转和上报统计使用
     * {@link PushReporter#reportOpened(String, String, String, String, String)}
     *
     * @param appid    应用标识
     * @param taskid   任务id
     * @param messageid
     * @param pushBean
     * @param intent
     */
    private static void putPushExtras(String appid, String taskid, String messageid, PushBean pushBean, Intent intent) {
        // business_code is written only when params exist, and a missing or empty value is stored
        // as "".
        if (pushBean.params != null) {
            String businessCode = pushBean.params.get("businessCode");
            intent.putExtra("business_code", TextUtils.isEmpty(businessCode) ? "" : businessCode);
        }
        intent.putExtra("from_push", true);
        intent.putExtra("app_id", appid);
        intent.putExtra("task_id", taskid);
        intent.putExtra("message_id", messageid);
        intent.putExtra("push_type", pushBean.type);
        intent.putExtra("storeId", pushBean.storeId);
        intent.putExtra("venderId", pushBean.venderId);
        intent.putExtra("utm_source", getUtmSource(pushBean));
        intent.putExtra("utm_id", getUtmId(pushBean));
        intent.putExtra("d_source", getDSource(pushBean));
        intent.putExtra("d_business", getDBusiness(pushBean));
        intent.putExtra("needJumpOffline", getNeedJumpOffline(pushBean));
        intent.putExtra("tdc", getTdc(pushBean));
    }

    private static String getUtmId(PushBean pushBean) {
        return getParam(pushBean, "utm_id");
    }

    private static String getUtmSource(PushBean pushBean) {
        return getParam(pushBean, "utm_source");
    }

    /**
     * Returns "" when the bean or its params are null, but null when params exist without the key.
     * So extras such as utm_id or tdc can end up null.
     */
    private static String getParam(PushBean pushBean, String key) {
        if (pushBean != null && pushBean.params != null) {
            return pushBean.params.get(key);
        }
        return "";
    }

    private static String getDSource(PushBean pushBean) {
        return getParam(pushBean, "d_source");
    }

    private static String getDBusiness(PushBean pushBean) {
        return getParam(pushBean, "d_business");
    }

    private static String getNeedJumpOffline(PushBean pushBean) {
        return getParam(pushBean, "needJumpOffline");
    }

    private static String getTdc(PushBean pushBean) {
        return getParam(pushBean, "tdc");
    }

    /**
     * Decides from pushBean.type whether the push is acted on, and writes the extras that type
     * needs as it goes. Types 5 and 906 are dropped without params, 905 is dropped without params
     * or a logged-in, non-temporary user, and 906 is also dropped when isLoginSatisfied fails.
     * Other types are always accepted.
     */
    private static boolean shouldProcess(PushBean pushBean, Intent intent) {
        String url;
        String idAesStr;
        switch (pushBean.type) {
            case 1:
            case 211:
            case 4:
            case 900:
                return true;
            case 311: {
                if (pushBean.params != null) {
                    String popup = pushBean.params.get("popup");
                    // Boolean.valueOf is true only for "true" in any letter case. A null or other
                    // value leaves the content extra unset, but the push is still accepted.
                    if (Boolean.valueOf(popup)) {
                        String content = pushBean.params.get("content");
                        intent.putExtra("content", content);
                    }
                }
                return true;
            }
            case 411: {
                if (pushBean.params != null) {
                    String orderId = pushBean.params.get("orderId");
                    intent.putExtra("orderId", orderId);
                }
                return true;
            }
            case 5: {
                if (pushBean.params == null) {
                    return false;
                }
                String sku = pushBean.params.get("sku");
                String actId = pushBean.params.get("actId");
                String isPresale = pushBean.params.get("isPresale");
                String tpc = pushBean.params.get("tpc");
                intent.putExtra("sku", sku);
                intent.putExtra("actId", actId);
                intent.putExtra("isPresale", isPresale);
                intent.putExtra("tpc", tpc);
                return true;
            }
            case 6: {
                if (pushBean.params != null) {
                    url = pushBean.params.get("url");
                    intent.putExtra("url", url);
                }
                // The same venderId is written again by putPushExtras, so the two writes agree.
                intent.putExtra("venderId", pushBean.venderId);
                return true;
            }
            case 111: {
                if (pushBean.params != null) {
                    idAesStr = pushBean.params.get("idAesStr");
                    intent.putExtra("idAesStr", idAesStr);
                }
                // Pages opened from type 111 always get InWebType 4, whether or not idAesStr was
                // present.
                intent.putExtra("InWebType", 4);
                return true;
            }
            case 112: {
                if (pushBean.params != null) {
                    url = pushBean.params.get("url");
                    intent.putExtra("url", url);
                }
                intent.putExtra("venderId", pushBean.venderId);
                return true;
            }
            case 905: {//通知客户端更新消息分组的未读
                // A 905 push only updates unread counts for a signed-in, non-temporary user.
                // Otherwise it is dropped and only reported as received.
                if (pushBean.params != null && UserSession.getInstance().isLogin() && !UserSession.getInstance().isTempUser()) {
                    String messageCategroyId = pushBean.params.get("message_categroy_id");
                    intent.putExtra("message_categroy_id", messageCategroyId);
                    return true;
                }
                return false;
            }
            case 906: {
                if (pushBean.params == null) {
                    return false;
                }
                String needLogin = pushBean.params.get("needLogin");
                DMLog.i("needlogin===" + needLogin);
                // For example, needLogin "true" for a temporary user gives false, so the push is
                // dropped. A missing needLogin gives true.
                boolean needJump = isLoginSatisfied(needLogin);
                if (needJump) {
                    DMLog.i("canjump===true");
                    intent.putExtra("needLogin", pushBean.params.get("needLogin"));
                    intent.putExtra("action", pushBean.params.get("action"));
                    intent.putExtra("autoAction", pushBean.params.get("autoAction"));
                    return true;
                }
                return false;
            }
            // Unknown types are accepted and carry only the common extras from putPushExtras.
            default:
                return true;
        }
    }

    /**
     * Runs on the UI thread after parsing. A type 906 push with autoAction "true" goes straight to
     * handleAutoAction when the main screen is in front, and no notification is posted. Every
     * other push is posted as a notification, and a dialog is added only when the main screen is
     * in front and no push dialog is showing.
     */
    private void dispatchPush(Context context, PushBean pushBean, Intent intent) {
        boolean needShowDialog = false;
        Main main = Main.getInstance();
        // When this check fails, needShowDialog stays false and main may be null, so only the
        // notification is posted.
        if (main != null && main.getContext() instanceof MainActivity && BaseActivity.isAppForeground) {
            String autoAction = intent.getStringExtra("autoAction");
            if (pushBean.type == 906 && "true".equals(autoAction)) {
                handleAutoAction(context, pushBean, intent, main);
                return;
            }
            // While a dialog is already showing, the new push gets a notification but no second
            // dialog.
            needShowDialog = !(dialog != null && dialog.isShowing());
        }
        int id = notifyPush(context, pushBean, intent);
        DMLog.i("needShowDialog===" + needShowDialog);
        if (needShowDialog) {
            // main is not null here, because needShowDialog can only become true inside the check
            // above. The notification id is passed so the view button can cancel that
            // notification.
            showPushDialog(main.getContext(), pushBean, intent, id);
        }
    }

    /**
     * Checks the login rule again at dispatch time, using the extras that shouldProcess wrote. If
     * it fails or the action is empty, it returns without navigating or posting a notification.
     */
    private void handleAutoAction(Context context, PushBean pushBean, Intent intent, Main main) {
        String action = intent.getStringExtra("action");
        String needLogin = intent.getStringExtra("needLogin");
        boolean needJump = isLoginSatisfied(needLogin);
        if (!needJump || TextUtils.isEmpty(action)) {
            return;
        }
        forwardToPage(context, pushBean, intent, main, action);
    }

    /**
     * True unless needLogin is exactly "true" and the user is not a logged-in, non-temporary user.
     * For example, "TRUE" or null pass for anyone.
     */
    private static boolean isLoginSatisfied(String needLogin) {
        return !"true".equals(needLogin) || (UserSession.getInstance().isLogin() && !UserSession.getInstance().isTempUser());
    }

    /**
     * Navigates to the action, records the push params and tdc, and reports the open. It then
     * closes any push dialog still showing, because the page it offered is now open.
     */
    private void forwardToPage(Context context, PushBean pushBean, Intent intent, Main main, String action) {
        main.getGANavigator().forward(action);
        if (pushBean != null) {
            PushParamCollector.collect((Map) pushBean.params);
            BuryPointUtil.parseTdc(pushBean.params);
            reportPushOpened(context, pushBean, intent);
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Reads back the ids and d_business that putPushExtras stored, so it only has values for
     * pushes that passed parsePushBean.
     */
    private void reportPushOpened(Context context, PushBean pushBean, Intent intent) {
        String appid = intent.getStringExtra("app_id");
        String taskid = intent.getStringExtra("task_id");
        String messageid = intent.getStringExtra("message_id");
        String dBusiness = intent.getStringExtra("d_business");
        new PushReporter(context, null, "", "").reportOpened(appid, taskid, messageid, String.valueOf(pushBean.type), dBusiness);
    }

    /**
     * notificationType picks the layout. For example, "1" or "2" goes to createImageNotification,
     * while null, "" or "0" gives a plain notification. Both paths return the id used.
     */
    private int notifyPush(Context context, PushBean pushBean, Intent intent) {
        // A push without a name gets a fixed default title.
        String title = TextUtils.isEmpty(pushBean.name) ? "示例" : pushBean.name;
        String content = pushBean.params == null ? "" : pushBean.params.get("content");
        String imageUrl = pushBean.params == null ? "" : pushBean.params.get("imageUrl");
        String notificationType = pushBean.params == null ? "" : pushBean.params.get("notificationType");
        if (!TextUtils.isEmpty(notificationType) && !notificationType.equals("0")) {
            return createImageNotification(context, notificationType, imageUrl, title, content, intent);
        } else {
            return createSimpleNotification(context, title, content, intent);
        }
    }

    /**
     * 通知栏发送通知消息
     *
     * @param title   通知栏头部标题
     * @param content 通知栏内容
     * @param intent  点击通知时启动的intent
     * @return id
     */
    private int createSimpleNotification(Context context, String title, String content, Intent intent) {
        // The post-increment passes the current counter value and advances it for the next push.
        return createSimpleNotification(context, title, content, intent, notificationId++);
    }

    private int createSimpleNotification(Context context, String title, String content, Intent intent, int id) {
        DMLog.d("DMIntentService", "createNotification");
        Notification notification = null;
        NotificationManager manager = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);
        // Using the id as the request code keeps each push's PendingIntent and extras separate.
        // FLAG_ONE_SHOT lets the intent be sent only once.
        PendingIntent contextIntent = PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_ONE_SHOT);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            String channelId = "channel_id";
            NotificationChannel channel = new NotificationChannel(channelId, "示例消息", NotificationManager.IMPORTANCE_HIGH);
            channel.enableLights(true);
            channel.enableVibration(true);
            channel.setSound(Settings.System.DEFAULT_NOTIFICATION_URI, Notification.AUDIO_ATTRIBUTES_DEFAULT);
            // The channel is created on every post, but the platform keeps an existing channel's
            // settings, so later calls do not reset what the user changed.
            manager.createNotificationChannel(channel);
            notification = new Notification.Builder(context, channelId)
                    .setAutoCancel(true)
                    .setSmallIcon(R.drawable.icon)
                    .setContentTitle(title)
                    .setContentText(content)
                    .setTicker(content)
                    .setWhen(System.currentTimeMillis())
                    .setContentIntent(contextIntent)
                    .build();
        } else {
            NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
            bigTextStyle.bigText(content);
            bigTextStyle.setBigContentTitle(title);
            // Priority 2 and defaults -1 are NotificationCompat's PRIORITY_MAX and DEFAULT_ALL.
            notification = new NotificationCompat.Builder(context).setAutoCancel(true)
                    .setSmallIcon(R.drawable.icon)
                    .setStyle(bigTextStyle)
                    .setContentTitle(title)
                    .setContentText(content)
                    .setTicker(content)
                    .setWhen(System.currentTimeMillis())
                    .setPriority(2)
                    .setDefaults(-1)
                    .setContentIntent(contextIntent)
                    .build();
        }
        manager.notify(id, notification);
        // The id used is returned. The four-argument overload takes it from the counter and moves
        // the counter on, so a first push is posted as 1 and the next one gets 2.
        return id;
    }

    /**
     * 创建自定义样式通知栏
     *
     * @param context
     * @param notificationType 通知栏样式
     * @param imageUrl         图片链接
     * @param title            标题
     * @param content          内容
     * @param intent           参数
     * @return id
     */
    private int createImageNotification(final Context context,
                                        final String notificationType,
                                        String imageUrl,
                                        final String title,
                                        final String content,
                                        final Intent intent) {
        // The id is captured before the image load, so the notification posted later, on success
        // or on failure, uses the id this method returns.
        final int id = notificationId;
        ImageLoader.getInstance().load(imageUrl, new ImageLoader.ImageLoadCallback() {

            @Override
            public void onSuccess(Object result) {
                showBitmap((Bitmap) result);
            }

            @Override
            public void onFailure() {
                // When the image fails, the plain notification is posted through
                // createSimpleNotification. It uses the id captured above and leaves the counter
                // alone.
                createSimpleNotification(context, title, content, intent, id);
            }

            public void showBitmap(final Bitmap bmp) {
                Notification notification = null;
                NotificationManager manager = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);
                // Same id as the request code, for the same reason as in createSimpleNotification.
                PendingIntent contextIntent = PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_ONE_SHOT);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    String channelId = "channel_id";
                    String channelName = "示例消息";
                    NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
                    channel.enableLights(true);
                    channel.enableVibration(true);
                    channel.setSound(Settings.System.DEFAULT_NOTIFICATION_URI, Notification.AUDIO_ATTRIBUTES_DEFAULT);
                    manager.createNotificationChannel(channel);
                    notification = new Notification.Builder(context, channelId)
                            .setAutoCancel(true)
                            .setSmallIcon(R.drawable.icon)
                            .setTicker(content)
                            .setWhen(System.currentTimeMillis())
                            .setContentIntent(contextIntent)
                            .build();
                } else {
                    notification = new NotificationCompat.Builder(context)
                            .setAutoCancel(true)
                            .setSmallIcon(R.drawable.icon)
                            .setTicker(content)
                            .setWhen(System.currentTimeMillis())
                            .setPriority(2)
                            .setDefaults(-1)
                            .setContentIntent(contextIntent)
                            .build();
                }
                // notificationType 为 1 或 2 时使用对应的自定义布局
                RemoteViews rv;
                if (notificationType.equals("1")) {
                    rv = new RemoteViews(context.getPackageName(), R.layout.notifycation_layout1);
                    rv.setImageViewBitmap(R.id.notify_img, bmp);
                    // The custom view replaces contentView after build. With type "2" the title
                    // and text are set on the layout itself.
                    notification.contentView = rv;
                } else if (notificationType.equals("2")) {
                    rv = new RemoteViews(context.getPackageName(), R.layout.notifycation_layout2);
                    rv.setTextViewText(R.id.notify_text_01, title);
                    rv.setTextViewText(R.id.notify_text_02, content);
                    rv.setImageViewBitmap(R.id.notify_img, bmp);
                    notification.contentView = rv;
                }

                manager.notify(id, notification);
            }
        });
        // The counter moves on as soon as the load call returns. A second push arriving before the
        // image loads therefore gets a different id.
        notificationId++;
        return id;
    }

    /**
     * Fills the shared dialog with this push and shows it. It is built again only when the context
     * differs from the last one used.
     */
    private void showPushDialog(final Context context, final PushBean pushBean, final Intent intent, final int id) {
        if (dialog == null || dialogContext != context) {
            dialog = new CommonDialog(context);
            dialogContext = context;
        }
        DMLog.i("pushBean===" + pushBean.toString());
        if (!TextUtils.isEmpty(pushBean.name)) {
            dialog.setTitle(pushBean.name);
        } else {
            dialog.hideTitle();
        }
        dialog.setContent(pushBean.params == null ? "" : pushBean.params.get("content"));
        // The listeners are set again on every call because the dialog is shared. "Ignore" only
        // closes it and leaves the notification in place.
        dialog.setLeftButton("忽略", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                dialog.dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        dialog.setRightButton("查看", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                ((MainActivity) context).parsePushArg(intent);
                if (pushBean != null) {
                    PushParamCollector.collect((Map) pushBean.params);
                    BuryPointUtil.parseTdc(pushBean.params);
                }

                dialog.dismiss();
                NotificationManager manager = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);
                // Cancelling by the id passed in removes this push's notification once it has been
                // opened from the dialog.
                manager.cancel(id);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        dialog.show();
    }

    /**
     * The client id is kept both on the application object and through ClientIdManager.
     */
    @Override
    public void onReceiveClientId(Context context, String clientid) {
        DMLog.d("DMIntentService", "onReceiveClientId===" + clientid);
        PriberixApplication.getApplicationLike().setClientid(clientid);
        ClientIdManager.save(clientid);
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean online) {
        DMLog.e("onReceiveOnlineState -> " + (online ? "online" : "offline"));
    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {

    }

    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage msg) {
        DMLog.i("onNotificationMessageArrived -> appid = " + msg.getAppid()
                + "\ntaskid = " + msg.getTaskId()
                + "\nmessageid = " + msg.getMessageId()
                + "\npkg = " + msg.getPkgName()
                + "\ncid = " + msg.getClientId()
                + "\ntitle = " + msg.getTitle()
                + "\ncontent = " + msg.getContent());
    }

    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage msg) {
        DMLog.i("onNotificationMessageClicked -> appid = " + msg.getAppid()
                + "\ntaskid = " + msg.getTaskId()
                + "\nmessageid = " + msg.getMessageId()
                + "\npkg = " + msg.getPkgName()
                + "\ncid = " + msg.getClientId()
                + "\ntitle = " + msg.getTitle()
                + "\ncontent = " + msg.getContent());
    }

    @Override
    public void onReceiveServicePid(Context context, int pid) {

    }

    /**
     * Starts the push service (the SDK hands its messages to this service) with the application's context.
     */
    public static void startService() {
        // PushManager is initialised with the application context, so it does not depend on any
        // activity's lifetime.
        PushManager.getInstance().initialize(PriberixApplication.getContext());
    }

    public static void dismissPushDialog() {
        // Posted to the UI thread because the dialog is a view. Nothing happens when no dialog
        // exists or none is showing.
        ThreadUtils.postOnUIThread(new Runnable() {
            @Override
            public void run() {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
    }
}
