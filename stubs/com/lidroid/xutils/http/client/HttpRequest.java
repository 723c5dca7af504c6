package com.lidroid.xutils.http.client;

public class HttpRequest {
}
