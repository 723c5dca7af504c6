package com.alipay.ma.decode;

public class MaDecode {
}
