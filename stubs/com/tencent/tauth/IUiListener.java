/* Stand-in for the Tencent QQ connect SDK (com.tencent.tauth), which no registry serves: QQ is never there to share to, so a
   share is never started and no result ever comes back. */
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
