/*
 * Builds a row of icon buttons from AppSimpleBtn data. Each view from createItemView shows either
 * a bundled or a remote icon, shows a red dot only for a normally logged-in user whose button asks
 * for one, and forwards icon clicks to the button's action. Created icons are collected in
 * imageViews, so setWhiteImageUrl and setBlackImageUrl can later switch every icon between its
 * white and black variant, pairing icons with items by index. onBeforeGenerate empties that
 * collection.
 */
package com.wm.priberix.pages.mine.user.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.priberix.framework.utils.DMLog;
import com.priberix.garouter.navigator.GANavigator;
import com.priberix.image.main.GAImageView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.my.AppSimpleBtn;
import com.wm.priberix.business.user.UserManager;

import java.util.ArrayList;
import java.util.List;

public class MineTopBtnGenerator extends BaseViewGeneratorByData<AppSimpleBtn> {
    private Context context;
    private LayoutInflater inflater;

    /**
     * Icons in creation order; index i is paired with items.get(i) when colours are switched, so
     * items must hold at least as many entries as this list, in the same order.
     */
    private List<GAImageView> imageViews;

    public MineTopBtnGenerator(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflater = LayoutInflater.from(context);
        imageViews = new ArrayList<>();
    }

    @Override
    protected View createItemView(final AppSimpleBtn btn, int index) {
        DMLog.e("generateItemViewByData called..");
        // attachToRoot is false, so the inflated view comes back unattached and is added by
        // whoever receives the return value.
        View view = inflater.inflate(R.layout.mine_top_btn, this, false);
        GAImageView imageView = (GAImageView) view.findViewById(R.id.niv_icon);
        ImageView ivRedDot = (ImageView) view.findViewById(R.id.iv_red_dot);
        // The red dot is visible only when the user is logged in normally and btn.redDot is true;
        // every other case hides it.
        if (UserManager.getInstance().isLoggedInNormally()) {
            if (btn.redDot) {
                ivRedDot.setVisibility(View.VISIBLE);
            } else {
                ivRedDot.setVisibility(View.GONE);
            }
        } else {
            ivRedDot.setVisibility(View.GONE);
        }
        // useDefault picks the bundled resource id; otherwise the remote image URL is loaded.
        if (btn.useDefault) {
            imageView.setLocalImageUrl(btn.resId);
        } else {
            imageView.setNormalImageUrl(btn.image);
        }
        imageView.setVisibility(VISIBLE);
        imageViews.add(imageView);

        // The listener is set on the icon only, not on the whole inflated view, and passes
        // btn.action to the navigator.
        imageView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                DMLog.e("onClick called..");
                GANavigator.getInstance().forward(btn.action);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        return view;
    }

    @Override
    public void onBeforeGenerate() {
        if (imageViews != null) {
            imageViews.clear();
        }
    }

    public void setWhiteImageUrl() {
        setImageUrl(true);
    }

    public void setBlackImageUrl() {
        setImageUrl(false);
    }

    /**
     * isWhite true selects resId or image, and false selects blackResId or imageBlack, chosen by
     * the same useDefault rule as createItemView; null items or null icons are skipped.
     */
    private void setImageUrl(boolean isWhite) {
        if (items == null || items.size() < 0) {
            return;
        }
        for (int i = 0; i < imageViews.size(); i++) {
            GAImageView gaImageView = imageViews.get(i);
            AppSimpleBtn data = items.get(i);
            if (data != null) {
                if (data.useDefault) {
                    if (gaImageView != null) {
                        gaImageView.setLocalImageUrl(isWhite ? data.resId : data.blackResId);
                    }
                } else {
                    if (gaImageView != null) {
                        gaImageView.setNormalImageUrl(isWhite ? data.image : data.imageBlack);
                    }
                }
            }
        }
    }

}
