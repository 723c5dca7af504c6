/*
 * Holds response bytes from the device, sent to the page as token.
 */
package com.wm.priberix.business.js;

import com.priberix.android.INoConfuse;

public class JSDataBean implements INoConfuse{

    public byte[] token;

}
