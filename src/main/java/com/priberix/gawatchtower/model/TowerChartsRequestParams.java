/*
 * Holds the parameters of a charts request as public fields, each filled once by the constructor.
 */
package com.priberix.gawatchtower.model;

public class TowerChartsRequestParams {
    public String clientId;
    public String platform;
    public String app_version;
    public String app_id;
    public Object extend;
    public String user_id;
    public String venderId;
    public String storeId;
    public String url;
    public int appEnv;
    /**
     * Parameter order differs from field order: app_version comes seventh, after storeId, and
     * platform is not a parameter.
     */
    public TowerChartsRequestParams(String clientId,
                                     String app_id,
                                     Object extend,
                                     String user_id,
                                     String venderId,
                                     String storeId,
                                     String app_version,
                                     String url,
                                      int  appEnv){
        this.clientId = clientId;
        this.app_id = app_id;
        this.extend = extend;
        this.app_version = app_version;
        // Platform is fixed to "0" for every instance, the same value TowerPostRequestParams sets.
        this.platform = "0";
        this.user_id = user_id;
        this.venderId = venderId;
        this.storeId = storeId;
        this.url = url;
        this.appEnv = appEnv;
    }
}
