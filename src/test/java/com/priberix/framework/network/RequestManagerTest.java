/*
 * Starts a JDK HttpServer on the loopback address with port 0, so the system picks a free port,
 * and points Api's host at it before each test, restoring the default afterwards. Its one handler
 * records the request body and the "platform" header. Paths ending in /ware get a 0000 envelope
 * holding a ware, and every other path gets a 0301 envelope with no data. Each test posts through
 * RequestManager with a Recorder and polls it, then checks both what the listener got and what the
 * server saw.
 */
package com.priberix.framework.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.priberix.framework.network.http.Api;
import com.priberix.framework.network.http.BasePo;
import com.priberix.framework.network.listener.RequestListener;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

/**
 * A call through RequestManager to a small server on 127.0.0.1: the request carries the JSON
 * params and the common headers; the answer's envelope reaches the listener as the model, or as
 * onError with the server's code.
 */
@RunWith(RobolectricTestRunner.class)
public class RequestManagerTest {

    /**
     * Its fields match the keys of the /ware answer's data object, wareId and stock.
     */
    public static class WarePo extends BasePo {
        public String wareId;
        public int stock;
    }

    private HttpServer server;
    /**
     * The handler writes these on the server's thread and the test reads them on its own, so they
     * are AtomicReferences.
     */
    private final AtomicReference<String> seenBody = new AtomicReference<String>();
    private final AtomicReference<String> seenDevice = new AtomicReference<String>();

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // The context "/" catches every path, so one handler serves both tests.
        server.createContext("/", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // Reads until read returns -1; an empty body is recorded as "".
            for (int b; (b = in.read()) >= 0; ) {
                bytes.write(b);
            }
            seenBody.set(new String(bytes.toByteArray(), StandardCharsets.UTF_8));
            seenDevice.set(exchange.getRequestHeaders().getFirst("platform"));
            // "/ware" gives code 0000 with data {wareId "7", stock 5}; "/other" gives code 0301,
            // "no such ware".
            String answer = exchange.getRequestURI().getPath().endsWith("/ware")
                    ? "{\"code\":\"0000\",\"result\":\"ok\",\"data\":{\"wareId\":\"7\",\"stock\":5}}"
                    : "{\"code\":\"0301\",\"result\":\"no such ware\"}";
            byte[] out = answer.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            // The exact length is sent, and closing the body stream below completes the exchange.
            exchange.sendResponseHeaders(200, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
        // The host is built from the loopback address and the port actually bound.
        Api.setHost("http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + server.getAddress().getPort());
    }

    @After
    public void stopServer() {
        server.stop(0);
        // The host is static and shared, so it is restored for whatever runs next.
        Api.setHost(Api.DEFAULT_HOST);
    }

    private static class Recorder<T> implements RequestListener<T> {
        /**
         * Volatile because the callbacks may come from another thread than the polling test.
         */
        volatile boolean loading;
        volatile T data;
        volatile String errorCode;
        volatile String errorMsg;
        /**
         * Set by either onSuccess or onError; it is the stop condition await polls.
         */
        volatile boolean done;

        @Override
        public void onLoading() {
            loading = true;
        }

        @Override
        public void onSuccess(T d) {
            data = d;
            done = true;
        }

        @Override
        public void onError(String code, String msg) {
            errorCode = code;
            errorMsg = msg;
            done = true;
        }
    }

    private static void await(Recorder<?> r) throws InterruptedException {
        // Polls at most 500 times at 10 ms, about 5 seconds. It returns quietly if the call never
        // finishes, leaving the assertions to fail.
        for (int i = 0; i < 500 && !r.done; i++) {
            Thread.sleep(10);
            // Idling runs any callbacks posted to the main looper, which Robolectric does not run
            // on its own.
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void postSendsJsonAndDeliversTheParsedData() throws Exception {
        Recorder<WarePo> r = new Recorder<WarePo>();
        RequestManager.getInstance().post(Api.URLS.API_URL + "/ware", "{\"wareId\":\"7\"}", WarePo.class, r);
        await(r);

        // onLoading must have been called before the result came.
        assertTrue(r.loading);
        assertNull(r.errorCode);
        assertEquals("7", r.data.wareId);
        assertEquals(5, r.data.stock);
        assertEquals("{\"wareId\":\"7\"}", seenBody.get());
        assertEquals("ANDROID", seenDevice.get());
    }

    @Test
    public void aServerErrorCodeReachesOnError() throws Exception {
        Recorder<WarePo> r = new Recorder<WarePo>();
        // A null body is sent as "{}", which the last assertion checks.
        RequestManager.getInstance().post(Api.URLS.API_URL + "/other", null, WarePo.class, r);
        await(r);

        assertNull(r.data);
        // The envelope's code and result become onError's code and message, and data stays null.
        assertEquals("0301", r.errorCode);
        assertEquals("no such ware", r.errorMsg);
        assertEquals("{}", seenBody.get());
    }
}
