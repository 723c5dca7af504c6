/*
 * Parsed from the page's command JSON; holds the bytes written to the device.
 */
package com.wm.priberix.business.js;

import com.priberix.android.INoConfuse;

public class JSCommandBean implements INoConfuse{
    public byte[] command;

}
