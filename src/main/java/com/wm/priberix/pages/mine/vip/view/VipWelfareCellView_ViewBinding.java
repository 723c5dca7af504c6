/*
 * Attaches the five views of a VipWelfareCellView to its fields by id lookup in the source view,
 * and nulls them on unbind. Every lookup checks the view's type and throws if the id is absent. A
 * second unbind throws because target is already cleared.
 */
package com.wm.priberix.pages.mine.vip.view;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priberix.image.main.GAImageView;
import com.wm.priberix.R;

public class VipWelfareCellView_ViewBinding implements Unbinder {
    private VipWelfareCellView target;

    public VipWelfareCellView_ViewBinding(VipWelfareCellView target, View source) {
        this.target = target;

        target.rlRoot = Utils.findRequiredViewAsType(source, R.id.rl_root, "field 'rlRoot'", RelativeLayout.class);
        target.ivLogo = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'ivLogo'", GAImageView.class);
        target.ivTag = Utils.findRequiredViewAsType(source, R.id.ivTag, "field 'ivTag'", GAImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvSubtitle = Utils.findRequiredViewAsType(source, R.id.tv_subtitle, "field 'tvSubtitle'", TextView.class);
    }

    @Override
    public void unbind() {
        VipWelfareCellView target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first is what makes a repeated unbind fail at the check above.
        this.target = null;

        target.rlRoot = null;
        target.ivLogo = null;
        target.ivTag = null;
        target.tvTitle = null;
        target.tvSubtitle = null;
    }
}
