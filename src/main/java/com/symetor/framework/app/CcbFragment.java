/*
 * Adds only a title that callers set and read back; it is null until setTitle is called.
 */
package com.symetor.framework.app;

import android.app.Fragment;

/**
 * 组件的基类 Fragment，带一个标题供宿主页面显示
 */
public class CcbFragment extends Fragment {

    private String title;

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
