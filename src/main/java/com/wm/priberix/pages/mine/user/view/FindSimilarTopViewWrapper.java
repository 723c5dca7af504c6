/*
 * Container that inflates a layout holding a FindSimilarTopView and hands that inner view out
 * through its getter.
 */
package com.wm.priberix.pages.mine.user.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.wm.priberix.R;

public class FindSimilarTopViewWrapper extends RelativeLayout {

    private Context context;
    private FindSimilarTopView topView;

    public FindSimilarTopViewWrapper(Context context) {
        this(context, null);
    }

    public FindSimilarTopViewWrapper(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FindSimilarTopViewWrapper(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        View view = inflate(context, R.layout.view_find_similar_top_wrapper, this);
        // inflate attaches the layout to this wrapper and returns the wrapper, so the lookup
        // searches the new children. findViewById gives null if the layout lacks that id.
        topView = (FindSimilarTopView) view.findViewById(R.id.mFindSimilarTopView);
    }

    public FindSimilarTopView getmFindSimilarTopView(){
        return topView;
    }
}
