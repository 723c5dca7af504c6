package com.wm.priberix.business.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

/**
 * Reads the phone number of a contact the user picked from the contacts app
 * (ACTION_PICK on ContactsContract.Contacts.CONTENT_URI).
 */
public class ContactPhoneReader {

    /**
     * The first phone number of the picked contact, or null when it has none.
     */
    public static String readPhone(Activity activity, Uri contactUri) {
        ContentResolver resolver = activity.getContentResolver();
        String contactId = null;
        Cursor cursor = resolver.query(contactUri, new String[]{ContactsContract.Contacts._ID}, null, null, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    contactId = cursor.getString(0);
                }
            } finally {
                cursor.close();
            }
        }
        if (contactId == null) {
            return null;
        }
        String phone = null;
        Cursor phoneCursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER},
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                new String[]{contactId}, null);
        if (phoneCursor != null) {
            try {
                if (phoneCursor.moveToFirst()) {
                    phone = phoneCursor.getString(0);
                }
            } finally {
                phoneCursor.close();
            }
        }
        return phone;
    }
}
