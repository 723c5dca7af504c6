/*
 * Product detail with id, name, price and stock all kept as strings, three boolean flags, a
 * Goods21 image list and a Goods22 list of short product entries.
 */
package com.wm.priberix.business.dto;

import com.priberix.android.INoConfuse;

import java.util.List;

public class Goods1 implements INoConfuse {
    public String wareId;
    public String wareName;
    public String warePrice;
    public String wareStock;
    public String detailsUrl;
    public boolean sell;
    public boolean fav;
    public boolean currentNone;
    public List<Goods21> wareImgList;
    public List<Goods22> moreSurpriseList;
}
