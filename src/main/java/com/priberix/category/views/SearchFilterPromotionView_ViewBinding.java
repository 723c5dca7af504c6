/*
 * Connects SearchFilterPromotionView's fields to the views in its inflated layout and routes taps
 * on the ll container to its onClick. Construction finds each required view by id and casts it,
 * throwing if one is missing or of the wrong type. unbind clears every field and the click
 * listener, and can succeed only once.
 */
package com.priberix.category.views;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priberix.category.R;

public class SearchFilterPromotionView_ViewBinding implements Unbinder {
    private SearchFilterPromotionView target;

    private View contentView;

    public SearchFilterPromotionView_ViewBinding(SearchFilterPromotionView target) {
        // Uses the target as its own view root.
        this(target, target);
    }

    public SearchFilterPromotionView_ViewBinding(final SearchFilterPromotionView target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.ll, "field 'content' and method 'onClick'");
        target.content = Utils.castView(view, R.id.ll, "field 'content'", LinearLayout.class);
        // Kept so unbind can remove the listener from the same view.
        contentView = view;
        // The debouncing listener ignores further clicks until its posted reset runs, then
        // forwards to the target's onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.textView = Utils.findRequiredViewAsType(source, R.id.tv, "field 'textView'", TextView.class);
        target.imageView = Utils.findRequiredViewAsType(source, R.id.iv, "field 'imageView'", ImageView.class);
    }

    @Override
    public void unbind() {
        SearchFilterPromotionView target = this.target;
        // A second unbind throws IllegalStateException because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.content = null;
        target.textView = null;
        target.imageView = null;

        contentView.setOnClickListener(null);
        contentView = null;
    }
}
