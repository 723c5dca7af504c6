/*
 * Connects an ImageDetailWatcher to its layout. It finds the pager, the page counter and the cart
 * button in the source view, stores them in the watcher's fields, and sends debounced cart clicks
 * to cartAdd. unbind clears those fields and the click listener, and it may be called only once.
 */
package com.wm.priberix.views.common.photoview;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;
import com.wm.priberix.waredetailapi.page.NumberIndicator;

public class ImageDetailWatcher_ViewBinding implements Unbinder {
    private ImageDetailWatcher target;

    /**
     * Kept so that unbind can remove the click listener after the watcher's field has been
     * cleared.
     */
    private View viewDetailCartAdd;

    public ImageDetailWatcher_ViewBinding(ImageDetailWatcher target, View source) {
        this.target = target;
        target.vPager = Utils.findRequiredViewAsType(source, R.id.detail_pager, "field 'vPager'", HackyViewPager.class);
        target.numIndicator = Utils.findRequiredViewAsType(source, R.id.num_indicator, "field 'numIndicator'", NumberIndicator.class);
        View view = Utils.findRequiredView(source, R.id.detail_cart_add, "field 'tvCartAdd' and method 'cartAdd'");
        target.tvCartAdd = view;
        viewDetailCartAdd = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                target.cartAdd();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    @Override
    public void unbind() {
        ImageDetailWatcher target = this.target;
        // A second unbind throws, because target is set to null by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.vPager = null;
        target.numIndicator = null;
        target.tvCartAdd = null;

        viewDetailCartAdd.setOnClickListener(null);
        viewDetailCartAdd = null;
    }
}
