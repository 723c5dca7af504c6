/*
 * Attaches each view of a VipTaskItemView to its matching field by looking up the layout id inside
 * the given source view, and clears those fields again on unbind. All six lookups happen in the
 * constructor. Each lookup throws if the id is absent, so the inflated layout must hold every one
 * of them. unbind works only once.
 */
package com.wm.priberix.pages.mine.vip.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priberix.image.main.GAImageView;
import com.wm.priberix.R;

public class VipTaskItemView_ViewBinding implements Unbinder {
    private VipTaskItemView target;

    public VipTaskItemView_ViewBinding(VipTaskItemView target, View source) {
        this.target = target;

        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_taskname, "field 'tvName'", TextView.class);
        target.llReward = Utils.findRequiredViewAsType(source, R.id.ll_reward, "field 'llReward'", LinearLayout.class);
        target.tvReward = Utils.findRequiredViewAsType(source, R.id.tv_reward, "field 'tvReward'", TextView.class);
        target.ivReward = Utils.findRequiredViewAsType(source, R.id.iv_reward, "field 'ivReward'", GAImageView.class);
        target.tvJump = Utils.findRequiredViewAsType(source, R.id.tv_jump, "field 'tvJump'", TextView.class);
        // bottomLine is taken as a plain View, so unlike the lines above there is no type check.
        target.bottomLine = Utils.findRequiredView(source, R.id.task_item_bottom_line, "field 'bottomLine'");
    }

    @Override
    public void unbind() {
        VipTaskItemView target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target before the fields means a second unbind call hits the exception above
        // instead of silently passing.
        this.target = null;

        target.tvName = null;
        target.llReward = null;
        target.tvReward = null;
        target.ivReward = null;
        target.tvJump = null;
        target.bottomLine = null;
    }
}
