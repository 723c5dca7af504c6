package com.wm.priberix.business.manager;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.priberix.address.preference.Addr;
import com.wm.priberix.business.cache.PrefsHelper;
import com.wm.priberix.business.dto.bean.AddrBean;

/**
 * The delivery address the user has chosen now (currentAddress, also addrBean), kept in the preferences so that it
 * is there again after a restart.
 */
public class AddrManager {
    private static final String KEY_CURRENT_ADDRESS = "dm_current_address";
    private static final String KEY_ADDRESS_SOURCE = "dm_current_address_source";
    private static AddrManager instance;

    /** The chosen address; null until one is chosen. */
    public AddrBean currentAddress;
    /** The same address, under the name the ware pages read. */
    public AddrBean addrBean;
    /** How the address was chosen (the number the page passed with it). */
    public int source;

    protected AddrManager() {
        String json = PrefsHelper.getString(KEY_CURRENT_ADDRESS);
        if (!TextUtils.isEmpty(json)) {
            try {
                currentAddress = new Gson().fromJson(json, AddrBean.class);
                addrBean = currentAddress;
                source = PrefsHelper.getIntOrDefault(KEY_ADDRESS_SOURCE, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static synchronized AddrManager getInstance() {
        if (instance == null) {
            instance = new AddrManager();
        }
        return instance;
    }

    /** Makes the address the chosen one and saves it. */
    public synchronized void setCurrentAddr(AddrBean address, int source) {
        this.currentAddress = address;
        this.addrBean = address;
        this.source = source;
        String json = address == null ? "" : new Gson().toJson(address);
        PrefsHelper.putString(KEY_CURRENT_ADDRESS, json);
        PrefsHelper.putInt(KEY_ADDRESS_SOURCE, source);
        // The running app (home, scan-and-go's confirm page) reads the current address from the address module's Addr.
        Addr.getInstance().setAddrBean(new Gson().fromJson(json, com.priberix.address.po.AddrBean.class), source);
    }

    public void setAddress(AddrBean address, int source) {
        setCurrentAddr(address, source);
    }

    public void saveAddress(AddrBean address, int source) {
        setCurrentAddr(address, source);
    }

    public void save(AddrBean address, int source) {
        setCurrentAddr(address, source);
    }
}
