package com.alipay.android.hackbyte;

public class ClassVerifier {
}
