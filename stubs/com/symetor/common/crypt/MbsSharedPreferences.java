/* Small working replacement for the bank SDK's preference store (outside code that no registry
 * serves): the platform's SharedPreferences file of the given name. */
package com.symetor.common.crypt;

import android.content.Context;
import android.content.SharedPreferences;

public class MbsSharedPreferences {

    private final SharedPreferences preferences;

    public MbsSharedPreferences(Context context, String name, int mode) {
        preferences = context.getSharedPreferences(name, mode);
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public MbsEditor edit() {
        return new MbsEditor(preferences.edit());
    }
}
