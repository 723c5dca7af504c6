package com.wm.priberix.pages.member.model;

import com.wm.priberix.business.dto.BrandInfo;

import java.util.List;

/**
 * One row of the all-brands list: up to four brands of one index letter; isBottom marks the
 * letter's last row.
 */
public class BrandModel {
    /** the index letter the row belongs to */
    public String letter;
    /** the section the row is drawn under (its letter) */
    public String groupName;
    public List<BrandInfo> brands;
    public boolean isBottom;

    public BrandModel(String letter, List<BrandInfo> brands, boolean isBottom) {
        this.letter = letter;
        this.groupName = letter;
        this.brands = brands;
        this.isBottom = isBottom;
    }
}
