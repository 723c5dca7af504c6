/*
 * Checks that yuan text converts to whole fen and back with two decimals, and that text that can't
 * be read converts to zero fen.
 */
package com.priberix.framework.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Pay amounts between yuan text and fen.
 */
public class DecimalUtilTest {

    @Test
    public void yuanTextAndFenConvertBothWays() {
        assertEquals(1234L, DecimalUtil.yuan2fen("12.34"));
        // A third decimal of 5 rounds up: 12.345 yuan gives 1235 fen, not 1234.
        assertEquals(1235L, DecimalUtil.yuan2fen("12.345"));
        assertEquals("12.34", DecimalUtil.fen2yuan(1234L));
        assertEquals("0.05", DecimalUtil.fen2yuan(5L));
    }

    @Test
    public void unreadableAmountIsZeroFen() {
        assertEquals(0L, DecimalUtil.yuan2fen(""));
        assertEquals(0L, DecimalUtil.yuan2fen("abc"));
    }
}
