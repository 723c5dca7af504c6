package com.tencent.tinker.lib.listener;

public class DefaultPatchListener {
}
