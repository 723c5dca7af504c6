package com.wm.priberix.pages.mine.user.view.floor;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wm.priberix.R;
import com.wm.priberix.pages.mine.user.view.MineShoppingGuideTitleItem;

/**
 * Binds MineShoppingListFloor's title, pager and two indicator views to its inflated layout,
 * failing when a required view is missing or, for the title and pager, of the wrong type. unbind
 * clears those four fields once; a second call throws.
 */
public class MineShoppingListFloor_ViewBinding implements Unbinder {
    private MineShoppingListFloor target;

    public MineShoppingListFloor_ViewBinding(MineShoppingListFloor target, View source) {
        this.target = target;

        target.shoppingGuideTitleItem = Utils.findRequiredViewAsType(source, R.id.shopping_guide_title_item, "field 'shoppingGuideTitleItem'", MineShoppingGuideTitleItem.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
        // The indicators are looked up as plain Views, so no type is checked for them.
        target.pagerIndicatorFirst = Utils.findRequiredView(source, R.id.pager_indicator_first, "field 'pagerIndicatorFirst'");
        target.pagerIndicatorSecond = Utils.findRequiredView(source, R.id.pager_indicator_second, "field 'pagerIndicatorSecond'");
    }

    @Override
    public void unbind() {
        MineShoppingListFloor target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes a repeated unbind throw rather than run twice.
        this.target = null;

        target.shoppingGuideTitleItem = null;
        target.viewPager = null;
        target.pagerIndicatorFirst = null;
        target.pagerIndicatorSecond = null;
    }
}
