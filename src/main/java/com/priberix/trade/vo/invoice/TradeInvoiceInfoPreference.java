/*
 * Lazy singleton over one private SharedPreferences file. saveUserInvoice stores an invoice as
 * Gson JSON under the caller's key plus a fixed suffix, and getInvoice reads it back by the same
 * key.
 */
package com.priberix.trade.vo.invoice;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

/**
 * 结算页发票缓存：按用户键存取上次提交的发票信息（同 business.cache.InvoiceCache）
 */
public class TradeInvoiceInfoPreference {

    private static TradeInvoiceInfoPreference instance;
    private final SharedPreferences preferences;

    private TradeInvoiceInfoPreference(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("TRADE_INVOICE_CACHE", Context.MODE_PRIVATE);
    }

    /**
     * Synchronized, so concurrent first calls build only one instance; any Context passed after
     * the first call is ignored.
     */
    public static synchronized TradeInvoiceInfoPreference getInstance(Context context) {
        if (instance == null) {
            instance = new TradeInvoiceInfoPreference(context);
        }
        return instance;
    }

    public void saveUserInvoice(String key, TradeNativeInvoiceInfo invoiceInfo) {
        // commit writes synchronously on the calling thread; the key "u1" is stored as
        // "u1INVOICE_DATA".
        preferences.edit().putString(key + "INVOICE_DATA", new Gson().toJson(invoiceInfo)).commit();
    }

    /**
     * 没有存过时为 null
     */
    public TradeNativeInvoiceInfo getInvoice(String key) {
        String info = preferences.getString(key + "INVOICE_DATA", null);
        if (info == null) {
            return null;
        }
        // Stored text that Gson cannot parse into this class makes this call throw rather than
        // return null.
        return new Gson().fromJson(info, TradeNativeInvoiceInfo.class);
    }
}
