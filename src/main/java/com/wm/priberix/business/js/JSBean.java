/*
 * JSON envelope for Bluetooth callbacks: a result code plus optional data.
 */
package com.wm.priberix.business.js;

import com.priberix.android.INoConfuse;

public class JSBean implements INoConfuse{

    public String code;
    public JSDataBean data;
}
