/*
 * A titled list of package stations for station delivery.
 */
package com.wm.priberix.business.dto.checkout;

import com.priberix.android.INoConfuse;

import java.util.List;

public class PickupStationDelivery implements INoConfuse {
    public String title;
    public List<PackageStationVO> packageStationVOList;
}
