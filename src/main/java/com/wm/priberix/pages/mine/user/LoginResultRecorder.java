package com.wm.priberix.pages.mine.user;

/**
 * Keeps the code and message of the last one-key sign-in step (the auth page opening, or its login
 * button), as OneKeyLoginManager reports them.
 */
public class LoginResultRecorder {

    private static LoginResultRecorder instance;

    private String resultCode;

    private String resultMessage;

    private LoginResultRecorder() {
    }

    public synchronized static LoginResultRecorder getInstance() {
        if (instance == null) {
            instance = new LoginResultRecorder();
        }
        return instance;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public void setResultMessage(String resultMessage) {
        this.resultMessage = resultMessage;
    }
}
