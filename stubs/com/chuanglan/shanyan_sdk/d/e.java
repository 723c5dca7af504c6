/* Stand-in for the Shanyan one-tap sign-in SDK (com.chuanglan.shanyan_sdk), which no registry serves; the code names its
   obfuscated classes, so the stand-in carries those names (a_2: the API, e.a_2: the auth page config and a_3 its builder,
   d.*: the listeners). No carrier service is reachable: every call answers with the failure code 1023, so sign-in goes the
   other way. */
package com.chuanglan.shanyan_sdk.d;

public interface e {
    void a(int code, String result);
}
