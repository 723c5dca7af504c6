package com.facebook.react.modules.core;

public class DeviceEventManagerModule {
}
