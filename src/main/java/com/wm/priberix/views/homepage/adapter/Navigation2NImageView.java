/*
 * Displays one half-screen-wide image in a two-column list and opens its resource when tapped. Two
 * setData overloads bind either a configured home item or a recipe ware item and record a scene
 * type. The click handler uses that scene type to pick which bound object supplies the navigation
 * target and the tracking call.
 */
package com.wm.priberix.views.homepage.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.priberix.framework.databury.BuryPointApi;
import com.priberix.framework.utils.AndroidUtil;
import com.priberix.image.main.GAImageView;
import com.wm.priberix.business.dto.homepage.IndexConfigPo;
import com.wm.priberix.pages.main.Main;
import com.wm.priberix.waredetailapi.recipe.WareDetailRecipeItemBean;

import java.util.HashMap;

public class Navigation2NImageView extends LinearLayout {
    private GAImageView imageView;
    private int imageWidth;
    private int imageHeight;
    private IndexConfigPo indexConfig;
    /**
     * Chooses which setData payload the click uses; 28 selects the ware item and any other value
     * selects the configured item.
     */
    private int sceneType = 0;
    private WareDetailRecipeItemBean wareDetail;

    public Navigation2NImageView(Context context) {
        this(context, null);
    }

    public Navigation2NImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Navigation2NImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        imageView = new GAImageView(getContext());
        // Half of the screen width after removing 30 dp of margins. For example, a 1080 px screen
        // at density 3 gives (1080 - 90) / 2 = 495 px.
        imageWidth = (AndroidUtil.getScreenWidth(getContext()) - AndroidUtil.dp2px(getContext(), 30)) / 2;
        imageView.setLayoutParams(new android.widget.LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // scene type 28 shows a recipe item instead of an index config
                if (sceneType == 28) {
                    // Both branches log the same element click, with a source value of 1, before
                    // navigating; nothing happens if the matching object or its resource is
                    // missing.
                    if (wareDetail != null && wareDetail.resource != null) {
                        HashMap<String, String> buryPointMap = new HashMap<>();
                        buryPointMap.put("source", "1");
                        BuryPointApi.onElementClick(wareDetail.resource, "home_guess_rec_addcart", "瀑布流_卡片点击", buryPointMap);
                        Main.getInstance().getGANavigator().forward(wareDetail.resource);
                    }
                } else {
                    if (indexConfig != null && indexConfig.resource != null) {
                        HashMap<String, String> buryPointMap = new HashMap<>();
                        buryPointMap.put("source", "1");
                        BuryPointApi.onElementClick(indexConfig.resource, "home_guess_rec_addcart", "瀑布流_卡片点击", buryPointMap);
                        Main.getInstance().getGANavigator().forward(indexConfig.resource);
                    }
                }
            }
        });
        addView(imageView);
    }

    /**
     * A null item leaves the previously bound item in place while the scene type is still
     * replaced. An empty image URL makes the image INVISIBLE, so it keeps its space in the layout.
     */
    public void setData(IndexConfigPo indexConfigPo, int index, int sceneType) {
        this.sceneType = sceneType;
        if (indexConfigPo != null) {
            indexConfig = indexConfigPo;
            if (!TextUtils.isEmpty(indexConfigPo.spImgUrl)) {
                imageView.setVisibility(View.VISIBLE);
                imageView.setCornerImageUrl(indexConfigPo.spImgUrl, imageWidth, imageHeight, AndroidUtil.dp2px(getContext(), 8));
            } else {
                imageView.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Unlike the other overload, this loads the URL without a size or rounded corners.
     */
    public void setData(WareDetailRecipeItemBean wareDetail, int index, int sceneType) {
        if (wareDetail != null) {
            this.wareDetail = wareDetail;
            if (!TextUtils.isEmpty(wareDetail.imgUrl)) {
                imageView.setVisibility(View.VISIBLE);
                imageView.setNormalImageUrl(wareDetail.imgUrl);
            } else {
                imageView.setVisibility(View.INVISIBLE);
            }
        }
        this.sceneType = sceneType;
    }
}
