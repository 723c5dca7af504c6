/*
 * A single-column floor showing one banner image across the full column span. The image height is
 * the design height scaled to that width. setData shows the first config's spImgUrl, stores the
 * config as the image's tag and sends taps to the parent's onItemClick.
 */
package com.wm.priberix.views.homepage;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.facebook.drawee.drawable.ScalingUtils;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.homepage.IndexConfigPo;
import com.wm.priberix.business.http.NetImageView;

import java.util.List;

/**
 * 单列模式，显示banner
 */
public class HomePageListItemColumn1 extends HomePageListItemView implements View.OnClickListener {
    
    private int imageWidth;
    private int imageHeight;
    
    private NetImageView imageView;
    
    public HomePageListItemColumn1(Context context) {
        super(context);
        initView(context);
    }
    

    @Override
    protected void initView(Context context) {
        super.initView(context);

        ChildLayoutCalculator layoutCalcultor = new ChildLayoutCalculator(context);
        layoutCalcultor.calculate(R.dimen.listview_column_1_child_bottom_width, R.dimen.listview_column_1_child_bottom_height, 1);

        imageView = new NetImageView(context);

        int w = getResources().getDimensionPixelSize(R.dimen.listview_column_1_child_bottom_width);
        int h = getResources().getDimensionPixelSize(R.dimen.listview_column_1_child_bottom_height);

        // The target width is the whole column span, for example 1 column of 1080 px gives 1080
        // px, and the design height is scaled to it.
        h = scaleValue(w, h, columnCount * columnWidth);
        imageView.setScaleType(ScalingUtils.ScaleType.FIT_XY);
        // The width spans every column. The height is the resource height scaled to that
        // width.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(columnCount * columnWidth, h);

        // Kept as the size requested from the image loader in setData.
        imageWidth = lp.width;
        imageHeight = lp.height;

        // The image is added directly to this view rather than through addContent.
        imageView.setLayoutParams(lp);
        addView(imageView);
    }

	public void setData(List<IndexConfigPo> list) {
		// The list must not be null, since size() is called on it directly. An empty list does
		// nothing, and only the first config is shown.
		if (list.size() > 0) {
			IndexConfigPo item = list.get(0);
			imageView.setTag(item);
			imageView.setImageUrl(item.spImgUrl, imageWidth, imageHeight);
			imageView.setOnClickListener(this);

			bindChild(imageView);
		}
	}

    @Override
    public void onClick(View v) {
        super.onItemClick(v);
    }

}
