/*
 * Remembers each user's invoice title and invoice content in the private "INVOICE_CACHE"
 * preference file, keyed by login id so several accounts keep separate entries.
 */
package com.wm.priberix.preference;

import android.content.Context;
import android.content.SharedPreferences;

public class InvoiceInfoPreference {
    
    public static final String TAG = CachePreference.class.getSimpleName();
    
    public static final String INVOICE_CACHE = "INVOICE_CACHE";
    
    
    public static final String INVOICE_TITLE_STRING = "INVOICE_TITLE_STRING";
    
    private static InvoiceInfoPreference mInstance;
    private SharedPreferences mPreferences;

    private InvoiceInfoPreference(Context context) {
        mPreferences = context.getSharedPreferences(INVOICE_CACHE,
                Context.MODE_PRIVATE);
    }
    
    public synchronized static InvoiceInfoPreference getInstance(Context context) {
        if (null == mInstance) {
            mInstance = new InvoiceInfoPreference(context);
        }
        return mInstance;
    }
    
    
    public void saveUserInvoiceTitle(String loginID,String invoiceTitle){
        // The title uses the bare login id as its key; getInvoiceTitle returns null for an id with
        // no saved title.
        mPreferences.edit().putString(loginID, invoiceTitle).commit();
    }
    
    public String getInvoiceTitle(String loginID){
        return mPreferences.getString(loginID, null);
    }
    
    public void saveUserInvoiceContent(String loginId,String invoiceContent){
        // Content is keyed by the login id plus a fixed suffix, so it does not share the key that
        // holds the title for the same id.
        mPreferences.edit().putString(loginId+"USER_@@^^%%_TAG", invoiceContent).commit();
    }
    
    public String getInvoiceContent(String loginId){
        return  mPreferences.getString(loginId+"USER_@@^^%%_TAG", null);
    }

}
