/*
 * Renders one content floor: a titled card whose body holds one or two sub-item views, chosen by
 * the config type. The layout is inflated once and its views are kept in fields. Each setData
 * first clears the body and restores the inflated background. It then sets the title as an image
 * or as text, the subtitle and its tap action, and the card's top margin and height. For type 54
 * it may also replace the background with a loaded bitmap. A subtitle tap navigates and posts
 * events on the default EventBus.
 */
package com.wm.priberix.views.homepage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.homepage.GroupFeaturePo;
import com.wm.priberix.business.dto.homepage.IndexConfigPo;
import com.wm.priberix.business.event.CMSUpEvent;
import com.wm.priberix.business.event.RefreshHomeAdapterEvent;
import com.wm.priberix.business.http.NetImageView;
import com.wm.priberix.business.util.DisplayUtils;
import com.wm.priberix.business.util.image.ImageLoader;

import de.greenrobot.event.EventBus;

public class HomePageListItemCommonContentFloor extends HomePageListItemView {

    private LinearLayout container;
    private NetImageView titleImage;
    private TextView titleView;
    private TextView subtitleView;
    private LinearLayout contentLayout;
    
    /**
     * Bottom margin of contentLayout in pixels (8 dp, converted once), added into the card height
     * in setData.
     */
    private int bottomMargin;
    /**
     * Background taken from the inflated layout, restored at the start of every setData before any
     * image load.
     */
    private Drawable defaultBackground;

    public HomePageListItemCommonContentFloor(Context context) {
        super(context);
        initView(context);
    }

    @Override
    protected void initView(Context context) {
        super.initView(context);

        // Inflated without attaching, then added through addContent.
        View view = LayoutInflater.from(context).inflate(R.layout.homepage_listview_common_content, this, false);
        container = (LinearLayout) view.findViewById(R.id.common_content_container);
        defaultBackground = container.getBackground();
        titleView = (TextView) view.findViewById(R.id.common_content_title);
        titleImage = (NetImageView) view.findViewById(R.id.video_content_title_image);
        subtitleView = (TextView) view.findViewById(R.id.common_content_subtitle);
        contentLayout = (LinearLayout) view.findViewById(R.id.common_content_content_layout);
        // Side margins of 10 dp and a bottom margin of 8 dp are set in code. The bottom margin is
        // kept for the height sums in setData.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) contentLayout.getLayoutParams();
        lp.leftMargin = DisplayUtils.dip2px(context, 10);
        lp.rightMargin = DisplayUtils.dip2px(context, 10);
        lp.bottomMargin = DisplayUtils.dip2px(context, 8);
        bottomMargin = lp.bottomMargin;
        contentLayout.setLayoutParams(lp);
        addContent(view);
    }

