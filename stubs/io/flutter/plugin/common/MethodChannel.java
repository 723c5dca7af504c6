package io.flutter.plugin.common;

public class MethodChannel {
}
