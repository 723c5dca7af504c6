/*
 * Checks WebViewHelper.appendParams with a one-entry map against two URLs whose params sit in the
 * hash fragment.
 */
package com.wm.priberix.pages.web;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.Map;

/** Params go after a hash fragment behind ":" first, then behind "&". */
@RunWith(RobolectricTestRunner.class)
public class WebViewHelperTest {

    @Test
    public void paramsAfterHashFragment() {
        Map<String, Object> params = Collections.singletonMap("storeId", "12");
        // The fragment has no ":" yet, so storeId=12 is joined to it with ":".
        assertEquals("https://m.shop.example/#/trade:storeId=12",
                WebViewHelper.appendParams("https://m.shop.example/#/trade", params));
        // The fragment already holds ":a=1", so storeId=12 follows behind "&" and a=1 stays first.
        assertEquals("https://m.shop.example/#/trade:a=1&storeId=12",
                WebViewHelper.appendParams("https://m.shop.example/#/trade:a=1", params));
    }
}
