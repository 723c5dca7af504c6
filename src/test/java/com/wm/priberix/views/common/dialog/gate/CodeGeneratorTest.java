package com.wm.priberix.views.common.dialog.gate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The pay/entry barcode: the channel, then 16 digits that unmask (CODE_MASK) to the user id with
 * the second spliced in, followed by an otp of 2000..2999.
 */
@RunWith(RobolectricTestRunner.class)
public class CodeGeneratorTest {

    @Test
    public void codeUnmasksToUserIdAndOtp() {
        String code = CodeGenerator.generateCode("18", 12345678L, "otp-token");

        assertTrue(code, code.matches("18\\d{16}"));
        long number = Long.parseLong(code.substring(2)) ^ ScanResultHandler.CODE_MASK;
        long otp = number % 10000;
        assertTrue("otp " + otp, otp >= 2000 && otp <= 2999);
        // 12 digits: the 10-digit id with the two-digit second put in at otp's last digit.
        String mixed = String.format("%012d", number / 10000);
        int mark = (int) (otp % 10);
        String id = mixed.substring(0, mark) + mixed.substring(mark + 2);
        assertEquals("0012345678", id);
    }
}
