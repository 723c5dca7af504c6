/*
 * BaseEvent subclass pairing a share result code with that share's parameters; ShareResultCallback
 * posts 0 for success and -1 for failure.
 */
package com.wm.priberix.business.event;

import com.wm.priberix.business.http.param.ShareResultParams;

public class ShareResultEvent extends BaseEvent{
    public int shareResultCode;
    public ShareResultParams shareParams;

    public ShareResultEvent(int shareCode, ShareResultParams shareParams) {
        this.shareResultCode = shareCode;
        this.shareParams = shareParams;
    }
}
