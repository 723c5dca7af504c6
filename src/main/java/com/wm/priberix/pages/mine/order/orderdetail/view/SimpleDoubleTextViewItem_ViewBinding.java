/*
 * Binds SimpleDoubleTextViewItem's key, value and action text views and its NetImageView by id
 * from a source view, and nulls all four on unbind. Each lookup throws if its id is absent or the
 * view found is not of the requested class, and names the field in the error.
 */
package com.wm.priberix.pages.mine.order.orderdetail.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wm.priberix.R;
import com.wm.priberix.business.http.NetImageView;

public class SimpleDoubleTextViewItem_ViewBinding implements Unbinder {
    private SimpleDoubleTextViewItem target;

    public SimpleDoubleTextViewItem_ViewBinding(SimpleDoubleTextViewItem target, View source) {
        this.target = target;

        target.tvKeyLeft = Utils.findRequiredViewAsType(source, R.id.tv_key_left, "field 'tvKeyLeft'", TextView.class);
        target.tvValueRight = Utils.findRequiredViewAsType(source, R.id.tv_value_right, "field 'tvValueRight'", TextView.class);
        target.tvAction = Utils.findRequiredViewAsType(source, R.id.tv_action, "field 'tvAction'", TextView.class);
        // The field name differs from the id iv_image; the quoted string names the field, so the
        // error points at netImageView.
        target.netImageView = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'netImageView'", NetImageView.class);
    }

    @Override
    public void unbind() {
        SimpleDoubleTextViewItem target = this.target;
        // Calling unbind twice throws, since the first call already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvKeyLeft = null;
        target.tvValueRight = null;
        target.tvAction = null;
        target.netImageView = null;
    }
}
