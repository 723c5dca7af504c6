/*
 * Schedules and cancels a repeating alarm that starts a given service class, passing the request
 * parameters and host API as intent extras, with the two request objects serialized to JSON.
 * startPollingService registers the alarm, and stopPollingService rebuilds a matching
 * PendingIntent and cancels it. Both build the PendingIntent from the same class with request code
 * 0. Intent matching ignores extras, so the cancel finds the alarm that the start registered.
 */
package com.priberix.update;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.priberix.appframework.base.ThreadUtils;
import com.priberix.appframework.log.Logger;
import com.priberix.model.TowerChartsRequestParams;
import com.priberix.model.TowerPostRequestParams;
import com.priberix.storage.UpdateStorage;
import com.google.gson.Gson;

/**
 * 用途：轮询启动类
 */

public class UpdatePollUtil {
    private static Logger logger = new Logger(UpdatePollUtil.class);
    /**
     * 启动轮询服务
     */
    public static void startPollingService(final Context context, final Class<?> cls,
                                           final TowerChartsRequestParams params,
                                           final TowerPostRequestParams postParams,
                                           final String hostApi) {
        // The alarm is set inside a Runnable posted through ThreadUtils, so the schedule may take
        // effect only after this method has returned.
        ThreadUtils.postOnUIThread(new Runnable() {
            @Override
            public void run() {
                logger.debug("收到开始轮询请求");
                // ELAPSED_REALTIME counts from boot and, unlike the _WAKEUP variant, does not wake
                // a sleeping device. An interval of 300 read from UpdateStorage becomes 300000 ms.
                AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                Intent intent = new Intent(context, cls);
                // Gson turns each request object into a JSON string. UpdateService reads these
                // same keys back into the same two types.
                intent.putExtra("params",new Gson().toJson(params));
                intent.putExtra("postParams",new Gson().toJson(postParams));
                intent.putExtra("api",hostApi);
                //创建PendingIntent
                PendingIntent pendingIntent = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                /**
                 * 设置周期 --- 间隔的毫秒数
                 * 从当前的开机时长开始立即轮询，间隔以秒存储，换算为毫秒
                 */
                manager.setRepeating(AlarmManager.ELAPSED_REALTIME,SystemClock.elapsedRealtime(),
                        UpdateStorage.getInstance(context).getLong("UpdateRollTimeKey") * 1000,pendingIntent);
            }
        });
    }

    /**
     * 停止轮询服务
     */
    public static void stopPollingService(Context context, Class<?> cls) {
        // With FLAG_UPDATE_CURRENT, an existing matching PendingIntent is returned, and this
        // extra-less intent replaces its extras before the cancel.
        logger.debug("收到取消轮询请求");
        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, cls);
        PendingIntent pendingIntent = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        //取消正在执行的服务
        manager.cancel(pendingIntent);
    }
}
