/* Stand-in for the Megvii face and ID-card SDKs (com.megvii), which no registry serves: no licence is held and no face
   check runs here, so the licence check finds none and a detection ends with a failure code. */
package com.megvii.licensemanager;

import android.content.Context;

public class Manager {
    public Manager(Context context) {
    }

    public void registerLicenseManager(ILicenseManager licenseManager) {
    }

    /** No licence server is reachable: no licence is taken. */
    public String takeLicenseFromNetwork(String context) {
        return null;
    }
}
