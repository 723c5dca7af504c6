package com.alipay.ma.analyze.api;

public class MaEngineAPI {
}
