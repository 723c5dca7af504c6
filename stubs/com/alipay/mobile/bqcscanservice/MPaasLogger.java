package com.alipay.mobile.bqcscanservice;

public class MPaasLogger {
}
