/*
 * Hosts one TagsImageView created in code that fills the container except for an 8dp strip at the
 * bottom; callers configure the image through getTagsImageView.
 */
package com.priberix.waredetail.top;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.priberix.framework.utils.AndroidUtil;
import com.priberix.image.main.TagsImageView;

public class WareDetailBannerView extends RelativeLayout {
    TagsImageView tagsImageView;

    public WareDetailBannerView(Context context) {
        super(context);
        init(context);
    }

    public WareDetailBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    private void init(Context context) {
        tagsImageView = new TagsImageView(context);
        RelativeLayout.LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.bottomMargin = AndroidUtil.dp2px(getContext(), 8);
        addView(tagsImageView, params);
    }

    public TagsImageView getTagsImageView() {
        return tagsImageView;
    }
}
