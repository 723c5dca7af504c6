/*
 * Wires the three annotated fields of BrandInfoAllCellView to their views in the given source
 * view, and sets them back to null on unbind.
 */
package com.wm.priberix.pages.member.view;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priberix.image.main.GAImageView;
import com.wm.priberix.R;

public class BrandInfoAllCellView_ViewBinding implements Unbinder {

    private BrandInfoAllCellView target;

    public BrandInfoAllCellView_ViewBinding(BrandInfoAllCellView target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if a view is missing or of the wrong type, and names the
        // field in the message.
        target.rlRoot = Utils.findRequiredViewAsType(source, R.id.rl_root, "field 'rlRoot'", RelativeLayout.class);
        target.ivLogo = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'ivLogo'", GAImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'",
                TextView.class);
    }

    @Override
    public void unbind() {
        BrandInfoAllCellView target = this.target;
        // A second unbind throws, because the first one nulls target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulling target first means this binding no longer holds the cell view.
        this.target = null;

        target.rlRoot = null;
        target.ivLogo = null;
        target.tvTitle = null;
    }
}
