/*
 * Each tap flips the fragment's editMode and passes the new value to toggleEditMode, so the flag
 * is already updated when toggleEditMode runs.
 */
package com.wm.priberix.scan.smartgo.fragment;

import android.view.View;

/**
 * 工具栏“管理/完成”：切换编辑模式
 */
final class ManageClickListener implements View.OnClickListener {

    private final SmartGoListFragment fragment;

    ManageClickListener(SmartGoListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.editMode = !fragment.editMode;
        fragment.toggleEditMode(fragment.editMode);
    }
}
