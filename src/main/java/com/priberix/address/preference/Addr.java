package com.priberix.address.preference;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.priberix.address.po.AddrBean;
import com.wm.priberix.preference.Global;

/**
 * The address the app delivers to (chosen by the user or located), kept in {@link #mAddr} and
 * saved so that it survives a restart. mAddr is null while no address is set.
 */
public class Addr {
    public static final String ADDR = "Addr";
    private static final String KEY_ADDR = "addrBean";
    private static final String KEY_TYPE = "addrType";
    private static Addr mInstance;

    private final SharedPreferences mPreferences;
    private final Context mContext;
    public AddrBean mAddr;

    private Addr(Context context) {
        mContext = context.getApplicationContext();
        mPreferences = mContext.getSharedPreferences(ADDR, Context.MODE_PRIVATE);
        String json = mPreferences.getString(KEY_ADDR, null);
        if (!TextUtils.isEmpty(json)) {
            try {
                mAddr = new Gson().fromJson(json, AddrBean.class);
            } catch (Exception e) {
                mAddr = null;
            }
        }
    }

    public static synchronized Addr getInstance() {
        if (mInstance == null) {
            mInstance = new Addr(Global.getContext());
        }
        return mInstance;
    }

    public void setAddrBean(AddrBean addrBean) {
        setAddrBean(addrBean, 0);
    }

    /**
     * Makes the address the current one and saves it. type tells where it came from (1 picked by
     * the user, 2 located).
     */
    public void setAddrBean(AddrBean addrBean, int type) {
        mAddr = addrBean;
        mPreferences.edit()
                .putString(KEY_ADDR, addrBean == null ? null : new Gson().toJson(addrBean))
                .putInt(KEY_TYPE, type)
                .commit();
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("com.wm.priberix.ACTION_UPDATE_ADDRESS_FOR_STORE"));
    }

    public void cleanAddress() {
        mAddr = null;
        mPreferences.edit().clear().commit();
    }
}
