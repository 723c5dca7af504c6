package com.priberix.gaauthentication.data;

/**
 * One API an outside (web) app may call: its scope and name ("scope.uri"), id, description,
 * whether it needs the user's consent and has it, whether it answers at once (isSync), its type
 * (an ApiType ordinal) and, for server APIs, the address to call and the key to wrap the
 * parameters in.
 */
public class APIInfo {
    public String busiId;
    public String apiScope;
    public String apiUri;
    public String remark;
    public boolean isNeedUserAuth;
    public boolean isUserAuth;
    public Boolean isSync;
    public int type;
    public String invokeUri;
    public String dubboKey;
}
