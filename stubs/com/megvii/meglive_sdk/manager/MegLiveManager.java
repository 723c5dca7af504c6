package com.megvii.meglive_sdk.manager;

public class MegLiveManager {
}
