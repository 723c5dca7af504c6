package com.wm.priberix.storage;

import android.content.Context;

import com.wm.priberix.dto.bean.AddrBean;
import com.wm.priberix.preference.Addr;

/**
 * Saves the current delivery address. The activity generation keeps it in the {@link Addr}
 * preference (MyApplication reads it back at start); this class hands on to it.
 */
public class AddressDao {

    private static AddressDao instance;

    private final Addr addr;

    private AddressDao(Context context) {
        addr = Addr.getInstance(context);
    }

    public static synchronized AddressDao getInstance(Context context) {
        if (instance == null) {
            instance = new AddressDao(context.getApplicationContext());
        }
        return instance;
    }

    public void save(AddrBean address) {
        addr.update(address);
    }
}
