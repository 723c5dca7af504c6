/* Stand-in for the ICBC pay SDK (com.icbc.paysdk), which no registry serves; the code names its obfuscated classes, so the
   stand-in carries those names (a_2: the API, d_2: the result handler, c.b_2: a request, c.c: a response, c.d: an error,
   a.a_2: the pay hosts). No ICBC app or page is reachable: nothing is sent, and a result intent is answered with an error,
   so nothing is paid. */
package com.icbc.paysdk.c;

public class b_2 {
    private String mInterfaceName;
    private String mInterfaceVersion;
    private String mTranData;
    private String mMerSignMsg;
    private String mMerCert;

    public void a(String interfaceName) { mInterfaceName = interfaceName; }

    public void b(String interfaceVersion) { mInterfaceVersion = interfaceVersion; }

    public void c(String tranData) { mTranData = tranData; }

    public void d(String merSignMsg) { mMerSignMsg = merSignMsg; }

    public void e(String merCert) { mMerCert = merCert; }
}
