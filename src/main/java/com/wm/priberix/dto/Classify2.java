/*
 * Top category with its Classify3 children. toString prints name, id and children, and because
 * List.toString calls each child's toString, the output covers the whole subtree.
 */
package com.wm.priberix.dto;

import java.util.List;

public class Classify2 {

    public String categoryName;

    public String categoryId;

    public boolean isChecked;
    public String categoryImgPathReal;
    public int categoryType;
    public boolean globalSelection;

    public List<Classify3> childCategoryList;

    @Override
    public String toString() {
        return "Classify2 [categoryName=" + categoryName + ", categoryId="
                + categoryId + ", childCategoryList=" + childCategoryList
                + "]";
    }

}
