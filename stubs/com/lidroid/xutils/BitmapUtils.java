package com.lidroid.xutils;

public class BitmapUtils {
}
