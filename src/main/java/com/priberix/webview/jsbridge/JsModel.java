/*
 * Base model plus a data payload; unannotated, it matches version "js".
 */
package com.priberix.webview.jsbridge;

public class JsModel extends BaseJsModel {
    public Object data;
}
