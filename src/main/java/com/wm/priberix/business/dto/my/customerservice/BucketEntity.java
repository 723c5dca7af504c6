/*
 * Wraps a list of WareItemEntity items, the same shape as AllBackGroupEntity, and prints it.
 */
package com.wm.priberix.business.dto.my.customerservice;

import com.priberix.android.INoConfuse;

import java.util.List;

public class BucketEntity implements INoConfuse {
    public List<WareItemEntity> items;

    @Override
    public String toString() {
        // Each element prints through WareItemEntity.toString.
        return "BucketEntity{" +
                "items=" + items +
                '}';
    }
}
