package com.alipay.ma;

public class EngineType {
}
