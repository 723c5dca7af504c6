package com.alipay.ma;

public class MaLogger {
}
