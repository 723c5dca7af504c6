package com.tencent.tinker.lib.util;

public class TinkerServiceInternals {
}
