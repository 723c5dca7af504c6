/*
 * Groups the parameters of a POST request: device id, app id and version, a free-form extend
 * object, and a list of Module entries each with its version; platform is always "0".
 */
package com.priberix.model;

import java.util.ArrayList;

/**
 * Tower端POST请求参数
 */
public class TowerPostRequestParams {

    /** 设备号 * */
    public String clientId;
    /** 应用程序ID * */
    public String app_id;
    /** 应用程序版本 * */
    public String app_version;
    /** 平台 * */
    public String platform;
    /** 自定义参数 * */
    public Object extend;
    /** modules版本更新信息列表 * */
    public ArrayList<Module> modules;

    public TowerPostRequestParams(String clientId, String app_id,
                                  Object extend,String appVersion,ArrayList<Module> modules) {
        // super() only calls Object's constructor, the same as the implicit call.
        super();
        this.clientId = clientId;
        this.app_id = app_id;
        this.extend = extend;
        this.app_version = appVersion;
        this.platform = "0";
        this.modules = modules;
    }
}