    public void setData(final IndexConfigPo config) {
        // Both resets happen before the null check, so a null config leaves an empty body on the
        // default background.
        contentLayout.removeAllViews();
        container.setBackground(defaultBackground);
        if (config != null) {
        	
            // The background image is used only for type 54, with showBgImg set and a non-empty
            // URL. It is bounded to screen width by 200dp. On failure the default background
            // stays.
            if (config.showBgImg && !TextUtils.isEmpty(config.bgImgUrl) && config.type == 54) {
            	int maxWidth = DisplayUtils.getScreenWidth(getContext());
            	int maxHeight = DisplayUtils.dip2px(getContext(), 200);
                ImageLoader.getInstance().loadBitmap(config.bgImgUrl, maxWidth,
                		maxHeight, new ImageLoader.ImageLoadCallback<Bitmap>() {
	
	                    @Override
	                    public void onSuccess(Bitmap bitmap) {
	                        // A null or recycled bitmap is ignored, and the default background set
	                        // earlier stays.
	                        if (bitmap != null && !bitmap.isRecycled()) {
	                            container.setBackground(new BitmapDrawable(getResources(), bitmap));
	                        }
	                    }
	
	                    @Override
	                    public void onFailure() {
	
	                    }
	                });
            }
            GroupFeaturePo feature = config.groupFeature;
            if (feature != null) {
                // The title field selects one of three displays. Empty hides both views. A value
                // starting with http loads as an image of 150×25 dp. Anything else is shown as
                // text.
                if (TextUtils.isEmpty(feature.titleNew)) {
                    titleView.setVisibility(View.GONE);
                    titleImage.setVisibility(View.GONE);
                } else if (feature.titleNew.startsWith("http")) {
                    titleView.setVisibility(View.GONE);
                    titleImage.setVisibility(View.VISIBLE);
                    int w = DisplayUtils.dip2px(getContext(), 150);
                    int h = DisplayUtils.dip2px(getContext(), 25);
                    titleImage.setScaleType(ScalingUtils.ScaleType.FIT_START);
                    titleImage.setImageUrl(feature.titleNew, w, h);
                } else {
                	// Text titles are capped at the screen width minus 220 dp. On a 1080 px screen
                	// where 220 dp is 660 px, the cap is 420 px.
                	int maxWidth = DisplayUtils.getScreenWidth(getContext()) - DisplayUtils.dip2px(getContext(), 220);
                    titleView.setVisibility(View.VISIBLE);
                    titleImage.setVisibility(View.GONE);
                    titleView.setMaxWidth(maxWidth);
                    titleView.setText(feature.titleNew);
                }

                if (TextUtils.isEmpty(feature.subTitle)) {
                    subtitleView.setVisibility(View.GONE);
                } else {
                    subtitleView.setVisibility(View.VISIBLE);
                    subtitleView.setText(feature.subTitle);
                    // A tap navigates to moreResource, then posts a CMSUpEvent, then may post a
                    // refresh event for related floors.
                    subtitleView.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            HomePageGotoManager.getInstance().getNavigator().forward(feature.moreResource);
                            EventBus.getDefault().post(new CMSUpEvent(config, feature.moreResource));
                            
                            // 关联刷新
        					if (config.subConfigList != null && config.subConfigList.size() > 0) {
        						// Joins the non-empty sub-config keys with semicolons and removes
        						// the trailing one, so keys a, empty, b give "a;b". If no key is
        						// non-empty, no refresh event is posted.
        						StringBuilder sb = new StringBuilder();
        						for (IndexConfigPo item : config.subConfigList) {
        							if (!TextUtils.isEmpty(item.key)) {
        								sb.append(item.key);
        								sb.append(";");
        							}
        						}
        						if (sb.length() > 0) {
        							sb.deleteCharAt(sb.length() - 1);
        						    EventBus.getDefault().post(new RefreshHomeAdapterEvent(false, sb.toString()));
        						}
        					}
                        }
                    });
                }
                
                // The feature's margin becomes the card's top margin, and the height sums below
                // include it. Without a feature, the top margin keeps its previous value.
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) container.getLayoutParams();
                lp.topMargin = feature.margin;
                container.setLayoutParams(lp);
            }
            
            // 添加colum
            if (config.subConfigList != null && config.subConfigList.size() > 0) {
                // Only types 54 and 53 add sub-items. For any other type with sub-configs, the
                // body stays empty but is still made visible.
                if (config.type == 54) {
                    HomePageCommonContentFloorItemViewOne item = new HomePageCommonContentFloorItemViewOne(getContext());
                    item.setData(config.subConfigList.get(0));
                    contentLayout.addView(item);
                    FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) container.getLayoutParams();
                    // Type 54 shows only the first sub-config. Card height is 205 dp plus both
                    // margins. For example, at 3 px per dp with a 30 px top margin, that is 615 +
                    // 30 + 24 = 669 px.
                    lp.height = DisplayUtils.dip2px(getContext(), 205) + lp.topMargin + bottomMargin;
                    container.setLayoutParams(lp);
                } else if (config.type == 53) {
                	// One sub-config gives one item. Two or more give exactly two items, for
                	// indices 0 and 1, and any later entries are not shown. The card height is
                	// then 260 dp plus both margins.
                	if (config.subConfigList.size() == 1) {
                		HomePageCommonContentFloorItemViewTwo item = new HomePageCommonContentFloorItemViewTwo(getContext());
                		item.setCurrentPosition(0);
                		item.setData(config.subConfigList.get(0));
                		contentLayout.addView(item);
                	} else {
                		for (int i = 0; i < 2; i++) {
                    		HomePageCommonContentFloorItemViewTwo item = new HomePageCommonContentFloorItemViewTwo(getContext());
                    		item.setCurrentPosition(i);
                    		item.setData(config.subConfigList.get(i));
                    		contentLayout.addView(item);
                    	}
                	}
                    FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) container.getLayoutParams();
                    lp.height = DisplayUtils.dip2px(getContext(), 260) + lp.topMargin + bottomMargin;
                    container.setLayoutParams(lp);
                }
                contentLayout.setVisibility(View.VISIBLE);
            } else {
                contentLayout.setVisibility(View.GONE);
            }
        }
    }
}
