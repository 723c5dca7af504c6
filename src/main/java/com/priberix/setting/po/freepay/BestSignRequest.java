package com.priberix.setting.po.freepay;

import android.net.Uri;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The Bestpay (翼支付) contract-signing request: the server's sign answer (FreePaySignBean.resultMsg for pay way 410) is a
 * JSON object of the signing parameters, read here as they come (the client takes them unchanged), and handed to the
 * Bestpay client as the query of the URI that opens it.
 */
public class BestSignRequest extends LinkedHashMap<String, String> {
    /**
     * Where the Bestpay client takes a signing request (it answers through onActivityResult). The code names no address
     * for it: this one is the stand-in's (no Bestpay client is installed here, so the page never opens it).
     */
    public static final String SIGN_URI = "bestpay://sign";

    public String buildAppUri() {
        Uri.Builder builder = Uri.parse(SIGN_URI).buildUpon();
        for (Map.Entry<String, String> entry : entrySet()) {
            if (entry.getValue() != null) {
                builder.appendQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        return builder.build().toString();
    }
}
