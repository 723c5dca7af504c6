/*
 * Collects the parameters of a statistics chart request; the constructor copies each argument into
 * its field, with appVersion going to app_version and userId to user_id.
 */
package com.priberix.model;

/**
 * 统计接口参数
 */
public class TowerChartsRequestParams {

    /** 设备号  */
    public String clientId;
    /** 应用程序ID * */
    public String app_id;
    /** 应用程序版本 * */
    public String app_version;
    /** 平台 * */
    public String platform;
    /** 自定义参数 * */
    public Object extend;
    /**用户ID*/
    public String user_id;
    /**图表请求URL*/
    public String url;

    public TowerChartsRequestParams(String clientId, String app_id,Object extend,String userId,String appVersion,String url) {
        this.clientId = clientId;
        this.app_id = app_id;
        this.extend = extend;
        this.app_version = appVersion;
        // Platform is not a constructor argument; it is always "0", the same value
        // TowerPostRequestParams sets.
        this.platform = "0";
        this.user_id = userId;
        this.url = url;
    }
}
