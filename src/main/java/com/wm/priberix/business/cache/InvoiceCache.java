/*
 * Caches invoice details per vendor as Gson JSON in the private "INVOICE_CACHE" preferences file,
 * behind a lazily created singleton. Each vendor has its own key, the vendor id followed by
 * INVOICE_DATA, so saving for one vendor leaves the others untouched.
 */
package com.wm.priberix.business.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.wm.priberix.pages.shopcart.orderconfirm.NativeInvoiceInfo;

/**
 * 发票缓存
 *
 */
public class InvoiceCache {
	
	public static final String TAG = InvoiceCache.class.getSimpleName();
	
	private static InvoiceCache instance;
	private SharedPreferences preferences;
	
	private InvoiceCache(Context context){
		preferences = context.getSharedPreferences("INVOICE_CACHE", Context.MODE_PRIVATE);
	}
	
	public synchronized static InvoiceCache getInstance(Context context){
		if(instance == null){
			instance = new InvoiceCache(context);
		}
		return instance;
	}
	
	/**
	 * 缓存发票信息
	 */
	public void saveInvoice(String vendorId, NativeInvoiceInfo invoiceInfo){
		Gson gson = new Gson();
		String info = gson.toJson(invoiceInfo);
		// commit writes synchronously, and a later save for the same vendorId replaces the earlier
		// JSON.
		preferences.edit().putString(vendorId + "INVOICE_DATA", info).commit();
	}
	
	
	public NativeInvoiceInfo getInvoice(String vendorId){
		// With nothing stored, the default "{}" parses into a NativeInvoiceInfo whose fields hold
		// their defaults, so callers get an object rather than null.
		String info = preferences.getString(vendorId + "INVOICE_DATA", "{}");
		Gson gson = new Gson();
		return gson.fromJson(info, NativeInvoiceInfo.class);
	}
	
}
