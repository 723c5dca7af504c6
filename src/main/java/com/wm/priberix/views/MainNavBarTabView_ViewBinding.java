/*
 * Connects the views inflated for MainNavBarTabView to its fields by resource ID, and clears them
 * again on unbind. Each lookup runs under the given source view and fails at once if a required
 * view is missing.
 */
package com.wm.priberix.views;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priberix.garouter.view.GifView;
import com.wm.priberix.R;

public class MainNavBarTabView_ViewBinding implements Unbinder {
    private MainNavBarTabView target;

    public MainNavBarTabView_ViewBinding(MainNavBarTabView target, View source) {
        this.target = target;

        // The typed lookups throw, naming the quoted field, when the ID is absent or the view has
        // another type; findRequiredView checks presence only.
        target.mIconIV = Utils.findRequiredViewAsType(source, R.id.nav_item_icon_iv, "field 'mIconIV'", ImageView.class);
        target.mIconGifView = Utils.findRequiredViewAsType(source, R.id.nav_item_icon_gifview, "field 'mIconGifView'", GifView.class);
        target.mLaberTV = Utils.findRequiredViewAsType(source, R.id.nav_item_laber_tv, "field 'mLaberTV'", TextView.class);
        target.mCountTV = Utils.findRequiredViewAsType(source, R.id.nav_item_count_tv, "field 'mCountTV'", TextView.class);
        target.mRedPointView = Utils.findRequiredView(source, R.id.nav_item_redpoint_view, "field 'mRedPointView'");
        target.mContentLayout = Utils.findRequiredView(source, R.id.nav_item_content_layout, "field 'mContentLayout'");
        target.mCoverLayout = Utils.findRequiredView(source, R.id.nav_item_cover_layout, "field 'mCoverLayout'");
        target.mGoTopIV = Utils.findRequiredViewAsType(source, R.id.nav_item_go_top_iv, "field 'mGoTopIV'", ImageView.class);
    }

    @Override
    public void unbind() {
        MainNavBarTabView target = this.target;
        // target is nulled on the first call, so a second unbind throws. After unbind, every view
        // field of the tab is null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIconIV = null;
        target.mIconGifView = null;
        target.mLaberTV = null;
        target.mCountTV = null;
        target.mRedPointView = null;
        target.mContentLayout = null;
        target.mCoverLayout = null;
        target.mGoTopIV = null;
    }
}
