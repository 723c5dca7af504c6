/*
 * Looks up SearchItemAd1NView's three GAImageView fields by id in source and assigns them, failing
 * if one is missing or of another type. unbind nulls them again and throws on a second call.
 */
package com.wm.priberix.views.categorypage.search;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priberix.image.main.GAImageView;
import com.wm.priberix.R;

public class SearchItemAd1NView_ViewBinding implements Unbinder {
    private SearchItemAd1NView target;

    public SearchItemAd1NView_ViewBinding(SearchItemAd1NView target, View source) {
        this.target = target;

        target.ivAd = Utils.findRequiredViewAsType(source, R.id.niv, "field 'ivAd'", GAImageView.class);
        target.nivAdLogo = Utils.findRequiredViewAsType(source, R.id.nivAdLogo, "field 'nivAdLogo'", GAImageView.class);
        target.nivAdIcon = Utils.findRequiredViewAsType(source, R.id.nivAdIcon, "field 'nivAdIcon'", GAImageView.class);
    }

    @Override
    public void unbind() {
        SearchItemAd1NView target = this.target;
        // The first unbind clears target, so any later call ends here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivAd = null;
        target.nivAdLogo = null;
        target.nivAdIcon = null;
    }
}
