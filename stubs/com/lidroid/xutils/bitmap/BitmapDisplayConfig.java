package com.lidroid.xutils.bitmap;

public class BitmapDisplayConfig {
}
