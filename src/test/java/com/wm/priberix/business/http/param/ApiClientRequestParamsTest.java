package com.wm.priberix.business.http.param;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.wm.priberix.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;

/**
 * Checks the request map built for an API call: the fixed common fields, the params JSON passed
 * through unchanged, and a signature derived from that JSON, which must change whenever the params
 * do.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiClientRequestParamsTest {

    /**
     * Lowercase hex MD5 of the UTF-8 bytes, two digits per byte. %02x pads and prints a negative
     * byte unsigned, so 10 gives 0a and -1 gives ff.
     */
    private static String md5(String s) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    @Test
    public void requestCarriesCommonFieldsAndSignsTheParamsJson() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        RegistParams params = new RegistParams("13800000000", "pw", "1234", "c1");
        String json = params.toJsonString();

        Map<String, String> map = ApiClientRequestParams.getClientRequestParam(context, "user/regist", params);

        assertEquals("user/regist", map.get("functionId"));
        assertEquals(json, map.get("params"));
        assertEquals("ANDROID", map.get("platform"));
        assertEquals(AppConfig.version, map.get("appVersion"));
        // MD5 of the URL-encoded JSON, with the fixed suffix appended, hashed a second time.
        String expected = md5(md5(URLEncoder.encode(json, "UTF-8")) + "SIGN_SECRET_PLACEHOLDER");
        assertEquals(expected, map.get("signKey"));
        assertEquals(expected, ApiClientRequestParams.generateSignKey(context, "user/regist", json));

        // Changing one field changes the JSON, so the signature must change too.
        params.authCode = "4321";
        assertNotEquals(expected, ApiClientRequestParams.getClientRequestParam(context, "user/regist", params).get("signKey"));
    }
}
