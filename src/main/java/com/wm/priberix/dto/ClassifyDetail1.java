/*
 * Product list payload: wares, filter properties as a ClassifyDetial22 tree, and paging info;
 * toString leaves out pageInfo.
 */
package com.wm.priberix.dto;

import java.util.List;

public class ClassifyDetail1 {
    public List<ClassifyDetial21> wareList;

    public List<ClassifyDetial22> properties;

    public PageInfo pageInfo;

    @Override
    public String toString() {
        return "ClassifyDetail1 [wareList=" + wareList + ", properties="
                + properties + "]";
    }

}
