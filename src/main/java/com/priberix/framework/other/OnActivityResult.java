package com.priberix.framework.other;

import android.content.Intent;

/**
 * Hands a page's activity result on to whoever started the other screen (a web bridge model).
 */
public interface OnActivityResult {
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
