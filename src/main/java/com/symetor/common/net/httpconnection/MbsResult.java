/*
 * Holds what MbsRequest.http4Result fills in: on a reply, the status code, header fields and
 * content; on a failure, the caught exception. Content is kept both as text and as UTF-8 bytes,
 * and each of the two setters derives the other form, so they always match the value set last.
 */
package com.symetor.common.net.httpconnection;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * 一次HTTP请求的结果：响应码、响应头、内容，或连接异常
 */
public class MbsResult {

    /**
     * Fixed at construction; http4Result always passes false.
     */
    private final boolean isCache;
    /**
     * Stays 0 until a reply's status is set, for instance when the connection failed.
     */
    private int responseCode;
    private String strContent;
    private byte[] orgContent;
    /**
     * Never null, since setHeader turns null into an empty map.
     */
    private Map<String, List<String>> header = Collections.emptyMap();
    private Exception connExp;

    public MbsResult(boolean isCache) {
        this.isCache = isCache;
    }

    public boolean isCache() {
        return isCache;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    public String getStrContent() {
        return strContent;
    }

    public void setString(String content) {
        this.strContent = content;
        this.orgContent = content == null ? null : content.getBytes(StandardCharsets.UTF_8);
    }

    public void setOrgContent(byte[] content) {
        this.orgContent = content;
        // Bytes that are not valid UTF-8 become replacement characters in the text form, while
        // orgContent keeps the original bytes.
        this.strContent = content == null ? null : new String(content, StandardCharsets.UTF_8);
    }

    /** 原始内容的流，每次调用返回一个新的流 */
    public InputStream getOrgInputStream() {
        return orgContent == null ? null : new ByteArrayInputStream(orgContent);
    }

    public Map<String, List<String>> getHeader() {
        return header;
    }

    public void setHeader(Map<String, List<String>> header) {
        this.header = header == null ? Collections.<String, List<String>>emptyMap() : header;
    }

    public Exception getConnExp() {
        return connExp;
    }

    public void setConnExp(Exception connExp) {
        this.connExp = connExp;
    }

    @Override
    public String toString() {
        return "MbsResult{cache=" + isCache + ", responseCode=" + responseCode + ", content=" + strContent + "}";
    }
}
