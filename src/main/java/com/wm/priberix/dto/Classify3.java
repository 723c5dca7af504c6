/*
 * Second category level holding Classify4 leaves; its toString expands the child list in the same
 * way.
 */
package com.wm.priberix.dto;

import java.util.List;

public class Classify3 {
    public String categoryName;
    public String categoryId;
    public List<Classify4> childCategoryList;
    @Override
    public String toString() {
        return "Classify3 [categoryName=" + categoryName + ", categoryId="
                + categoryId + ", childCategoryList=" + childCategoryList + "]";
    }

}
