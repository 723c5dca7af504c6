/*
 * Lays out a fixed block of four images: one on the left, one at the upper right, and two side by
 * side beneath the upper-right image. initView builds four LayoutParams from dimension resources
 * and offsets the right-hand images with margins. It then adds four lazy-loading frames whose
 * loader supplies a NetImageView stretched to fill its frame. setData binds only a list whose size
 * equals the frame count. Each loaded image gets its item as tag, this view as its click listener
 * and the item's image URL, and clicks go to the base class's item handling.
 */
package com.wm.priberix.views.homepage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.priberix.appframework.view.DMLazyLoadFrameLayout;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.homepage.IndexConfigPo;
import com.wm.priberix.business.http.NetImageView;

import java.util.ArrayList;
import java.util.List;

public class HomePageListItemColumnLeft1RightUp1Down2 extends HomePageListItemView implements View.OnClickListener {

    private List<View> children;

    public HomePageListItemColumnLeft1RightUp1Down2(Context context) {
        super(context);

        initView(context);
    }

    @Override
    protected void initView(Context context) {
        super.initView(context);

        LayoutInflater mInflater = LayoutInflater.from(context);
        mInflater.inflate(R.layout.homepage_listview_item_left1_right_up1_down2, null);

        children = new ArrayList<View>();

        int fixedLeftOneWidth = getResources().getDimensionPixelSize(R.dimen.listview_column_child_leftonerightuponedowntwo_left_one_width);
        int fixedLeftOneHeight = getResources().getDimensionPixelSize(R.dimen.listview_column_child_leftonerightuponedowntwo_left_one_height);
        FrameLayout.LayoutParams leftOneLayoutParams = createLayoutParams(fixedLeftOneWidth, fixedLeftOneHeight);

        int fixedRightUpOneWidth = getResources().getDimensionPixelSize(R.dimen.listview_column_child_leftonerightuponedowntwo_right_up_one_width);
        int fixedRightUpOneHeight = getResources().getDimensionPixelSize(R.dimen.listview_column_child_leftonerightuponedowntwo_right_up_one_height);
        // Only the upper-right width goes through adjustWidth; the other cells use the raw
        // dimension width.
        FrameLayout.LayoutParams rightUpOneLayoutParams = createLayoutParams(adjustWidth(fixedRightUpOneWidth), fixedRightUpOneHeight);
        // Starts the right-hand column just past the left image.
        rightUpOneLayoutParams.leftMargin = fixedLeftOneWidth;

        int fixedRightDownLeftTwoWidth = getResources().getDimensionPixelSize(R.dimen.listview_column_child_leftonerightuponedowntwo_right_down_two_width);
        int fixedRightDownLeftTwoHeight = getResources().getDimensionPixelSize(R.dimen.listview_column_child_leftonerightuponedowntwo_right_down_two_height);
        FrameLayout.LayoutParams rightDownLeftLayoutParams = createLayoutParams(fixedRightDownLeftTwoWidth, fixedRightDownLeftTwoHeight);
        rightDownLeftLayoutParams.leftMargin = fixedLeftOneWidth;
        // The bottom row sits directly under the upper-right image, using that image's height as
        // its top margin.
        rightDownLeftLayoutParams.topMargin = rightUpOneLayoutParams.height;


        int fixedRightDownTwoWidth = getResources().getDimensionPixelSize(R.dimen.listview_column_child_leftonerightuponedowntwo_right_down_two_width);
        int fixedRightDownTwoHeight = getResources().getDimensionPixelSize(R.dimen.listview_column_child_leftonerightuponedowntwo_right_down_two_height);
        FrameLayout.LayoutParams rightDownRightLayoutParams = createLayoutParams(fixedRightDownTwoWidth, fixedRightDownTwoHeight);
        // Starts after the left image and the first bottom image; a 300 px left width and a 200 px
        // bottom-left width give a left margin of 500.
        rightDownRightLayoutParams.leftMargin = fixedLeftOneWidth + rightDownLeftLayoutParams.width;
        rightDownRightLayoutParams.topMargin = rightUpOneLayoutParams.height;

        // Builds four frames; the index picks the position: 0 left, 1 upper right, 2 and 3 the
        // bottom row.
        for(int i = 0; i < 4; i++){
        	final DMLazyLoadFrameLayout lazyLoadFrameLayout = getLazyLoadFrameLayoutFromCache();

            lazyLoadFrameLayout.setViewLoader(new DMLazyLoadFrameLayout.ViewLoader() {
                @Override
                public View loadView() {
                	NetImageView iv = (NetImageView) getCellFromCache(NetImageView.class);
                	// FIT_XY stretches the image to the frame size and ignores its aspect ratio.
                	iv.setScaleType(ImageView.ScaleType.FIT_XY);

                    return iv;
                }
            });

            if(i == 0){
            	lazyLoadFrameLayout.setLayoutParams(leftOneLayoutParams);
            }else if(i == 1){
            	lazyLoadFrameLayout.setLayoutParams(rightUpOneLayoutParams);
            }else if(i == 2){
            	lazyLoadFrameLayout.setLayoutParams(rightDownLeftLayoutParams);
            }else{
            	lazyLoadFrameLayout.setLayoutParams(rightDownRightLayoutParams);
            }

            children.add(lazyLoadFrameLayout);

            // add到父容器里
            addContent(lazyLoadFrameLayout);
        }
    }

	public void setData(List<IndexConfigPo> ics) {
		// children holds the four frames built in initView, so a list of any other size binds
		// nothing and leaves earlier content in place.
		if (children.size() == ics.size()) {
			for (int i = 0; i < ics.size(); i++) {
				final IndexConfigPo ic = ics.get(i);
				final DMLazyLoadFrameLayout lazyLoadFrameLayout = (DMLazyLoadFrameLayout) children
						.get(i);
				lazyLoadFrameLayout.setViewPopulator(new DMLazyLoadFrameLayout.ViewPopulator() {
					@Override
					public void populate() {
						NetImageView cv = (NetImageView) lazyLoadFrameLayout
								.getInnerView();
						// Stores the item as the view's tag, and this same view is what onClick
						// passes on to onItemClick.
						cv.setTag(ic);
						cv.setOnClickListener(HomePageListItemColumnLeft1RightUp1Down2.this);
						cv.setImageUrl(ic.spImgUrl);
					}
				});
				bindChild(lazyLoadFrameLayout);
			}
		}

	}

    @Override
    public void onClick(View v) {
        super.onItemClick(v);
    }
}
