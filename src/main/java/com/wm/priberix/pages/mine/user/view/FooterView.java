/*
 * List footer with one text line. Its inner root view can be shown or hidden without touching the
 * FooterView's own visibility.
 */
package com.wm.priberix.pages.mine.user.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.wm.priberix.R;

public class FooterView extends FrameLayout {
    @BindView(R.id.textView)
    TextView textView;
    @BindView(R.id.footview_root)
    View rootView;

    /**
     * Passes null attributes to the two-argument constructor, so both ways of building inflate and
     * bind the same way.
     */
    public FooterView(Context context) {
        this(context,null);
    }
    public FooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.footer_view,this);
        ButterKnife.bind(this, this);
    }

    public void setFootText(String text) {
        textView.setText(text);
    }

    /**
     * Changes only the inner footview_root; the FooterView's own visibility is left as it is.
     */
    public void setRootVisibility(int visibility){
        rootView.setVisibility(visibility);
    }
}
