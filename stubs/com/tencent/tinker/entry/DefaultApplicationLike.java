package com.tencent.tinker.entry;

public class DefaultApplicationLike {
}
