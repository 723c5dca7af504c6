package com.wm.priberix.pages.web;

import com.priberix.webview.jsbridge.BaseJsModel;

import java.util.HashMap;

/**
 * A call of the page's sign-in bridge as the web page sends it: the API's scope (className), its
 * method, and the arguments (data).
 */
public class AuthModel extends BaseJsModel {
    private HashMap<String, Object> data;

    public HashMap<String, Object> getData() {
        return data;
    }
}
