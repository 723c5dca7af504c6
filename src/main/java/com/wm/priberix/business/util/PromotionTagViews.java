/*
 * Fills a horizontal container with promotion tag TextViews, stopping before the tags would
 * overflow a given width. Both fill methods clear the container, skip empty labels, and add each
 * tag's measured text width plus a fixed allowance to a running total. They return at the first
 * tag whose total reaches containerWidth, so later tags are not shown even when they are shorter.
 * Tags come from createTagView, which fillPromotionTags reaches through createTag with the common
 * background.
 */
package com.wm.priberix.business.util;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.StringUtil;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.homepage.PromotionListPo;

import java.util.List;

public class PromotionTagViews {
    public static void fillTags(Context context, LinearLayout containerLayout, int containerWidth, List<String> promotionIcons, int iconRes) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.leftMargin = ScreenDimens.getInstance().dp2;
        params.rightMargin = ScreenDimens.getInstance().dp2;
        containerLayout.removeAllViews();
        // A null or empty list leaves the container empty, since it was cleared above.
        if (promotionIcons != null && promotionIcons.size() > 0) {
            int iconsWidth = 0;
            for (int i = 0; i < promotionIcons.size(); i++) {
                String s = promotionIcons.get(i);
                if (StringUtil.isEmpty(s)) {
                    continue;
                }
                // The view is built before the width check and discarded when the tag does not
                // fit.
                TextView tv = createTagView(context, s, iconRes);
                int strWidth = AndroidUtil.getCharacterWidth(context, s, 9);
                // The allowance per tag is dp20. Example: if each tag costs 120 px and
                // containerWidth is 300, the totals 120 and 240 are added, and the third tag
                // brings the total to 360, so the method returns before adding it.
                iconsWidth += strWidth + ScreenDimens.getInstance().dp20;
                if (iconsWidth >= containerWidth) {
                    return;
                } else
                    containerLayout.addView(tv, params);
            }
        }
    }

    public static void fillPromotionTags(Context context, LinearLayout containerLayout, int containerWidth, List<PromotionListPo> promotionIcons) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.leftMargin = ScreenDimens.getInstance().dp2;
        params.rightMargin = ScreenDimens.getInstance().dp2;
        containerLayout.removeAllViews();
        if (promotionIcons != null && promotionIcons.size() > 0) {
            int iconsWidth = 0;
            for (int i = 0; i < promotionIcons.size(); i++) {
                PromotionListPo p = promotionIcons.get(i);
                if (StringUtil.isEmpty(p.subTypeName)) {
                    continue;
                }

                TextView tv = createTag(context, p.subTypeName);

                int strWidth = AndroidUtil.getCharacterWidth(context, p.subTypeName, 9);
                // The allowance per tag here is dp10 plus three dp2, instead of dp20.
                iconsWidth += strWidth + ScreenDimens.getInstance().dp10 + ScreenDimens.getInstance().dp2 + ScreenDimens.getInstance().dp2 + ScreenDimens.getInstance().dp2;

                if (iconsWidth >= containerWidth) {
                    return;
                } else
                    containerLayout.addView(tv, params);
            }
        }
    }

    private static TextView createTag(Context context, String desc) {
        return createTagView(context, desc, R.drawable.promotion_laber_common_bg);
    }

    /**
     * Builds a single-line, centred white label with dp5 horizontal padding on the given
     * background drawable.
     */
    private static TextView createTagView(Context context, String desc, int iconRes) {
        TextView tv = new TextView(context);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        tv.setGravity(Gravity.CENTER);
        tv.setSingleLine(true);
        tv.setPadding(ScreenDimens.getInstance().dp5, 0, ScreenDimens.getInstance().dp5, 0);
        tv.setTextColor(context.getResources().getColor(R.color.white));
        tv.setBackgroundResource(iconRes);
        tv.setText(desc);
        return tv;
    }
}
