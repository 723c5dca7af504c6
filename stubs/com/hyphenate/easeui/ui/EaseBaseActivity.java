/* Stand-in for the Easemob EaseUI kit's base activity (com.hyphenate.easeui.ui), which no registry serves: the
   FragmentActivity the kit's screens extend; back(View) (the title bar's back button) closes the screen. */
package com.hyphenate.easeui.ui;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

public class EaseBaseActivity extends FragmentActivity {

    public void back(View view) {
        finish();
    }
}
