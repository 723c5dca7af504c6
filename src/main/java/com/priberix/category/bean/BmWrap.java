/*
 * Mutable holder pairing a Bitmap with an int quality value.
 */
package com.priberix.category.bean;

import android.graphics.Bitmap;

public class BmWrap {
    public Bitmap bitmap;
    public int quality;
}
