/*
 * LitePal-persisted record that pairs a welcome page id (wid) with the number of times it has been
 * shown.
 */
package com.wm.priberix.business.dto;

import com.priberix.android.INoConfuse;

import java.io.Serializable;

import org.litepal.crud.LitePalSupport;

public class WelcomeDBCount extends LitePalSupport implements INoConfuse, Serializable {
    public int showCount = 0; //展示次数
    public long wid;        //对应欢迎页的唯一标识

    public WelcomeDBCount(long wid, int showCount) {
        this.wid = wid;
        this.showCount = showCount;
    }
}
