package com.wm.priberix.pages.mine.vip.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.priberix.framework.utils.AndroidUtil;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.VipLevelRuleBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 * The member page's level progress: a second progress event while the fill still animates leaves
 * the fill at the member's progress.
 */
@RunWith(RobolectricTestRunner.class)
public class VipHeadLevelProgressViewTest {

    private static VipLevelRuleBean level(String name, int start, int end) {
        VipLevelRuleBean rule = new VipLevelRuleBean();
        rule.levelName = name;
        rule.startPoint = start;
        rule.endPoint = end;
        rule.displayPoint = String.valueOf(start);
        return rule;
    }

    @Test
    public void secondProgressEventDuringTheAnimationKeepsTheFillAtTheProgress() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VipHeadLevelProgressView view = new VipHeadLevelProgressView(activity);
        ArrayList<VipLevelRuleBean> rules = new ArrayList<>();
        rules.add(level("V0", 0, 1000));
        rules.add(level("V1", 1000, 3000));
        rules.add(level("V2", 3000, 6000));
        // Half way through V1 (1000..3000).
        view.bindData(1, 2000, rules);

        // The second event comes while the first one's animation runs.
        view.onEventMainThread(new VipHeadLevelProgressView.ProgressEvent());
        view.onEventMainThread(new VipHeadLevelProgressView.ProgressEvent());
        ShadowLooper.idleMainLooper(3000, TimeUnit.MILLISECONDS);

        // Labels and segments follow a spacer: V1's segment is the fifth child; its bar holds the fill.
        ViewGroup labels = view.findViewById(R.id.ll_content_label);
        View fill = ((ViewGroup) ((ViewGroup) labels.getChildAt(4)).getChildAt(0)).getChildAt(0);
        int levelSpacing = (AndroidUtil.dp2px(activity, 335) - AndroidUtil.dp2px(activity, 20) * 2
                - AndroidUtil.dp2px(activity, 40) * 3) / 2;
        assertEquals((int) (levelSpacing * 0.5f), fill.getLayoutParams().width);
    }
}
