/*
 * Connects HomePageOneNFloorItemView's seven bound fields to the views with matching ids under
 * source, and sends root_layout clicks to forwardOneNFloor. Typed lookups fail with the quoted
 * field name if a view is missing or of the wrong class. unbind sets every field back to null,
 * removes the click listener, and throws if the bindings were already cleared.
 */
package com.wm.priberix.views.homepage;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priberix.image.main.GAImageView;
import com.priberix.image.main.TagsImageView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;
import com.wm.priberix.views.PromiseTextView;

public class HomePageOneNFloorItemView_ViewBinding implements Unbinder {
    private HomePageOneNFloorItemView target;

    /**
     * Kept so that unbind can remove the listener from the same view it was set on.
     */
    private View rootLayoutView;

    public HomePageOneNFloorItemView_ViewBinding(final HomePageOneNFloorItemView target, View source) {
        this.target = target;

        View view;
        target.mExtraImage = Utils.findRequiredViewAsType(source, R.id.left_image, "field 'mExtraImage'", GAImageView.class);
        target.mWareImage = Utils.findRequiredViewAsType(source, R.id.right_image, "field 'mWareImage'", TagsImageView.class);
        target.mWareName = Utils.findRequiredViewAsType(source, R.id.ware_name, "field 'mWareName'", PromiseTextView.class);
        target.mCurrentPriceLabel = Utils.findRequiredViewAsType(source, R.id.current_price_label, "field 'mCurrentPriceLabel'", TextView.class);
        target.mCurrentPrice = Utils.findRequiredViewAsType(source, R.id.current_price, "field 'mCurrentPrice'", TextView.class);
        target.mOrginPrice = Utils.findRequiredViewAsType(source, R.id.orginal_price, "field 'mOrginPrice'", TextView.class);
        // The divider is looked up as a plain View, so no type check is needed for it.
        target.mDividerHorizontalLine = Utils.findRequiredView(source, R.id.divider_horizontal_line, "field 'mDividerHorizontalLine'");
        view = Utils.findRequiredView(source, R.id.root_layout, "method 'forwardOneNFloor'");
        rootLayoutView = view;
        // The debouncing listener ignores a click that follows right after a handled one, so a
        // double tap starts navigation only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The enter and exit calls wrap forwardOneNFloor so the instrumentation records
                // the span of the click handler.
                NBSActionInstrumentation.onClickEventEnter(v, this);//点击事件插桩
                target.forwardOneNFloor();
                NBSActionInstrumentation.onClickEventExit();//点击事件插桩
            }
        });
    }

    @Override
    public void unbind() {
        HomePageOneNFloorItemView target = this.target;
        // A null target shows unbind already ran, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mExtraImage = null;
        target.mWareImage = null;
        target.mWareName = null;
        target.mCurrentPriceLabel = null;
        target.mCurrentPrice = null;
        target.mOrginPrice = null;
        target.mDividerHorizontalLine = null;

        // Clearing the listener drops the anonymous class, which captures target.
        rootLayoutView.setOnClickListener(null);
        rootLayoutView = null;
    }
}
