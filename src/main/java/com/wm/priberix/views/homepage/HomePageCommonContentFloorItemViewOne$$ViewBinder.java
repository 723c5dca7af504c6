/*
 * ButterKnife binder for the first kind of content floor item. bind looks up each bound view by id
 * in source, casts it and assigns it to the item's field. It also attaches click handlers: the
 * like text calls onClickLikeView and the container calls onClickView. Both handlers are
 * DebouncingOnClickListener instances, which drop a click that follows too closely on an earlier
 * one. unbind sets the eight fields back to null.
 */
package com.wm.priberix.views.homepage;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.wm.priberix.R;
import com.wm.priberix.business.http.NetImageView;
import com.wm.priberix.pages.member.DMMemberLifeLikeView;

public class HomePageCommonContentFloorItemViewOne$$ViewBinder<T extends HomePageCommonContentFloorItemViewOne> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView fails with the quoted description when the layout lacks the id.
        target.mItemImage = (NetImageView) finder.castView((View) finder.findRequiredView(source, R.id.item_view_image, "field 'mItemImage'"), R.id.item_view_image, "field 'mItemImage'");
        target.mItemMarkImage = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.item_view_play_image, "field 'mItemMarkImage'"), R.id.item_view_play_image, "field 'mItemMarkImage'");
        target.mItemTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.item_view_title, "field 'mItemTitle'"), R.id.item_view_title, "field 'mItemTitle'");
        target.mItemSubtitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.item_view_subtitle, "field 'mItemSubtitle'"), R.id.item_view_subtitle, "field 'mItemSubtitle'");
        target.mItemVisit = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.item_view_visit, "field 'mItemVisit'"), R.id.item_view_visit, "field 'mItemVisit'");
        target.mItemComment = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.item_view_comment, "field 'mItemComment'"), R.id.item_view_comment, "field 'mItemComment'");
        // The like view is looked up once and serves both the field and the click handler, so its
        // description names both.
        View view = (View) finder.findRequiredView(source, R.id.item_view_like, "field 'mItemLike' and method 'onClickLikeView'");
        target.mItemLike = (TextView) finder.castView(view, R.id.item_view_like, "field 'mItemLike'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickLikeView();
            }
        });
        target.mItemLikeLayout = (DMMemberLifeLikeView) finder.castView((View) finder.findRequiredView(source, R.id.item_view_like_layout, "field 'mItemLikeLayout'"), R.id.item_view_like_layout, "field 'mItemLikeLayout'");
        // The container has no field; it is looked up only to receive a click handler, and the
        // view variable is reused for it.
        view = (View) finder.findRequiredView(source, R.id.item_view_container, "method 'onClickView'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickView();
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.mItemImage = null;
        target.mItemMarkImage = null;
        target.mItemTitle = null;
        target.mItemSubtitle = null;
        target.mItemVisit = null;
        target.mItemComment = null;
        target.mItemLike = null;
        target.mItemLikeLayout = null;
    }
}
