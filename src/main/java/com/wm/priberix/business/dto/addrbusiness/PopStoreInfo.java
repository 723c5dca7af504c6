/*
 * Holds a store's name, logo and phone number as plain strings.
 */
package com.wm.priberix.business.dto.addrbusiness;

import com.priberix.android.INoConfuse;

public class PopStoreInfo implements INoConfuse
{
    public String name;
    public String logo;
    public String tel;
}
