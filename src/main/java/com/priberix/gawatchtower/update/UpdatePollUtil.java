/*
 * Schedules and cancels a repeating alarm that starts a given service class, carrying the chart
 * request params, report params, API address and optional callback as JSON string extras. Both
 * calls post their work to the UI thread. The interval comes from UpdateStorage under
 * UPDATE_ROLL_TIME_KEY, read as seconds.
 */
package com.priberix.gawatchtower.update;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.priberix.gacommon.base.ThreadUtils;
import com.priberix.gacommon.log.GALog;
import com.priberix.gastorage.UpdateStorage;
import com.priberix.gawatchtower.model.TowerChartsRequestParams;
import com.priberix.gawatchtower.model.TowerPostRequestParams;
import com.google.gson.Gson;

public class UpdatePollUtil {
    private static GALog logger = new GALog(UpdatePollUtil.class);


    /**
     * 开启轮询请求
     *
     * @param cls                      轮询服务
     * @param towerChartsRequestParams 接口参数
     * @param towerPostRequestParams   接口参数
     * @param hostApi                  接口地址
     */
    public static void startPollingService(final Context context, final Class<?> cls, final TowerChartsRequestParams towerChartsRequestParams,
                                           final TowerPostRequestParams towerPostRequestParams, final String hostApi, final GAUpdateEvent gaUpdateEvent) {
        ThreadUtils.postOnUIThread(new Runnable() {
            @Override
            public void run() {
                logger.debug("收到开始轮询请求");
                AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                Intent intent = new Intent(context, cls);
                Gson gson = new Gson();
                intent.putExtra("params", gson.toJson(towerChartsRequestParams));
                Gson postParamsGson = new Gson();
                intent.putExtra("postParams", postParamsGson.toJson(towerPostRequestParams));
                intent.putExtra("api", hostApi);
                if (gaUpdateEvent != null) {
                    Gson callbackGson= new Gson();
                    // Added only when a callback is given, and carried as its Gson serialization
                    // rather than as a live object.
                    intent.putExtra("callback", callbackGson.toJson(gaUpdateEvent));
                }
                // Request code 0 with FLAG_UPDATE_CURRENT means a later call for the same service
                // class reuses the existing PendingIntent and replaces its extras.
                PendingIntent pendingIntent = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                //请求时长
                UpdateStorage spCache = UpdateStorage.getInstance(context);
                // Stored seconds times 1000, e.g. 300 gives 300000 ms.
                long updateTime = spCache.getLong(UpdateHelper.UPDATE_ROLL_TIME_KEY) * 1000;
                // ELAPSED_REALTIME does not wake a sleeping device, and with a start time of now
                // the first run is due immediately.
                manager.setRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime(), updateTime, pendingIntent);
            }
        });

    }

    /**
     * 停止轮询请求
     *
     * @param cls     轮询服务
     */
    public static void stopPollingService(final Context context, final Class<?> cls) {
        // Posted to the UI thread like startPollingService, so a stop runs after any earlier start.
        ThreadUtils.postOnUIThread(new Runnable() {
            @Override
            public void run() {
                logger.debug("收到取消轮询请求");
                AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                Intent intent = new Intent(context, cls);
                // Built with the same component and request code as in startPollingService; extras
                // are ignored when PendingIntents are matched, so this finds the scheduled one to
                // cancel.
                PendingIntent pendingIntent = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                manager.cancel(pendingIntent);
            }
        });
    }

}
