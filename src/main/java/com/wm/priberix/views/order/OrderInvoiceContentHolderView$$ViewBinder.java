/*
 * Binds the two fields of OrderInvoiceContentHolderView to their views by id with ButterKnife, and
 * unbind clears them again.
 */
package com.wm.priberix.views.order;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.wm.priberix.R;

public class OrderInvoiceContentHolderView$$ViewBinder<T extends OrderInvoiceContentHolderView>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T view, Object source) {
        // findRequiredView fails, naming the field, if the id is not in the layout, so a layout
        // missing either view fails at bind time.
        view.tvName = ((TextView) finder.castView((View) finder.findRequiredView(source, R.id.single_item_data, "field 'tvName'"), R.id.single_item_data, "field 'tvName'"));
        view.ivChooseImg = ((ImageView) finder.castView((View) finder.findRequiredView(source, R.id.single_arrow, "field 'ivChooseImg'"), R.id.single_arrow, "field 'ivChooseImg'"));
    }

    @Override
    public void unbind(T view) {
        // Nulling both fields drops the holder's references to the views.
        view.tvName = null;
        view.ivChooseImg = null;
    }
}
