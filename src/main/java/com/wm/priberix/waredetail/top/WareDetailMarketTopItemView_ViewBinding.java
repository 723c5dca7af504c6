/*
 * Connects a WareDetailMarketTopItemView to the views inside its layout. The constructor looks up
 * each view by id under the given root and casts it into the matching field on the target. It also
 * gives the root row and the add icon debounced click listeners that call rootClick and addClick.
 * The target and those two clicked views are kept so that unbind can null the eight fields and
 * detach both listeners, and a second unbind throws.
 */
package com.wm.priberix.waredetail.top;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priberix.image.main.GAImageView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;

public class WareDetailMarketTopItemView_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until the first unbind, which uses null here to detect a repeated
     * call.
     */
    private WareDetailMarketTopItemView target;
    /**
     * Kept only so unbind can remove the listener set on the root row.
     */
    private View rootClickView;
    private View addClickView;

    public WareDetailMarketTopItemView_ViewBinding(final WareDetailMarketTopItemView wareDetailMarketTopItemView, View view) {
        this.target = wareDetailMarketTopItemView;
        // The description string is what the lookup reports if the id is missing from the layout,
        // so it names both the field and the click method bound to this view.
        View findRequiredView = Utils.findRequiredView(view, R.id.rl_top_root, "field 'rlRoot' and method 'rootClick'");
        wareDetailMarketTopItemView.rlRoot = Utils.castView(findRequiredView, R.id.rl_top_root, "field 'rlRoot'", RelativeLayout.class);
        this.rootClickView = findRequiredView;
        findRequiredView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                // Enter and exit bracket the call to the target's handler and must stay paired
                // around it.
                NBSActionInstrumentation.onClickEventEnter(view, this);
                wareDetailMarketTopItemView.rootClick();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        wareDetailMarketTopItemView.ivTop = Utils.findRequiredViewAsType(view, R.id.iv_top, "field 'ivTop'", GAImageView.class);
        wareDetailMarketTopItemView.ivRank = Utils.findRequiredViewAsType(view, R.id.iv_rank, "field 'ivRank'", ImageView.class);
        wareDetailMarketTopItemView.tvTopTitle = Utils.findRequiredViewAsType(view, R.id.tv_top_title, "field 'tvTopTitle'", TextView.class);
        wareDetailMarketTopItemView.tvTopPrice = Utils.findRequiredViewAsType(view, R.id.tv_top_price, "field 'tvTopPrice'", TextView.class);
        wareDetailMarketTopItemView.tvTopOrigprice = Utils.findRequiredViewAsType(view, R.id.tv_top_origprice, "field 'tvTopOrigprice'", TextView.class);
        // The add icon is both a field and a click target, so like the root row it is looked up as
        // a plain View first and then cast.
        View findRequiredAddView = Utils.findRequiredView(view, R.id.iv_top_add, "field 'ivAdd' and method 'addClick'");
        wareDetailMarketTopItemView.ivAdd = Utils.castView(findRequiredAddView, R.id.iv_top_add, "field 'ivAdd'", ImageView.class);
        this.addClickView = findRequiredAddView;
        this.addClickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                wareDetailMarketTopItemView.addClick();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        wareDetailMarketTopItemView.tvTag = Utils.findRequiredViewAsType(view, R.id.tv_tag, "field 'tvTag'", TextView.class);
    }

    @Override
    public void unbind() {
        WareDetailMarketTopItemView wareDetailMarketTopItemView = this.target;
        if (wareDetailMarketTopItemView != null) {
            this.target = null;
            wareDetailMarketTopItemView.rlRoot = null;
            wareDetailMarketTopItemView.ivTop = null;
            wareDetailMarketTopItemView.ivRank = null;
            wareDetailMarketTopItemView.tvTopTitle = null;
            wareDetailMarketTopItemView.tvTopPrice = null;
            wareDetailMarketTopItemView.tvTopOrigprice = null;
            wareDetailMarketTopItemView.ivAdd = null;
            wareDetailMarketTopItemView.tvTag = null;
            // The stored views are still referenced here after the target's fields are cleared,
            // which is why rootClickView and addClickView are kept separately.
            this.rootClickView.setOnClickListener(null);
            this.rootClickView = null;
            this.addClickView.setOnClickListener(null);
            this.addClickView = null;
            return;
        }
        // Reached when unbind runs after target was already set to null.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
