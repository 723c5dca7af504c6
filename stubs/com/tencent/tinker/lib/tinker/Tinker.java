package com.tencent.tinker.lib.tinker;

public class Tinker {
}
