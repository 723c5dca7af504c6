/*
 * Builds one popup-menu row in code: a 22 dp icon with a single-line label to its right, both
 * centred vertically. setData binds a PopBottonInfo and the PopupWindow that holds the row. A tap
 * then reports the click with the item's url and label, navigates to that url and dismisses the
 * window.
 */
package com.wm.priberix.pages.popshop.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priberix.framework.databury.BuryPointApi;
import com.priberix.framework.utils.AndroidUtil;
import com.priberix.image.main.GAImageView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.addrbusiness.PopBottonInfo;
import com.wm.priberix.pages.main.Main;
import com.wm.priberix.pages.popshop.PopShopDataManager;

public class PopupWindowItemView extends RelativeLayout {

    private GAImageView icon;

    private TextView label;

    private int iconWidth;

    private int iconHeight;

    private PopupWindow popupWindow;

    private PopBottonInfo info;

    public PopupWindowItemView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        iconWidth = AndroidUtil.dp2px(getContext(), 22);
        iconHeight = AndroidUtil.dp2px(getContext(), 22);
        icon = new GAImageView(getContext());
        // The fixed id 1000 is the anchor that the label's RIGHT_OF rule points at, so the two
        // values must change together.
        icon.setId(1000);
        LayoutParams lp = new LayoutParams(iconWidth, iconHeight);
        lp.leftMargin = AndroidUtil.dp2px(getContext(), 15);
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
        addView(icon, lp);

        label = new TextView(getContext());
        label.setTextColor(getResources().getColor(R.color.color_title_important));
        label.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        label.setSingleLine(true);
        LayoutParams lp1 = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp1.leftMargin = AndroidUtil.dp2px(getContext(), 8);
        lp1.addRule(RelativeLayout.CENTER_VERTICAL);
        lp1.addRule(RelativeLayout.RIGHT_OF, 1000);
        addView(label, lp1);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Taps before setData, or after setData with a null info, do nothing because info
                // stays null.
                if (info != null) {
                    BuryPointApi.onElementClick(info.url, info.label, info.label, PopShopDataManager.getInstance().getElementMap());
                    Main.getInstance().getGANavigator().forward(info.url);
                    // A null window still allows navigation; only the dismiss is skipped.
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * 设置数据
     */
    public void setData(PopBottonInfo info, PopupWindow popupWindow) {
        // A null info leaves the previous data and window in place instead of clearing the row.
        // The icon is requested at the same pixel size used for its layout params.
        if (info != null) {
            this.info = info;
            this.popupWindow = popupWindow;
            icon.setNormalImageUrl(this.info.icon, iconWidth, iconHeight);
            label.setText(this.info.label);
        }
    }
}
