/*
 * Connects the floor's view fields to the inflated layout. The constructor looks up each of the
 * nine views by id and type, and unbind() releases them. Every lookup is required, so a missing id
 * or a view of another class fails at bind time rather than on later use.
 */
package com.wm.priberix.views.homepage;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wm.priberix.R;
import com.wm.priberix.dealpicture.widget.GlideImageView;
import com.wm.priberix.views.CountDownView;
import com.wm.priberix.views.homepage.views.AutoViewSwitchView;

public class HomePageListItemVerticalRollKillFloor_ViewBinding implements Unbinder {
    /**
     * Held until unbind(); null afterwards, which is how a second unbind is detected.
     */
    private HomePageListItemVerticalRollKillFloor target;

    /**
     * Assigns each field from source; the quoted string names the field in the error raised when
     * its lookup fails.
     */
    public HomePageListItemVerticalRollKillFloor_ViewBinding(HomePageListItemVerticalRollKillFloor target, View source) {
        this.target = target;

        target.mSecondKillBgView = Utils.findRequiredViewAsType(source, R.id.second_kill_bg_view, "field 'mSecondKillBgView'", GlideImageView.class);
        target.mRootView = Utils.findRequiredViewAsType(source, R.id.second_kill_container, "field 'mRootView'", LinearLayout.class);
        target.mLaberIV = Utils.findRequiredViewAsType(source, R.id.second_kill_laber_iv, "field 'mLaberIV'", GlideImageView.class);
        target.mCountdownTimeView = Utils.findRequiredViewAsType(source, R.id.second_kill_countdown_time_view, "field 'mCountdownTimeView'", CountDownView.class);
        target.mKillTitleContainer = Utils.findRequiredViewAsType(source, R.id.kill_title_container, "field 'mKillTitleContainer'", RelativeLayout.class);
        target.mForwardTV = Utils.findRequiredViewAsType(source, R.id.second_kill_forward_tv, "field 'mForwardTV'", TextView.class);
        target.mSessionTV = Utils.findRequiredViewAsType(source, R.id.second_kill_session_tv, "field 'mSessionTV'", TextView.class);
        target.mVerticalScrollView = Utils.findRequiredViewAsType(source, R.id.vertical_scroll_view, "field 'mVerticalScrollView'", AutoViewSwitchView.class);
        target.mVerticalWareContents = Utils.findRequiredViewAsType(source, R.id.vertical_ware_ll, "field 'mVerticalWareContents'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        HomePageListItemVerticalRollKillFloor target = this.target;
        // Target is cleared before the fields are nulled, so a second call throws
        // IllegalStateException instead of repeating the work.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this every bound view field is null, so the floor's methods must not touch its
        // views once unbound.
        target.mSecondKillBgView = null;
        target.mRootView = null;
        target.mLaberIV = null;
        target.mCountdownTimeView = null;
        target.mKillTitleContainer = null;
        target.mForwardTV = null;
        target.mSessionTV = null;
        target.mVerticalScrollView = null;
        target.mVerticalWareContents = null;
    }
}
