/*
 * Sends a WebsiteRequestV2 to a local HTTP server and checks that its field makes the round trip.
 * The server answers a ZX2005 query with a server time. For TX01 it decrypts the ccbParam value
 * with DESSecretTool, takes AMOUNT out of it, and echoes that value inside DOCUMENT.BODY. Resp
 * getting AMOUNT "12" back shows the field was sent encrypted and the body was parsed into the
 * response. The server must be running and symetor.host set before the application's onCreate. The
 * result arrives only once the main looper is idled.
 */
package com.symetor.framework.transaction.website;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.sun.net.httpserver.HttpServer;
import com.symetor.cloudauthentication.application.CloudAuthenticationApplication;
import com.symetor.common.crypt.DESSecretTool;
import com.symetor.framework.transaction.RunUiThreadResultListener;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** A web-site transaction: its fields travel encrypted in ccbParam, and the reply's DOCUMENT.BODY fills its response. */
@RunWith(RobolectricTestRunner.class)
public class WebsiteRequestV2Test {

    public static class Resp extends WebsiteV2TransactionResponse {
        public String AMOUNT;
    }

    public static class Req extends WebsiteRequestV2 {
        /**
         * Marks AMOUNT as a field that goes into the request; "12" is the value the server is
         * expected to echo back.
         */
        @Parameter
        public String AMOUNT = "12";

        public Req() {
            super(Resp.class);
            setTxCode("TX01");
        }
    }

    private HttpServer server;

    @After
    public void stop() {
        // Stopping the server and clearing the property keeps later tests from reaching a server
        // that is gone.
        server.stop(0);
        System.clearProperty("symetor.host");
    }

    @Test
    public void fieldsGoEncryptedAndTheBodyComesBack() throws Exception {
        // Port 0 lets the system pick a free port, which is read back when symetor.host is set.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> { // the bank site: server time, then the transaction
            String query = exchange.getRequestURI().getRawQuery();
            String reply = "";
            if (query.contains("TXCODE=ZX2005")) {
                reply = "{\"M_TIME\":1000}";
            } else if (query.contains("TXCODE=TX01")) {
                // The raw query keeps ccbParam URL-encoded, so it is URL-decoded before
                // decryption. group(1) is read right after find, so a TX01 query must carry
                // ccbParam.
                Matcher m = Pattern.compile("ccbParam=([^&]*)").matcher(query);
                m.find();
                String inside;
                try {
                    inside = DESSecretTool.decrypt(URLDecoder.decode(m.group(1), "UTF-8"));
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
                // \w* stops at the first non-word character, so "AMOUNT=12&X=1" yields "12". With
                // no AMOUNT in the decrypted text, the body carries an empty string.
                Matcher amount = Pattern.compile("AMOUNT=(\\w*)").matcher(inside);
                reply = "{\"DOCUMENT\":{\"HEAD\":{\"RETURNCODE\":\"000000\"},\"BODY\":{\"AMOUNT\":\""
                        + (amount.find() ? amount.group(1) : "") + "\"}}}";
            }
            byte[] body = reply.getBytes(StandardCharsets.UTF_8);
            // The length given is the byte length of the UTF-8 body, not its character count.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        System.setProperty("symetor.host", "http://127.0.0.1:" + server.getAddress().getPort());
        new CloudAuthenticationApplication().onCreate(RuntimeEnvironment.getApplication());

        // outcome[1] stays null until the listener runs. "none" marks a call that came with no
        // exception, so the loop can tell it from no call yet.
        Object[] outcome = new Object[2];
        new Req().send(new RunUiThreadResultListener() {
            @Override
            public void onResult(Object result, Exception e) {
                outcome[0] = result;
                outcome[1] = e == null ? "none" : e;
            }
        });
        // This runs at most 250 rounds of 20 ms, about 5 seconds. Sleeping lets the network
        // threads progress, and idling the main looper runs what they queued there.
        for (int i = 0; i < 250 && outcome[1] == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("none", outcome[1]);
        assertEquals("12", ((Resp) outcome[0]).AMOUNT);
    }
}
