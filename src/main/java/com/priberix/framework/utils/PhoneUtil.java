package com.priberix.framework.utils;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

/**
 * Phone numbers from the contacts picker.
 */
public class PhoneUtil {

    /**
     * The phone number of the contact data row the picker returned (null when the row has none).
     */
    public static String resovlePhone4Uri(Activity activity, Uri uri) {
        if (activity == null || uri == null) {
            return null;
        }
        Cursor cursor = activity.getContentResolver().query(uri,
                new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            if (cursor.moveToFirst()) {
                return cursor.getString(0);
            }
            return null;
        } finally {
            cursor.close();
        }
    }
}
