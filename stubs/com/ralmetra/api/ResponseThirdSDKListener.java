package com.ralmetra.api;

public class ResponseThirdSDKListener {
}
