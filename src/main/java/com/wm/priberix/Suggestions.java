/*
 * Data holder for one search suggestion and its matching ware count.
 */
package com.wm.priberix;

import com.priberix.android.INoConfuse;

public class Suggestions implements INoConfuse {

    //内容者关键字
    public String suggestedKeyword;

    //此联想词可输出的商品个数
    public int possibleWareCount;
}
