/*
 * ButterKnife binder for OrderGoodHolderView. bind finds the required R.id.imageView under source,
 * casts it to NetImageView and stores it in mNetImageView, and unbind clears that field again.
 */
package com.wm.priberix.views.order;

import android.view.View;

import butterknife.ButterKnife;

import com.wm.priberix.R;
import com.wm.priberix.business.http.NetImageView;

public class OrderGoodHolderView$$ViewBinder<T extends OrderGoodHolderView> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView throws an error naming "field 'mNetImageView'" when the layout has no
        // R.id.imageView.
        target.mNetImageView = (NetImageView) finder.castView((View) finder.findRequiredView(
                source, R.id.imageView, "field 'mNetImageView'"), R.id.imageView, "field 'mNetImageView'");
    }

    @Override
    public void unbind(T target) {
        target.mNetImageView = null;
    }
}
