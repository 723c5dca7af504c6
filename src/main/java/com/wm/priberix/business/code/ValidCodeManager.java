package com.wm.priberix.business.code;

import com.priberix.setting.view.code.CodeManager;

/**
 * One {@link ValidCodeState} per verification-code scene of the app's own pages; the time a code
 * was sent is kept by the setting module's {@link CodeManager} under the scene's type.
 */
public class ValidCodeManager {

    public static final int TYPE_REGISTER = 8;
    public static final int TYPE_COMMON = 9;

    private static ValidCodeManager instance;

    private final ValidCodeState registerState = new ValidCodeState(TYPE_REGISTER);
    private final ValidCodeState loginState = new ValidCodeState(CodeManager.TYPE_LOGIN);
    private final ValidCodeState passwordState = new ValidCodeState(CodeManager.TYPE_PASSWORD);
    private final ValidCodeState setPasswordState = new ValidCodeState(CodeManager.TYPE_SET_PASSWORD);
    private final ValidCodeState state = new ValidCodeState(TYPE_COMMON);

    private ValidCodeManager() {
    }

    public static synchronized ValidCodeManager getInstance() {
        if (instance == null) {
            instance = new ValidCodeManager();
        }
        return instance;
    }

    public ValidCodeState getRegisterState() {
        return registerState;
    }

    public ValidCodeState getLoginState() {
        return loginState;
    }

    public ValidCodeState getPasswordState() {
        return passwordState;
    }

    public ValidCodeState getSetPasswordState() {
        return setPasswordState;
    }

    /**
     * The scene of the pages that ask for a code of the signed-in user's phone (pattern lock, pay code).
     */
    public ValidCodeState getState() {
        return state;
    }

    /**
     * Notes that a code of the scene was sent now (isVoice: a voice code).
     */
    public static void saveState(int type, boolean isVoice) {
        CodeManager.saveGetValidateCodeInfo(type, isVoice);
    }
}
