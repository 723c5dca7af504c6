package com.priberix.setting.view.code.listener;

/**
 * Asked for a verification code (isVoice: a voice code).
 */
public interface OnCodeListener {
    void onCode(boolean isVoice);
}
