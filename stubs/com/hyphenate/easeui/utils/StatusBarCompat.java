package com.hyphenate.easeui.utils;

public class StatusBarCompat {
}
