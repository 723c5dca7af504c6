/*
 * Passes the context, orientation and reverse-layout choice straight to LinearLayoutManager and
 * adds no behavior of its own.
 */
package com.priberix.module.im.pages.widget.pulltorefresh;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * 聊天列表的 LinearLayoutManager
 */
public class WrapContentLinearLayoutManager extends LinearLayoutManager {

    public WrapContentLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
}
