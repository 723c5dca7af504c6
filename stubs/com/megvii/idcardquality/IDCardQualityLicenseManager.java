/* Stand-in for the Megvii face and ID-card SDKs (com.megvii), which no registry serves: no licence is held and no face
   check runs here, so the licence check finds none and a detection ends with a failure code. */
package com.megvii.idcardquality;

import android.content.Context;

import com.megvii.licensemanager.ILicenseManager;

public class IDCardQualityLicenseManager implements ILicenseManager {
    public IDCardQualityLicenseManager(Context context) {
    }

    /** The licence's expiry time; 0: no licence. */
    @Override
    public long checkCachedLicense() {
        return 0;
    }

    public String getContext(String uuid) {
        return uuid;
    }
}
