/* Small working replacement for the bank SDK's preference editor (outside code that no registry
 * serves): the platform's SharedPreferences.Editor of an MbsSharedPreferences file. */
package com.symetor.common.crypt;

import android.content.SharedPreferences;

public class MbsEditor {

    private final SharedPreferences.Editor editor;

    MbsEditor(SharedPreferences.Editor editor) {
        this.editor = editor;
    }

    public MbsEditor putString(String key, String value) {
        editor.putString(key, value);
        return this;
    }

    public MbsEditor clear() {
        editor.clear();
        return this;
    }

    public boolean commit() {
        return editor.commit();
    }
}
