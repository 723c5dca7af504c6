/*
 * Reports push message reach and click under the "app_push" scene, with the client id from
 * PriberixPrefs. Both paths fill the same message keys through recordPushEvent and send, then
 * report the event again through the matching BuryPointApi call.
 */
package com.wm.priberix.business.tracking;

import android.content.Context;
import android.text.TextUtils;

import com.priberix.framework.BasePage;
import com.priberix.framework.databury.BuryPointApi;
import com.wm.priberix.business.cache.PriberixPrefs;

public class PushTracker extends BaseTracker {
    public PushTracker(Context context, BasePage page, String storeId, String venderId) {
        super(context, page, storeId, venderId);
        trackData.scene = "app_push";
        String cid = PriberixPrefs.getClientId();
        trackData.params.put("cid", cid);
    }

    public void trackPushReach(String appID, String taskId, String msgId
            , String bizID, String businessName, String dSource, String methodName) {
        // Set before recording so it goes out in this StatInfo; it stays set for any later report
        // on this tracker.
        trackData.dSource = dSource;
        recordPushEvent("push_reach", appID, taskId, msgId, bizID, businessName);
        //大数据埋点
        BuryPointApi.onPushReach(methodName, appID, taskId, msgId, bizID);
    }

    public void trackPushClick(String appId, String taskId, String msgId
            , String bizId, String businessName) {
        recordPushEvent("push_click", appId, taskId, msgId, bizId, businessName);
        //大数据埋点
        BuryPointApi.onPushClick(appId, taskId, msgId, bizId);
    }

    private void recordPushEvent(String event, String appId, String taskId, String msgId
            , String bizId, String businessName) {
        trackData.event = event;
        trackData.params.put("push_msg_type", "1");
        trackData.params.put("push_msg_app_id", appId);
        trackData.params.put("push_msg_task_id", taskId);//任务id
        trackData.params.put("push_msg_id", msgId);//消息Id
        trackData.params.put("push_msg_internal_type", bizId);//推送消息bizId
        // d_business is written only when a name is given, so on a reused tracker an earlier name
        // stays in the map.
        if (!TextUtils.isEmpty(businessName)) {
            trackData.params.put("d_business", businessName);
        }
        send();
    }
}
