package com.wm.priberix.business.util;

/**
 * The offline barcode's digits for the user's phone number, under the name the scan-and-go offline
 * view uses; the code is {@link RandomCodeEncoder}'s.
 */
public class CodeFormatter {

    public static String format(String phone) {
        return RandomCodeEncoder.encode(phone);
    }
}
