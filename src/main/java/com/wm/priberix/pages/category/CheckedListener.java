/*
 * Listens on the browse-mode radio group of BrowserMannerPopup, stores the checked mode in
 * UserPrefs as a detail-or-not flag, and dismisses the popup.
 */
package com.wm.priberix.pages.category;

import android.content.Context;
import android.widget.RadioGroup;

import com.wm.priberix.R;
import com.wm.priberix.business.prefs.UserPrefs;

/**
 * Saves the browse mode chosen in the popup and closes it.
 */
class CheckedListener implements RadioGroup.OnCheckedChangeListener {

    private final BrowserMannerPopup popup;
    private final Context context;

    CheckedListener(BrowserMannerPopup popup, Context context) {
        this.popup = popup;
        this.context = context;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // -1 means the group's check was cleared rather than a mode chosen, so nothing is saved
        // and the popup stays open.
        if (checkedId == -1) {
            return;
        }
        // Any checked id other than radio_detail stores false, which is the flash mode.
        UserPrefs.getInstance(context).setDetailMode(checkedId == R.id.radio_detail);
        popup.dismiss();
    }
}
