package com.symetor.framework.transaction.ebank;

import com.symetor.common.log.MbsLogManager;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A net-bank transaction whose replies carry an isolation flag (MTTC): the last one received is
 * kept and sent back with every following EbsP3 transaction.
 */
public class EbsP3Request extends EbsP2Request {

    private static volatile String sMttc;

    public EbsP3Request(Class cls) {
        super(cls);
    }

    /** Keeps the reply's MTTC, if the reply is JSON and has one. */
    public void saveMTTC(String reply) {
        if (reply == null) {
            return;
        }
        try {
            String mttc = new JSONObject(reply).optString("MTTC", "");
            if (mttc.length() > 0) {
                sMttc = mttc;
            }
        } catch (JSONException e) {
            MbsLogManager.logD("reply is not JSON: no MTTC");
        }
    }

    @Override
    public HashMap toMap() {
        HashMap map = super.toMap();
        if (sMttc != null) {
            map.put("MTTC", sMttc);
        }
        return map;
    }
}
