package com.alipay.ma.decode;

public class DecodeResult {
}
