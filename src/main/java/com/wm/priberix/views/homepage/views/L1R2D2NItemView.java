package com.wm.priberix.views.homepage.views;

import android.content.Context;
import android.widget.FrameLayout;

import com.priberix.image.main.GAImageView;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.homepage.IndexConfigPo;

/**
 * One tile of the left-1 right-2 down-2N activity floor: the config's picture, loaded at the
 * tile's size. The floor sets the config as the tag and handles the click.
 */
public class L1R2D2NItemView extends FrameLayout {

    private GAImageView imageView;

    public L1R2D2NItemView(Context context) {
        super(context);
        imageView = new GAImageView(context);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setData(IndexConfigPo config, int width, int height) {
        if (config.groupFeature != null && config.groupFeature.showHoleBar) {
            setBackgroundResource(R.drawable.home_page_list_item_child_bg);
            imageView.setPadding(0, 0, 1, 1);
        } else {
            setBackground(null);
            imageView.setPadding(0, 0, 0, 0);
        }
        imageView.setNormalImageUrl(config.spImgUrl, width, height);
    }
}
