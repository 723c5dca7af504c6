package com.megvii.meglive_sdk.listener;

public class DetectCallback {
}
