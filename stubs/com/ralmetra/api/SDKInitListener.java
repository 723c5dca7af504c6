package com.ralmetra.api;

public class SDKInitListener {
}
