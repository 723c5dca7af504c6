/*
 * Connects DoubleContentItemView's fields to its layout and routes taps on the container and on
 * the like text to onClickView and onClickLikeView. Each listener is a ButterKnife
 * DebouncingOnClickListener whose call is wrapped in instrumentation enter and exit calls. The two
 * clickable views are kept in fields so unbind can detach their listeners as well as null the
 * target's fields.
 */
package com.wm.priberix.views.homepage.views;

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

public class DoubleContentItemView_ViewBinding implements Unbinder {
    private DoubleContentItemView target;

    /**
     * Held only so unbind can remove the listeners set on these views.
     */
    private View viewItemContainer;
    private View viewItemLike;

    /**
     * target is final because the anonymous listeners call methods on it.
     */
    public DoubleContentItemView_ViewBinding(final DoubleContentItemView target, View source) {
        this.target = target;

        View view;
        // Found first as a plain View, then cast, so the same reference serves both the field and
        // the click listener.
        view = Utils.findRequiredView(source, R.id.item_view_container, "field 'mContainerView' and method 'onClickView'");
        target.mContainerView = Utils.castView(view, R.id.item_view_container, "field 'mContainerView'", RelativeLayout.class);
        viewItemContainer = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v,this);
                target.onClickView();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        target.mItemImage = Utils.findRequiredViewAsType(source, R.id.item_view_image, "field 'mItemImage'", GAImageView.class);
        target.mItemMarkImage = Utils.findRequiredViewAsType(source, R.id.item_view_play_image, "field 'mItemMarkImage'", ImageView.class);
        target.mItemTitle = Utils.findRequiredViewAsType(source, R.id.item_view_title, "field 'mItemTitle'", TextView.class);
        target.mItemComment = Utils.findRequiredViewAsType(source, R.id.item_view_comment, "field 'mItemComment'", TextView.class);
        view = Utils.findRequiredView(source, R.id.item_view_like, "field 'mItemLike' and method 'onClickLikeView'");
        target.mItemLike = Utils.castView(view, R.id.item_view_like, "field 'mItemLike'", TextView.class);
        viewItemLike = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v,this);
                target.onClickLikeView();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * A second call throws IllegalStateException. Removing the listeners stops taps from calling
     * into a view whose fields are now null.
     */
    @Override
    public void unbind() {
        DoubleContentItemView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mContainerView = null;
        target.mItemImage = null;
        target.mItemMarkImage = null;
        target.mItemTitle = null;
        target.mItemComment = null;
        target.mItemLike = null;

        viewItemContainer.setOnClickListener(null);
        viewItemContainer = null;
        viewItemLike.setOnClickListener(null);
        viewItemLike = null;
    }
}
