package com.wm.priberix.share.qzone;

/**
 * QZone分享常量
 */
public interface QZoneConstants {
    /**
     * qzone appID
     */
    String APP_ID = "YOUR_QQ_APP_ID";
}
