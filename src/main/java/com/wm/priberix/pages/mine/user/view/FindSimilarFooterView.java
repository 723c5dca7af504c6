/*
 * Footer built from one inflated layout with a single text line. Callers set the text and toggle
 * the visibility of the inner root.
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

public class FindSimilarFooterView extends FrameLayout {
    @BindView(R.id.textView)
    TextView textView;
    /**
     * Inner root of the inflated layout: hiding it hides the footer content, while this
     * FrameLayout keeps its own visibility.
     */
    @BindView(R.id.footview_root)
    View rootView;

    public FindSimilarFooterView(Context context) {
        this(context, null);
    }

    /**
     * Both constructors end here, and the layout must be inflated into this frame before
     * ButterKnife.bind can fill textView and rootView.
     */
    public FindSimilarFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.findsimilar_footer_view, this);
        ButterKnife.bind(this, this);
    }

    public void setFootText(String text){
        textView.setText(text);
    }

    /**
     * 设置根布局显隐
     */
    public void setRootVisibility(int visibility){rootView.setVisibility(visibility);}
}
