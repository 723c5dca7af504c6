package com.alipay.mobile.mascanengine;

public class MaScanType {
}
