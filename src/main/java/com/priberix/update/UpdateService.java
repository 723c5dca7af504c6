/*
 * Runs on each alarm tick set up by UpdatePollUtil. It reads the JSON extras, writes a rolling
 * flag to DKStorage, and passes the parsed request objects and host API to
 * UpdateHelper.updateCharts. It then returns the default start mode from Service.
 */
package com.priberix.update;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.priberix.appframework.log.Logger;
import com.priberix.model.TowerChartsRequestParams;
import com.priberix.model.TowerPostRequestParams;
import com.priberix.storage.DKStorage;
import com.google.gson.Gson;

/**
 * 用途：轮询服务
 */

public class UpdateService extends Service {
    private static Logger logger = new Logger(UpdateService.class);
    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        // Returning null means no client can bind, so the service is only reached through start
        // intents such as the alarm's.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        logger.debug("收到轮询");
        // The system can restart a service with a null intent. That case returns early without
        // touching storage or starting an update.
        if(intent == null){
            return super.onStartCommand(intent, flags, startId);
        }
        String params=intent.getStringExtra("params");
        String postParams = intent.getStringExtra("postParams");


        String hostApi = intent.getStringExtra("api");
        // The flag is written as the string form of true on every tick, before the update call.
        DKStorage.getInstance().set("lighthouse_rolling", String.valueOf(true));
        // Gson returns null for a null JSON string, so a missing extra reaches updateCharts as a
        // null request object.
        UpdateHelper.updateCharts(this,new Gson().fromJson(params,TowerChartsRequestParams.class),
                new Gson().fromJson(postParams,TowerPostRequestParams.class),
                hostApi,true);
        return super.onStartCommand(intent, flags, startId);
    }
}
