package com.wm.priberix.business.share;

import android.content.Intent;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.wm.priberix.business.event.ShareResultEvent;

import de.greenrobot.event.EventBus;

/**
 * Receives the result of a QQ share the QQ app hands back to the page (request 10103) and posts it
 * as a ShareResultEvent: 0 shared, -1 failed; a cancelled share posts nothing.
 */
public class ShareHelper2 {
    private static ShareHelper2 instance;

    public final TencentHandler tencentHandler = new TencentHandler();

    public static synchronized ShareHelper2 getInstance() {
        if (instance == null) {
            instance = new ShareHelper2();
        }
        return instance;
    }

    public static class TencentHandler implements IUiListener {

        public void handleResult(Intent data) {
            Tencent.handleResultData(data, this);
        }

        @Override
        public void onComplete(Object response) {
            EventBus.getDefault().post(new ShareResultEvent(0, null));
        }

        @Override
        public void onError(UiError error) {
            EventBus.getDefault().post(new ShareResultEvent(-1, null));
        }

        @Override
        public void onCancel() {
        }
    }
}
