/*
 * Sends GET and POST requests over HttpURLConnection and returns the response body decoded as
 * UTF-8. An empty string stands for both a non-200 status and any exception. Both request methods
 * follow the same path: open the connection through the instrumentation wrapper, set 3-second
 * timeouts and JSON headers, connect, check the status, then copy the body into a byte array.
 * sendGet first builds its query string through appendUrl, which URL-encodes each value with
 * encodeValue. Callers share one instance obtained from I().
 */
package com.priberix.module.im.net;

import com.priberix.module.im.api.Constants;
import com.priberix.module.im.util.IOUtils;
import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Http请求的客户端
 *
 */
public class HttpClient {

    /**
     * The shared instance, created lazily by I().
     */
    private static HttpClient instance;

    private HttpClient() {
    }

    /**
     * Creates the instance on the first call; every later call returns that same object.
     */
    public static HttpClient I() {
        if (instance == null) {
            instance = new HttpClient();
        }
        return instance;
    }

    /**
     * Get请求
     *
     * @param url     请求的url地址
     * @param maps    请求的参数
     * @return 返回字符串
     */
    public String sendGet(String url, HashMap<String, Object> maps) {
        InputStream inputStream = null;
        HttpURLConnection conn;
        try {
            // maps must be non-null because appendUrl iterates over it and calls toString on each
            // value; a null value throws inside this try and ends in the catch that returns "".
            conn = (HttpURLConnection) NBSInstrumentation.openConnection(new URL(appendUrl(url, maps)).openConnection());
            conn.setConnectTimeout(3000);   //设置连接超时时间
            conn.setReadTimeout(3000);  //设置读取超时时间
            conn.setUseCaches(false);
            conn.setDoInput(true);
            conn.setDoOutput(false);
            conn.setRequestProperty("X-App-Platform", "android");
            conn.setRequestProperty("Content-Type", "application/json;charset=utf-8");
            conn.setRequestMethod("GET");   //设置请求方法为get
            conn.connect(); //开始连接
            int responseCode = conn.getResponseCode();
            // Callers receive the same "" for a non-200 status as for an exception, so the two
            // cases cannot be told apart from the result.
            if (responseCode != HttpURLConnection.HTTP_OK) {
                conn.disconnect();
                return "";
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        // The whole body is collected before decoding, so a multibyte UTF-8 character split across
        // two 128-byte reads is still decoded correctly.
        ByteArrayOutputStream baos = new ByteArrayOutputStream(128);
        byte[] buffer = new byte[128];
        try {
            inputStream = conn.getInputStream();
            int len;
            while ((len = inputStream.read(buffer)) != -1) {
                baos.write(buffer, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        } finally {
            IOUtils.close(inputStream);
            conn.disconnect();
        }
        byte[] result = baos.toByteArray();
        return new String(result, Constants.UTF_8);
    }


    /**
     * url拼接
     *
     * @param url    请求的链接
     * @param params 添加的参数
     * @return 连接字符串 返回字符串
     */
    private static String appendUrl(String url, Map<String, Object> params) {
        // Each pair is written as key=encodedValue&, so {a=1, b="x y"} gives "a=1&b=x+y&"; HashMap
        // iteration order is not fixed, so parameter order can vary between calls.
        StringBuffer baseValue = new StringBuffer();
        for (String key : params.keySet()) {
            baseValue.append(key + "=" + encodeValue(params.get(key).toString()) + "&");
        }
        String baseValues = baseValue.toString();
        // An empty map returns the URL unchanged, with no "?" added.
        if (baseValues.length() == 0) {
            return url;
        }
        // Removes the trailing "&" left by the loop.
        baseValues = baseValues.substring(0, baseValues.length() - 1);
        // If the URL already has a query, the new pairs are joined with "&"; for example,
        // "/list?x=1" plus "a=1" becomes "/list?x=1&a=1".
        if (url.indexOf("?") >= 0) {
            url = url + "&" + baseValues;
        } else {
            url = url + "?" + baseValues;
        }
        return url;
    }

    /**
     * UTF-8 is a charset Java always supports, so the fallback to the raw value is not reached in
     * practice.
     */
    private static String encodeValue(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    /**
     * Post请求
     *
     * @param url         请求的url地址
     * @param postContent 请求的内容
     * @return 返回字符串
     */
    public String sendPost(String url, String postContent) {
        InputStream inputStream = null;
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) NBSInstrumentation.openConnection(new URL(url).openConnection());
            conn.setConnectTimeout(3000);   //设置连接超时时间
            conn.setReadTimeout(3000);  //设置读取超时时间
            conn.setUseCaches(false);
            conn.setDoInput(true);
            // Output must be enabled so that getOutputStream can be used to write the request
            // body.
            conn.setDoOutput(true);
            conn.setRequestProperty("X-App-Platform", "android");
            conn.setRequestProperty("Content-Type", "application/json;charset=utf-8");
            conn.setRequestMethod("POST");   //设置请求方法为post
            conn.connect(); //开始连接
            // The body is written as UTF-8 to match the Content-Type header; closing the writer
            // flushes it before getResponseCode waits for the reply.
            BufferedWriter out = new BufferedWriter(new OutputStreamWriter(conn.getOutputStream(), "UTF-8"));
            out.write(postContent);
            out.close();
            int code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                conn.disconnect();
                return "";
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream(128);
        byte[] buffer = new byte[128];
        try {
            inputStream = conn.getInputStream();
            int len;
            while ((len = inputStream.read(buffer)) != -1) {
                baos.write(buffer, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        } finally {
            IOUtils.close(inputStream);
            conn.disconnect();
        }
        byte[] result = baos.toByteArray();
        return new String(result, Constants.UTF_8);
    }

}
