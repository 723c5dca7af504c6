/*
 * Connects a WareListPopupHeader to its scroll root and content container and later releases both.
 * The constructor fails if either id is missing or has the wrong type, and unbind() nulls both
 * fields and throws if called a second time.
 */
package com.priberix.live.zhibo.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priberix.live.R;

public class WareListPopupHeader_ViewBinding implements Unbinder {
    private WareListPopupHeader target;

    /**
     * Searches the header itself, which already holds its inflated layout.
     */
    public WareListPopupHeader_ViewBinding(WareListPopupHeader wareListPopupHeader) {
        this(wareListPopupHeader, wareListPopupHeader);
    }

    public WareListPopupHeader_ViewBinding(WareListPopupHeader wareListPopupHeader, View view) {
        this.target = wareListPopupHeader;
        wareListPopupHeader.svRoot = Utils.findRequiredViewAsType(view, R.id.sv_root, "field 'svRoot'", ViewGroup.class);
        wareListPopupHeader.llContent = Utils.findRequiredViewAsType(view, R.id.ll_content, "field 'llContent'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        WareListPopupHeader wareListPopupHeader = this.target;
        if (wareListPopupHeader == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first is what makes a later unbind() throw.
        this.target = null;
        wareListPopupHeader.svRoot = null;
        wareListPopupHeader.llContent = null;
    }
}
