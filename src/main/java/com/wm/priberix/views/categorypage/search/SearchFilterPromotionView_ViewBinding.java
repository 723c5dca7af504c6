/*
 * Assigns SearchFilterPromotionView's fields from the views with ids ll, tv and iv inside source.
 * Taps on ll go to target.onClick through a debouncing listener. unbind clears those fields and
 * the click listener, and works only once.
 */
package com.wm.priberix.views.categorypage.search;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.wm.priberix.R;

public class SearchFilterPromotionView_ViewBinding implements Unbinder {
    private SearchFilterPromotionView target;

    private View contentView;

    public SearchFilterPromotionView_ViewBinding(SearchFilterPromotionView target, View source) {
        this.target = target;

        View view;
        // The view is kept in contentView so unbind can take its click listener off later;
        // findRequiredView fails if ll is absent from source.
        contentView = view = Utils.findRequiredView(source, R.id.ll, "field 'content' and method 'onClick'");
        target.content = Utils.castView(view, R.id.ll, "field 'content'", LinearLayout.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        target.textView = Utils.findRequiredViewAsType(source, R.id.tv, "field 'textView'", TextView.class);
        target.imageView = Utils.findRequiredViewAsType(source, R.id.iv, "field 'imageView'", ImageView.class);
    }

    @Override
    public void unbind() {
        SearchFilterPromotionView target = this.target;
        // target was set to null by the first call, so a second unbind throws rather than passing
        // silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.content = null;
        target.textView = null;
        target.imageView = null;

        contentView.setOnClickListener(null);
        contentView = null;
    }
}
