package com.priberix.setting.po;

/**
 * The state of one verification-code scene (login, bind phone, ...): the phone the code went to,
 * the token the server gave with it, whether a voice code may be asked for, and when the code was
 * sent (for the 60 s countdown).
 */
public class CodePo {
    public int type;
    public String phone;
    public String businessToken;
    public boolean canUseVoiceValidCode;
    public long timestamp;

    public CodePo(int type) {
        this.type = type;
    }
}
