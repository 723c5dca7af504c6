package com.qiyukf.unicorn.api.lifecycle;

public class SessionLifeCycleOptions {
}
