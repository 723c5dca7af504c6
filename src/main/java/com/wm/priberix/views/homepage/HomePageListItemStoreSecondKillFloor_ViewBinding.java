/*
 * Connects HomePageListItemStoreSecondKillFloor's ten view fields to views in its inflated layout,
 * as ButterKnife.bind(this, this) in the floor's initView requires. The constructor resolves each
 * required id under source and writes it into the matching field, so the margin adjustments the
 * floor makes right after binding can use any of them. Both reminder fields get bound here too,
 * the switch and the tips text, alongside the title. unbind reverses all of it by dropping the
 * target reference and nulling every field.
 */
package com.wm.priberix.views.homepage;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wm.priberix.R;
import com.wm.priberix.views.CountDownDayView;
import com.zcw.togglebutton.ToggleButton;

public class HomePageListItemStoreSecondKillFloor_ViewBinding implements Unbinder {
    /**
     * Floor whose fields this binding fills; null after unbind marks the binding as cleared.
     */
    private HomePageListItemStoreSecondKillFloor target;

    public HomePageListItemStoreSecondKillFloor_ViewBinding(HomePageListItemStoreSecondKillFloor target, View source) {
        this.target = target;

        // Throws if the id is absent under source; the quoted text names the field in that error
        // message.
        target.mShadowView = Utils.findRequiredView(source, R.id.store_second_kill_shadow_view, "field 'mShadowView'");
        // The tab row must be a LinearLayout, since the floor adds tab views to it with
        // LinearLayout.LayoutParams.
        target.mSecondKillPlanTime = Utils.findRequiredViewAsType(source, R.id.store_second_kill_plan_time, "field 'mSecondKillPlanTime'", LinearLayout.class);
        target.mSecondKillCountDown = Utils.findRequiredViewAsType(source, R.id.store_second_kill_count_down, "field 'mSecondKillCountDown'", RelativeLayout.class);
        target.mSecondKillCountDownLabel = Utils.findRequiredViewAsType(source, R.id.store_second_kill_count_down_label, "field 'mSecondKillCountDownLabel'", TextView.class);
        // The countdown must be a CountDownDayView, whose startCountDown and listener methods the
        // floor calls.
        target.mSecondKillCountDownView = Utils.findRequiredViewAsType(source, R.id.store_second_kill_count_down_view, "field 'mSecondKillCountDownView'", CountDownDayView.class);
        target.mSecondKillRemainerView = Utils.findRequiredViewAsType(source, R.id.store_second_kill_remainer_view, "field 'mSecondKillRemainerView'", RelativeLayout.class);
        target.mSecondKillRemainerTitle = Utils.findRequiredViewAsType(source, R.id.store_second_kill_remainer_title, "field 'mSecondKillRemainerTitle'", TextView.class);
        // The reminder switch is checked against the ToggleButton class, so a layout using another
        // widget fails here.
        target.mSecondKillRemainerSwitch = Utils.findRequiredViewAsType(source, R.id.store_second_kill_remainer_switch, "field 'mSecondKillRemainerSwitch'", ToggleButton.class);
        target.mSecondKillRemainerTips = Utils.findRequiredViewAsType(source, R.id.store_second_kill_remainer_tips, "field 'mSecondKillRemainerTips'", TextView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.store_second_kill_recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        HomePageListItemStoreSecondKillFloor target = this.target;
        // A second unbind call throws instead of doing nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields, so any later unbind call is caught by the check above.
        this.target = null;

        // Dropping each view reference lets the floor outlive its layout without holding the
        // views.
        target.mShadowView = null;
        target.mSecondKillPlanTime = null;
        target.mSecondKillCountDown = null;
        target.mSecondKillCountDownLabel = null;
        target.mSecondKillCountDownView = null;
        target.mSecondKillRemainerView = null;
        target.mSecondKillRemainerTitle = null;
        target.mSecondKillRemainerSwitch = null;
        target.mSecondKillRemainerTips = null;
        target.mRecyclerView = null;
    }
}
