/*
 * Connects the flash-sale floor's @BindView fields to views in its inflated layout and releases
 * them again. The constructor looks up each id in source and assigns the typed view to the
 * target's field. unbind clears each of those fields and the stored target, so a second call is
 * detected.
 */
package com.wm.priberix.views.homepage;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priberix.image.main.GAImageView;
import com.wm.priberix.R;
import com.wm.priberix.views.CountDownView;

public class HomePageListItemScrollSecondKillFloor_ViewBinding implements Unbinder {
    private HomePageListItemScrollSecondKillFloor target;

    /**
     * Each lookup is required: ButterKnife's Utils throws when the id is missing or the view has
     * the wrong type, naming the field in the message, so the layout must contain all eight ids.
     */
    public HomePageListItemScrollSecondKillFloor_ViewBinding(HomePageListItemScrollSecondKillFloor target, View source) {
        this.target = target;

        target.mSecondKillBgView = Utils.findRequiredViewAsType(source, R.id.second_kill_bg_view, "field 'mSecondKillBgView'", GAImageView.class);
        target.mShadowView = Utils.findRequiredView(source, R.id.second_kill_shadow_view, "field 'mShadowView'");
        target.mRootView = Utils.findRequiredViewAsType(source, R.id.second_kill_container, "field 'mRootView'", LinearLayout.class);
        target.mLaberIV = Utils.findRequiredViewAsType(source, R.id.second_kill_laber_iv, "field 'mLaberIV'", GAImageView.class);
        target.mSessionTV = Utils.findRequiredViewAsType(source, R.id.second_kill_session_tv, "field 'mSessionTV'", TextView.class);
        target.mCountdownTimeView = Utils.findRequiredViewAsType(source, R.id.second_kill_countdown_time_view, "field 'mCountdownTimeView'", CountDownView.class);
        target.mForwardTV = Utils.findRequiredViewAsType(source, R.id.second_kill_forward_tv, "field 'mForwardTV'", TextView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.second_kill_recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        // Nulling the stored target first makes unbind one-shot; a second call finds null and
        // throws instead of clearing the fields again.
        HomePageListItemScrollSecondKillFloor target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mSecondKillBgView = null;
        target.mShadowView = null;
        target.mRootView = null;
        target.mLaberIV = null;
        target.mSessionTV = null;
        target.mCountdownTimeView = null;
        target.mForwardTV = null;
        target.mRecyclerView = null;
    }
}
