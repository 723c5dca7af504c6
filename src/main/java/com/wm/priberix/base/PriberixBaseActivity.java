/*
 * Hosts one fragment whose class name comes from the launching intent and fills the whole content
 * area with it. It passes along an optional argument bundle from the same intent and ignores the
 * back key.
 */
package com.wm.priberix.base;

import android.os.Bundle;
import androidx.fragment.app.Fragment;

public class PriberixBaseActivity extends PriberixActivity {

    private String fragmentTag = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs only on first creation, because after recreation the fragment manager restores the
        // existing fragment and adding another would stack a duplicate.
        if (getSupportFragmentManager().findFragmentById(android.R.id.content) == null) {
            String fragName = getIntent().getStringExtra("tag_gragment").toString();
            // The tag is the simple class name: "a.b.FooFragment" gives "FooFragment", and a name
            // without dots stays whole because lastIndexOf returns -1.
            fragmentTag = new String(fragName.substring(fragName.lastIndexOf(".") + 1));

            Bundle bundle = null;
            if (getIntent() != null) {
                Bundle dataBundle = getIntent().getBundleExtra("tag_data");
                if (dataBundle != null) {
                    bundle = new Bundle(dataBundle);
                }
            }
            Fragment fragement = Fragment.instantiate(this, fragName, bundle);
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragement, fragmentTag).commit();
        }
    }

    @Override
    public void onBackPressed() {
        //屏蔽返回键功能
    }

}
