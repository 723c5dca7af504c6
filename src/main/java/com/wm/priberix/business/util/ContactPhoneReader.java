package com.wm.priberix.business.util;

import android.app.Activity;
import android.net.Uri;

import com.priberix.framework.utils.PhoneUtil;

/**
 * The phone number of a contact the contacts picker returned; the work is {@link PhoneUtil}'s.
 */
public class ContactPhoneReader {

    public static String readPhone(Activity activity, Uri uri) {
        return PhoneUtil.resovlePhone4Uri(activity, uri);
    }
}
