package com.facebook.react.modules.core;

public class DefaultHardwareBackBtnHandler {
}
