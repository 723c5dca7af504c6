/* Stand-in for the Megvii face and ID-card SDKs (com.megvii), which no registry serves: no licence is held and no face
   check runs here, so the licence check finds none and a detection ends with a failure code. */
package com.megvii.licensemanager;

public interface ILicenseManager {
    long checkCachedLicense();
}
