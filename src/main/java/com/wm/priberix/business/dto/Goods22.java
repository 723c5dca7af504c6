/*
 * Short product entry with id, name, image and price, listed in Goods1.moreSurpriseList.
 */
package com.wm.priberix.business.dto;

import com.priberix.android.INoConfuse;

public class Goods22 implements INoConfuse {
    public String wareId;
    public String wareName;
    public String wareImg;
    public String warePrice;
}
