package com.gyf.barlibrary;

public class ImmersionBar {
}
