/*
 * Wires WareDetailBannerTagView's three annotated views by id, and routes logo taps to its
 * onClick. unbind clears those fields and the click listener, and may run only once.
 */
package com.wm.priberix.waredetail.top;

import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priberix.image.main.GAImageView;
import com.wm.priberix.R;

public class WareDetailBannerTagView_ViewBinding implements Unbinder {

    private WareDetailBannerTagView target;

    private View ivLogoView;

    public WareDetailBannerTagView_ViewBinding(final WareDetailBannerTagView target, View source) {
        this.target = target;

        target.vgRoot = Utils.findRequiredViewAsType(source, R.id.vg_root, "field 'vgRoot'", ViewGroup.class);
        // The description string is what appears in the error if the view is missing from the
        // layout.
        View ivLogoView = Utils.findRequiredView(source, R.id.iv_logo, "field 'ivLogo' and method 'onClick'");
        target.ivLogo = Utils.castView(ivLogoView, R.id.iv_logo, "field 'ivLogo'", GAImageView.class);
        this.ivLogoView = ivLogoView;

        // ButterKnife's debouncing listener ignores a tap that arrives while an earlier tap is
        // still being handled, so a quick double tap toggles once.
        ivLogoView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick();
            }
        });

        target.llContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'llContent'", ViewGroup.class);
    }

    @Override
    public void unbind() {
        WareDetailBannerTagView target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.vgRoot = null;
        target.ivLogo = null;
        target.llContent = null;

        ivLogoView.setOnClickListener(null);
        ivLogoView = null;
    }

}
