package com.qiyukf.unicorn.api;

public class Unicorn {
}
