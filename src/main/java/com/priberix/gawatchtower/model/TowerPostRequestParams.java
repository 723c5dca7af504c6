/*
 * Holds the parameters of a post request as public fields set by the constructor, including the
 * list of modules with their versions.
 */
package com.priberix.gawatchtower.model;

import java.util.ArrayList;

public class TowerPostRequestParams {
    public String clientId;
    public String app_id;
    public Object extend;
    public String app_version;
    public String platform;
    public ArrayList<Module> modules;

    public TowerPostRequestParams(String clientId,
                                  String app_id,
                                  Object extend,
                                  String app_version,
                                  ArrayList<Module> modules){
        this.clientId = clientId;
        this.app_id = app_id;
        this.extend = extend;
        this.app_version = app_version;
        this.platform = "0";
        // The caller's list is stored by reference, so later changes to it show here.
        this.modules = modules;
    }
}
