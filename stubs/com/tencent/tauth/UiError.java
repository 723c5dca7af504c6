/* Stand-in for the Tencent QQ connect SDK (com.tencent.tauth), which no registry serves: QQ is never there to share to, so a
   share is never started and no result ever comes back. */
package com.tencent.tauth;

public class UiError {
    public String errorMessage;

    public UiError(int errorCode, String errorMessage, String errorDetail) {
        this.errorMessage = errorMessage;
    }
}
