/*
 * Plain holder for a request's status, length, failure and response streams.
 */
package com.example.administrator.duolai.http;

import java.io.InputStream;

public class HttpResult {
    public int responseCode;
    public long contentLength;
    public Exception exception;
    public InputStream inputStream;
    public InputStream errorStream;
}
