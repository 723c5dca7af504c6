/*
 * Binds the views of the two-column floor item layout to the fields of a
 * HomePageCommonContentFloorItemViewTwo, and routes two of those views to its click handlers. bind
 * looks up each required id in the source, casts the view to the field's type and stores it.
 * unbind clears the same seven fields.
 */
package com.wm.priberix.views.homepage;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.wm.priberix.R;
import com.wm.priberix.business.http.NetImageView;
import com.wm.priberix.pages.member.DMMemberLifeLikeView;

public class HomePageCommonContentFloorItemViewTwo$$ViewBinder<T extends HomePageCommonContentFloorItemViewTwo> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with this description if the inflated layout lacks the id, so
        // every id bound here must exist in the item layout.
        view = finder.findRequiredView(source, R.id.item_view_container, "field 'mContainerView' and method 'onClickView'");
        target.mContainerView = finder.castView(view, R.id.item_view_container, "field 'mContainerView'");
        // The debouncing listener drops a repeat click that arrives before the previous one is
        // handled, so a fast double tap triggers one navigation, not two.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickView();
            }
        });
        view = finder.findRequiredView(source, R.id.item_view_image, "field 'mItemImage'");
        target.mItemImage = finder.castView(view, R.id.item_view_image, "field 'mItemImage'");
        view = finder.findRequiredView(source, R.id.item_view_play_image, "field 'mItemMarkImage'");
        target.mItemMarkImage = finder.castView(view, R.id.item_view_play_image, "field 'mItemMarkImage'");
        view = finder.findRequiredView(source, R.id.item_view_title, "field 'mItemTitle'");
        target.mItemTitle = finder.castView(view, R.id.item_view_title, "field 'mItemTitle'");
        view = finder.findRequiredView(source, R.id.item_view_comment, "field 'mItemComment'");
        target.mItemComment = finder.castView(view, R.id.item_view_comment, "field 'mItemComment'");
        view = finder.findRequiredView(source, R.id.item_view_like, "field 'mItemLike' and method 'onClickLikeView'");
        target.mItemLike = finder.castView(view, R.id.item_view_like, "field 'mItemLike'");
        // The like label gets its own listener, separate from the container's, so a tap on it runs
        // onClickLikeView rather than onClickView.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickLikeView();
            }
        });
        view = finder.findRequiredView(source, R.id.item_view_like_layout, "field 'mItemLikeLayout'");
        target.mItemLikeLayout = finder.castView(view, R.id.item_view_like_layout, "field 'mItemLikeLayout'");
    }

    /**
     * Only the field references are cleared; the listeners set in bind stay attached to the views.
     */
    @Override
    public void unbind(T target) {
        target.mContainerView = null;
        target.mItemImage = null;
        target.mItemMarkImage = null;
        target.mItemTitle = null;
        target.mItemComment = null;
        target.mItemLike = null;
        target.mItemLikeLayout = null;
    }
}
