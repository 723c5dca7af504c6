/*
 * Looks up each annotated view of SingleContentItemView in the source view and assigns it to the
 * target's fields. It also attaches debounced click listeners to the like view and the container.
 * unbind reverses every assignment and listener. Each lookup fails with a descriptive message when
 * the view is missing or of the wrong type.
 */
package com.wm.priberix.views.homepage.views;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priberix.image.main.GAImageView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;

public class SingleContentItemView_ViewBinding implements Unbinder {
    private SingleContentItemView target;
    private View likeView;
    private View containerView;

    public SingleContentItemView_ViewBinding(SingleContentItemView target, View source) {
        this.target = target;
        // Each required lookup throws if the id is absent or the view is not of the named class;
        // the text names the field in that error.
        target.mItemImage = Utils.findRequiredViewAsType(source, R.id.item_view_image, "field 'mItemImage'", GAImageView.class);
        target.mItemMarkImage = Utils.findRequiredViewAsType(source, R.id.item_view_play_image, "field 'mItemMarkImage'", ImageView.class);
        target.mItemTitle = Utils.findRequiredViewAsType(source, R.id.item_view_title, "field 'mItemTitle'", TextView.class);
        target.mItemSubtitle = Utils.findRequiredViewAsType(source, R.id.item_view_subtitle, "field 'mItemSubtitle'", TextView.class);
        target.mItemVisit = Utils.findRequiredViewAsType(source, R.id.item_view_visit, "field 'mItemVisit'", TextView.class);
        target.mItemComment = Utils.findRequiredViewAsType(source, R.id.item_view_comment, "field 'mItemComment'", TextView.class);
        // The like view is both a field and a click target. It is found once, cast to TextView for
        // the field, and kept for unbinding.
        View view = Utils.findRequiredView(source, R.id.item_view_like, "field 'mItemLike' and method 'onClickLikeView'");
        target.mItemLike = Utils.castView(view, R.id.item_view_like, "field 'mItemLike'", TextView.class);
        likeView = view;
        // The call is wrapped in instrumentation enter/exit calls, like the container's below.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                NBSActionInstrumentation.onClickEventEnter(clickedView, this);
                target.onClickLikeView();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // The container is only a click target and gets no field.
        View view2 = Utils.findRequiredView(source, R.id.item_view_container, "method 'onClickView'");
        containerView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                NBSActionInstrumentation.onClickEventEnter(clickedView, this);
                target.onClickView();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    @Override
    public void unbind() {
        SingleContentItemView target = this.target;
        if (target != null) {
            this.target = null;
            target.mItemImage = null;
            target.mItemMarkImage = null;
            target.mItemTitle = null;
            target.mItemSubtitle = null;
            target.mItemVisit = null;
            target.mItemComment = null;
            target.mItemLike = null;
            likeView.setOnClickListener((android.view.View.OnClickListener) null);
            likeView = null;
            containerView.setOnClickListener((android.view.View.OnClickListener) null);
            containerView = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
