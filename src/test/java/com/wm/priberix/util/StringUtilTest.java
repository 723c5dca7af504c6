package com.wm.priberix.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The phone check that the login and order pages run on a typed number.
 */
public class StringUtilTest {

    @Test
    public void phoneWithACommaForADigitIsRefused() {
        assertTrue(StringUtil.isPhone("18612345678"));
        assertFalse(StringUtil.isPhone("18,12345678"));
    }
}
