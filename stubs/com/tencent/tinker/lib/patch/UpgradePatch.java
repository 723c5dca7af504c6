package com.tencent.tinker.lib.patch;

public class UpgradePatch {
}
