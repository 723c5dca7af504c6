/*
 * One group of WareItemEntity items, with no behaviour of its own.
 */
package com.wm.priberix.business.dto.my.customerservice;

import com.priberix.android.INoConfuse;

import java.util.List;

public class AllBackGroupEntity implements INoConfuse {
    public List<WareItemEntity> items;
}
