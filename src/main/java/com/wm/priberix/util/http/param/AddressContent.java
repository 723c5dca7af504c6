/*
 * Plain holder of address values: coordinates, area and community ids, consignee name, address and
 * phone, and save and default flags. It has no logic.
 */
package com.wm.priberix.util.http.param;

import com.priberix.android.INoConfuse;

public class AddressContent  implements INoConfuse {
    public double lng;
    public double lat;
    public String areaId;
    public String consigneeName;
    public String consigneeAddress;
    public String mobilPhone;
    public boolean saveAddress;
    public String communityId;
    public boolean isDefault;
	public String amapId;
    public String communityName;
}
