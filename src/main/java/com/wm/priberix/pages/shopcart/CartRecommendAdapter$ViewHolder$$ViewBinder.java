/*
 * Binds the three views of a recommended-ware row into a CartRecommendAdapter.ViewHolder, and
 * releases them again. bind looks up each view by id in the source, requires it to be present,
 * casts it to the holder field's type and stores it. unbind nulls the same three fields so the
 * holder no longer points at the row's views.
 */
package com.wm.priberix.pages.shopcart;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.wm.priberix.R;
import com.wm.priberix.business.http.NetImageView;

public class CartRecommendAdapter$ViewHolder$$ViewBinder<T extends CartRecommendAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each lookup and cast passes a field description, which ButterKnife puts in its error
        // when the id is missing or the view has another type.
        view = (View) finder.findRequiredView(source, R.id.recommend_ware_iv, "field 'wareIV'");
        target.wareIV = (NetImageView) finder.castView(view, R.id.recommend_ware_iv, "field 'wareIV'");
        view = (View) finder.findRequiredView(source, R.id.recommend_add_iv, "field 'addIV'");
        target.addIV = (ImageView) finder.castView(view, R.id.recommend_add_iv, "field 'addIV'");
        view = (View) finder.findRequiredView(source, R.id.recommend_count_tv, "field 'countTV'");
        target.countTV = (TextView) finder.castView(view, R.id.recommend_count_tv, "field 'countTV'");
    }

    @Override
    public void unbind(T target) {
        target.wareIV = null;
        target.addIV = null;
        target.countTV = null;
    }
}
