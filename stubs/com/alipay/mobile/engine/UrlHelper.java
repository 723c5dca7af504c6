package com.alipay.mobile.engine;

public class UrlHelper {
}
