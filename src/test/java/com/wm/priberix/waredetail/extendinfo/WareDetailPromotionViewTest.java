/*
 * Tests WareDetailPromotionView alone on a bare Robolectric activity, with no app or server. The
 * test builds a WareDetailBean by hand with three promotions, tagged 满减, 折扣 and 满赠, and a suit
 * group tagged 套装 whose suit list is empty, then binds it. It then walks the extraLayout subtree,
 * collects every TextView's text, and requires that 套装 is not among them.
 */
package com.wm.priberix.waredetail.extendinfo;

import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wm.priberix.R;
import com.wm.priberix.business.dto.DisplayInfoVO;
import com.wm.priberix.waredetailapi.baseinfo.PromotionInfoVO;
import com.wm.priberix.waredetailapi.baseinfo.PromotionWareVO;
import com.wm.priberix.waredetailapi.baseinfo.WareDetailBean;
import com.wm.priberix.waredetailapi.extendinfo.DisplaySuitGroupVO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** A ware with three promotions and a suit group that holds no suits, in the detail's full mode. */
@RunWith(RobolectricTestRunner.class)
public class WareDetailPromotionViewTest {

    @Test
    public void collapsedStripShowsNoSuitTagWithoutSuits() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WareDetailPromotionView view = new WareDetailPromotionView(activity);
        WareDetailBean ware = new WareDetailBean();
        ware.promotionWareVO = new PromotionWareVO();
        // Each promotion's tag is carried in displayInfo.proTag, so each promotion gets its own
        // DisplayInfoVO.
        ware.promotionWareVO.promotionInfoList = new ArrayList<>();
        for (String tag : new String[]{"满减", "折扣", "满赠"}) {
            PromotionInfoVO promotion = new PromotionInfoVO();
            promotion.displayInfo = new DisplayInfoVO();
            promotion.displayInfo.proTag = tag;
            ware.promotionWareVO.promotionInfoList.add(promotion);
        }
        ware.displaySuitGroupVO = new DisplaySuitGroupVO();
        ware.displaySuitGroupVO.suitGroupDisplayInfo = new DisplayInfoVO();
        ware.displaySuitGroupVO.suitGroupDisplayInfo.proTag = "套装";
        // The list is empty rather than null, so the case under test is a group that exists but
        // holds no suits.
        ware.displaySuitGroupVO.suitPros = new ArrayList<>();

        // Only the bean carries test data; the other arguments are fixed values for this one call.
        view.bind(ware, null, "100001", "1", "1", false);

        List<String> texts = new ArrayList<>();
        // Only the extraLayout subtree is searched, so a 套装 text elsewhere in the view would not
        // fail this test.
        collectTexts(view.findViewById(R.id.extraLayout), texts);
        assertFalse(texts.toString(), texts.contains("套装"));
    }

    /**
     * Walks depth-first in child order and adds each TextView's text as plain text, so styled text
     * compares like a string. A view that is neither a TextView nor a ViewGroup adds nothing.
     */
    private static void collectTexts(View view, List<String> texts) {
        if (view instanceof TextView) {
            texts.add(String.valueOf(((TextView) view).getText()));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }
}
