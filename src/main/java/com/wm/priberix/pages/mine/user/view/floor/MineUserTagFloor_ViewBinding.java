package com.wm.priberix.pages.mine.user.view.floor;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;
import com.wm.priberix.pages.mine.user.view.MineShoppingGuideTitleItem;
import com.wm.priberix.pages.mine.user.view.UserTagView;

/**
 * Binds MineUserTagFloor's title and tag view to its inflated layout and routes title clicks to
 * onViewClicked through a debouncing listener. The title view is kept so that unbind can detach
 * that listener. unbind also nulls both fields and throws on a second call.
 */
public class MineUserTagFloor_ViewBinding implements Unbinder {
    private MineUserTagFloor target;

    private View guideTitleView;

    public MineUserTagFloor_ViewBinding(MineUserTagFloor target, View source) {
        this.target = target;

        // Looked up once as a View, so the same reference is cast into guideTitleItem and given
        // the listener.
        View view = Utils.findRequiredView(source, R.id.guide_title_item, "field 'guideTitleItem' and method 'onViewClicked'");
        target.guideTitleItem = Utils.castView(view, R.id.guide_title_item, "field 'guideTitleItem'", MineShoppingGuideTitleItem.class);
        guideTitleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // onViewClicked takes no argument, so the clicked view is not forwarded.
                target.onViewClicked();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        target.userTagView = Utils.findRequiredViewAsType(source, R.id.user_tag_view, "field 'userTagView'", UserTagView.class);
    }

    @Override
    public void unbind() {
        MineUserTagFloor target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes a second unbind throw.
        this.target = null;

        target.guideTitleItem = null;
        target.userTagView = null;

        // Detaching the listener stops later title taps from reaching the unbound floor.
        guideTitleView.setOnClickListener(null);
        guideTitleView = null;
    }
}
