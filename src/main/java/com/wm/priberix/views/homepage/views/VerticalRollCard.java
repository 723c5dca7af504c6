/*
 * Lays out a horizontal row of square image tiles, one per item in the list passed to setData, and
 * makes each tile open its item's url on click. Tiles are created only when the item count differs
 * from the number already held in imageViews. Later calls with the same count rebind images, tags,
 * visibility and click handlers onto the existing views. Each click records a tracking event with
 * the config's spId and the item's sku, then forwards with the given BusinessInfo.
 */
package com.wm.priberix.views.homepage.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.priberix.framework.utils.AndroidUtil;
import com.priberix.image.main.TagsImageView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.business.dto.addrbusiness.BusinessInfo;
import com.wm.priberix.business.dto.homepage.IndexConfigPo;
import com.wm.priberix.business.dto.homepage.VerticalKillWareInfo;
import com.wm.priberix.business.util.ScreenDimens;
import com.wm.priberix.views.homepage.HomePageGotoManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class VerticalRollCard extends LinearLayout {
    private int itemSize;

    private int imageSize;

    private List<TagsImageView> imageViews;

    public VerticalRollCard(Context context) {
        this(context, null);
    }

    public VerticalRollCard(Context context, AttributeSet attrs) {
        super(context, attrs);

        setOrientation(HORIZONTAL);
        itemSize = ScreenDimens.getInstance().getWidthDivided(30, 4f);
        // Sizing example: if getWidthDivided(30, 4f) returns W, each tile is W minus dp2px(10)
        // square and gets a dp2px(5) margin on every side. A tile plus its top and bottom margins
        // therefore fills about W, the value getVerticalRollCardHeight reports.
        imageSize = ScreenDimens.getInstance().getWidthDivided(30, 4f) - AndroidUtil.dp2px(getContext(), 10);

        imageViews = new ArrayList<>();
    }

    public static int getVerticalRollCardHeight() {
        return ScreenDimens.getInstance().getWidthDivided(30, 4f);
    }

    public void setData(final IndexConfigPo config,final BusinessInfo businessInfo, final List<VerticalKillWareInfo> killWareInfos) {
        // A null or empty list returns early and leaves any tiles bound by an earlier call in
        // place.
        if (killWareInfos == null || killWareInfos.size() <= 0) {
            return;
        }

        // Rebuild the image views only when the item count changes
        if(imageViews.size() != killWareInfos.size()){
            imageViews.clear();
            removeAllViews();

            for (int i = 0; i < killWareInfos.size(); i++) {
                LayoutParams imageLayoutParams = new LayoutParams(imageSize, imageSize);
                int margin = AndroidUtil.dp2px(getContext(), 5);
                imageLayoutParams.setMargins(margin, margin, margin, margin);
                TagsImageView tagsImageView = new TagsImageView(getContext());
                imageViews.add(tagsImageView);
                addView(tagsImageView, imageLayoutParams);
            }
        }

        for(int i = 0; i < imageViews.size(); i++){
            final TagsImageView tagsImageView = imageViews.get(i);
            final int index = i;
            // A new listener is set on every call because it captures this call's list, config and
            // businessInfo; index ties the tile to the item at the same position.
            tagsImageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // A null entry or an empty url makes the click do nothing beyond the
                    // instrumentation enter and exit calls around this body.
                    if (killWareInfos.get(index) != null && !TextUtils.isEmpty(killWareInfos.get(index).url)) {
                        HashMap<String, String> extras = new HashMap<>();
                        extras.put("activity_id", "" + config.spId);
                        extras.put("type", "2");
                        extras.put("sku_id", "" + killWareInfos.get(index).sku);
                        HomePageGotoManager.getInstance().trackClickWithExtras(config, killWareInfos.get(index).url, "home_seckill", "\u5230\u5bb6\u9996\u9875_\u65b0\u79d2\u6740\u697c\u5c42", extras);
                        HomePageGotoManager.getInstance().forwardWithBusiness(
                                killWareInfos.get(index).url, businessInfo);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });

            // A null entry hides the tile so a reused view shows nothing from before.
            tagsImageView.setVisibility(killWareInfos.get(i) != null ? View.VISIBLE : View.INVISIBLE);
            if (killWareInfos.get(i) != null) {
                // Exceptions from loading the image or setting the tags are printed and swallowed
                // inside the loop, so the remaining tiles still get bound.
                try {
                    tagsImageView.setImageUrl(killWareInfos.get(i).imgUrl, imageSize, imageSize);
                    tagsImageView.setImageTags(killWareInfos.get(i).cornerSign);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
