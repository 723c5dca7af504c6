package com.tencent.tinker.entry;

public class ApplicationLike {
}
