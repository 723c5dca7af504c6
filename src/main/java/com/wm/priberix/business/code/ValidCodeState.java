package com.wm.priberix.business.code;

import com.priberix.setting.po.CodePo;

/**
 * The state of one verification-code scene as the app's own pages hold it (register, reset
 * password, pattern lock, pay code): the setting module's {@link CodePo}, so that the code
 * button's countdown takes it as it is.
 */
public class ValidCodeState extends CodePo {

    public ValidCodeState(int type) {
        super(type);
    }
}
