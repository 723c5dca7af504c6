package com.lidroid.xutils.http;

public class ResponseStream {
}
