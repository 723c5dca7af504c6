/*
 * Holds one TagsImageView that fills the layout, less an 8dp bottom margin. The view is created in
 * each constructor and exposed through getTagsImageView, so callers load images and tags into it
 * directly.
 */
package com.wm.priberix.waredetail.top;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.priberix.framework.utils.AndroidUtil;
import com.priberix.image.main.TagsImageView;

/**
 * 商详页banner
 */
public class WareDetailBannerView extends RelativeLayout {

    TagsImageView tagsImageView;

    public WareDetailBannerView(Context context) {
        super(context);
        initImageView(context);
    }

    public WareDetailBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initImageView(context);
    }

    private void initImageView(Context context) {
        tagsImageView = new TagsImageView(context);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // dp2px converts to pixels for the screen's density.
        lp.bottomMargin = AndroidUtil.dp2px(getContext(), 8);
        addView(tagsImageView, lp);
    }

    public TagsImageView getTagsImageView() {
        return tagsImageView;
    }
}
