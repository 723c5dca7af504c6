/*
 * Assigns SearchItemAd1NView's three public image fields from the views with ids niv, nivAdLogo
 * and nivAdIcon, failing if any is missing or is not a GAImageView. unbind nulls those fields; a
 * second call throws IllegalStateException.
 */
package com.priberix.category.views;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priberix.category.R;
import com.priberix.image.main.GAImageView;

public class SearchItemAd1NView_ViewBinding implements Unbinder {
    private SearchItemAd1NView target;

    public SearchItemAd1NView_ViewBinding(SearchItemAd1NView target) {
        // Looks the views up inside the target itself.
        this(target, target);
    }

    public SearchItemAd1NView_ViewBinding(SearchItemAd1NView target, View source) {
        this.target = target;

        target.ivAd = Utils.findRequiredViewAsType(source, R.id.niv, "field 'ivAd'", GAImageView.class);
        target.nivAdLogo = Utils.findRequiredViewAsType(source, R.id.nivAdLogo, "field 'nivAdLogo'", GAImageView.class);
        target.nivAdIcon = Utils.findRequiredViewAsType(source, R.id.nivAdIcon, "field 'nivAdIcon'", GAImageView.class);
    }

    @Override
    public void unbind() {
        SearchItemAd1NView target = this.target;
        // target is nulled below, so this guard makes every call after the first throw.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivAd = null;
        target.nivAdLogo = null;
        target.nivAdIcon = null;
    }
}
