/*
 * Requests store details for a vendor and store. It adds the saved address's coordinates and
 * region code when an address exists, and both show flags default to true.
 */
package com.wm.priberix.business.http.param.home;

import com.priberix.address.preference.Addr;
import com.priberix.framework.network.http.ApiParam;

public class PopStoreDetailParams extends ApiParam {
    public String venderId;
    public String storeId;

    public double latitude;
    public double longitude;

    public String regionCode;

    public boolean showTimeMsg = true;
    public boolean showFollowCount = true;
    public PopStoreDetailParams(String venderId, String storeId) {
        // Without a saved address, latitude and longitude stay at 0.0 and regionCode stays null.
        if (Addr.getInstance().mAddr != null) {
            this.latitude = Addr.getInstance().mAddr.latitude;
            this.longitude = Addr.getInstance().mAddr.longitude;
            this.regionCode = Addr.getInstance().mAddr.adcode;
        }
        this.venderId = venderId;
        this.storeId = storeId;
    }
}
