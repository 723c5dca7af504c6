/*
 * Shows a circular ware image with an optional corner mark. The two setData overloads treat the
 * mark differently. The one-argument form always hides it. The two-argument form shows the mark
 * and picks a local drawable only when a non-empty mark string is given.
 */
package com.wm.priberix.pages.mine.user.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priberix.framework.utils.StringUtil;
import com.priberix.image.main.GAImageView;
import com.wm.priberix.R;

public class MineSingleImageViewWithMarkItem extends FrameLayout {
    @BindView(R.id.niv_ware)
    GAImageView nivWare;
    @BindView(R.id.niv_ware_mark)
    GAImageView nivWareMark;

    public MineSingleImageViewWithMarkItem(Context context) {
        this(context, null);
    }

    public MineSingleImageViewWithMarkItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_mine_single_image_with_mark, this);
        ButterKnife.bind(this, MineSingleImageViewWithMarkItem.this);
    }

    /**
     * An empty markImg skips setMarkImg entirely, so the mark's visibility and image stay as they
     * were before this call.
     */
    public void setData(String url, String markImg) {
        if (!StringUtil.isEmpty(markImg)) {
            setMarkImg(markImg);
        }
        nivWare.setCircleImageUrl(url);
    }

    private void setMarkImg(String text) {
        nivWareMark.setVisibility(VISIBLE);
        // Each of five single-character labels maps to its own drawable; any other text still
        // makes the mark visible but sets no new image.
        switch (text){
            case "\u70ed":
                nivWareMark.setLocalImageUrl(R.drawable.icon_label_hot);
                break;
            case "\u7206":
                nivWareMark.setLocalImageUrl(R.drawable.icon_label_popular);
                break;
            case "\u65b0":
                nivWareMark.setLocalImageUrl(R.drawable.icon_label_new);
                break;
            case "\u60e0":
                nivWareMark.setLocalImageUrl(R.drawable.icon_label_cheap);
                break;
            case "\u8350":
                nivWareMark.setLocalImageUrl(R.drawable.icon_label_recommend);
                break;
        }
    }

    public void setData(String url) {
        nivWareMark.setVisibility(GONE);
        nivWare.setCircleImageUrl(url);
    }
}
