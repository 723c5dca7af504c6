/*
 * Builds a horizontal row with a square image on the left and a title on the right. setData takes
 * both from a LotteryInfoDto, reading its image URL and title.
 */
package com.priberix.live.zhibo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priberix.framework.utils.AndroidUtil;
import com.priberix.image.main.GAImageView;
import com.priberix.live.zhibo.bean.LotteryInfoDto;

/**
 * The physical prize of a lottery in the lottery dialogs: its picture and its name.
 */
public class LivePhysicalItemView extends LinearLayout {
    private GAImageView ivImage;
    private TextView tvTitle;

    public LivePhysicalItemView(Context context) {
        super(context);
        init(context);
    }

    public LivePhysicalItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LivePhysicalItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        ivImage = new GAImageView(context);
        // The image is a fixed 60 dp square, converted to pixels for the current screen density.
        int size = AndroidUtil.dp2px(context, 60);
        addView(ivImage, new LayoutParams(size, size));
        tvTitle = new TextView(context);
        addView(tvTitle);
    }

    public void setData(LotteryInfoDto dto) {
        // A null lottery keeps the picture and name that were shown before.
        if (dto == null) {
            return;
        }
        ivImage.setNormalImageUrl(dto.image);
        tvTitle.setText(dto.title);
    }
}
