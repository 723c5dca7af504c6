package com.tencent.tinker.lib.service;

public class PatchResult {
}
