package com.wm.priberix.business.util;

/**
 * The offline barcode's code of the user's phone number, under the name the offline scan page
 * uses: the number is encoded as {@link RandomCodeEncoder} encodes a user id (mixed with a random
 * part, so the code changes each time it is made).
 */
public class PhoneEncoder extends RandomCodeEncoder {
}
