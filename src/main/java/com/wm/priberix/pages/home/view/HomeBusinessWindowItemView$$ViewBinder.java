/*
 * Binds the three child views of a HomeBusinessWindowItemView to its fields after inflation and
 * clears them again on unbind.
 */
package com.wm.priberix.pages.home.view;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.wm.priberix.R;
import com.wm.priberix.business.http.NetImageView;

public class HomeBusinessWindowItemView$$ViewBinder<T extends HomeBusinessWindowItemView> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView fails instead of returning null when the id is missing from the
        // inflated layout, so each field is non-null once bind returns; castView then converts the
        // found view to the field's type.
        target.mIconIV = finder.castView((View) finder.findRequiredView(source, R.id.type_icon_iv, "field 'mIconIV'"), R.id.type_icon_iv, "field 'mIconIV'");
        target.mTitleTV = finder.castView((View) finder.findRequiredView(source, R.id.type_title_tv, "field 'mTitleTV'"), R.id.type_title_tv, "field 'mTitleTV'");
        target.mDescTV = finder.castView((View) finder.findRequiredView(source, R.id.type_desc_tv, "field 'mDescTV'"), R.id.type_desc_tv, "field 'mDescTV'");
    }

    @Override
    public void unbind(T target) {
        // Nulling the fields drops the item's references to its child views.
        target.mIconIV = null;
        target.mTitleTV = null;
        target.mDescTV = null;
    }
}
