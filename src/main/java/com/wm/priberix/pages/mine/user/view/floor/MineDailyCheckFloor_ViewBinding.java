package com.wm.priberix.pages.mine.user.view.floor;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wm.priberix.R;
import com.wm.priberix.pages.mine.user.view.MineShoppingGuideTitleItem;

/**
 * Connects the floor's four view fields to views in the inflated layout and disconnects them
 * again. The constructor looks each view up by id and casts it, failing if one is absent or of the
 * wrong type. unbind then clears the same fields and may run only once.
 */
public class MineDailyCheckFloor_ViewBinding implements Unbinder {
    private MineDailyCheckFloor target;

    public MineDailyCheckFloor_ViewBinding(MineDailyCheckFloor target, View source) {
        this.target = target;

        target.guideTitleItem = Utils.findRequiredViewAsType(source, R.id.guide_title_item, "field 'guideTitleItem'", MineShoppingGuideTitleItem.class);
        target.llWareDialyCheckContainer = Utils.findRequiredViewAsType(source, R.id.ll_ware_dialy_check_container, "field 'llWareDialyCheckContainer'", LinearLayout.class);
        target.tvSolarcalendarLabel = Utils.findRequiredViewAsType(source, R.id.tv_solarcalendar_label, "field 'tvSolarcalendarLabel'", TextView.class);
        target.tvLunarcalendarLabel = Utils.findRequiredViewAsType(source, R.id.tv_lunarcalendar_label, "field 'tvLunarcalendarLabel'", TextView.class);
    }

    @Override
    public void unbind() {
        MineDailyCheckFloor target = this.target;
        // A second unbind finds target already null and throws, so the fields are cleared exactly
        // once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.guideTitleItem = null;
        target.llWareDialyCheckContainer = null;
        target.tvSolarcalendarLabel = null;
        target.tvLunarcalendarLabel = null;
    }
}
