/*
 * Builds a row of up to three pill-shaped filter tabs from navigation labels, highlights the one
 * whose id matches the selected id, and reports taps to a registered listener. setData stores the
 * labels, the selected id and the floating flag, then buildTabs rebuilds every child. A type
 * argument decides whether each tab uses a label's labelId and name or its tabId and tabName. The
 * floating flag moves the vertical margin from top to bottom and changes the background used for
 * unselected tabs.
 */
package com.wm.priberix.views.homepage.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priberix.framework.databury.BuryPointApi;
import com.priberix.framework.utils.AndroidUtil;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.homepage.NavigationLabel;
import com.wm.priberix.views.homepage.IndexConfigCache;

import java.util.HashMap;
import java.util.List;

public class NavigationListHeaderView extends LinearLayout {

    private List<NavigationLabel> labels;
    private HeaderItemListener listener;
    private long selectedId;
    private boolean floating;

    public NavigationListHeaderView(Context context) {
        this(context, null);
    }

    public NavigationListHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NavigationListHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
    }

    public void clearTabs() {
        removeAllViews();
    }

    /**
     * A null or empty list returns early and keeps any tabs already shown, including the earlier
     * selection and floating state.
     */
    public void setData(List<NavigationLabel> labels, final int type, long selectedId, boolean floating) {
        if (labels == null || labels.size() <= 0) {
            return;
        }
        this.selectedId = selectedId;
        this.labels = labels;
        this.floating = floating;
        buildTabs(type);
    }

    private void buildTabs(final int type) {
        removeAllViews();
        // Labels after the third are ignored.
        int maxCount = labels.size() > 3 ? 3 : labels.size();
        // Splits the screen evenly after 6 dp gaps between tabs and a 20 dp reserve. For example,
        // three tabs on a 360 dp screen get (360 - 12 - 20) / 3 = 109 dp each, with integer
        // truncation in pixels. The 10 dp left margin on the first tab leaves roughly 10 dp on the
        // right.
        int width = (AndroidUtil.getScreenWidth(getContext())
                - (maxCount - 1) * AndroidUtil.dp2px(getContext(), 6)
                - AndroidUtil.dp2px(getContext(), 20)
        ) / maxCount;
        for (int i = 0; i < maxCount; i++) {
            TextView textView = new TextView(getContext());
            textView.setLayoutParams(new LayoutParams(width, AndroidUtil.dp2px(getContext(), 25)));
            // The single-argument setTextSize is interpreted in sp.
            textView.setTextSize(12);
            final long itemId;
            if(type == 1) {
                itemId = labels.get(i).labelId;
                textView.setText(labels.get(i).name);
            } else {
                itemId = labels.get(i).tabId;
                textView.setText(labels.get(i).tabName);
            }
            // The long id is cast to int for the view id, which truncates values outside the int
            // range.
            textView.setId((int)itemId);
            textView.setGravity(Gravity.CENTER);
            LayoutParams params = (LayoutParams) textView.getLayoutParams();

            if(i == 0) {
                // Floating tabs keep the 10 dp vertical gap below themselves; inline tabs keep it
                // above.
                if(floating) {
                    params.setMargins(AndroidUtil.dp2px(getContext(), 10), 0, 0, AndroidUtil.dp2px(getContext(), 10));
                } else {
                    params.setMargins(AndroidUtil.dp2px(getContext(), 10), AndroidUtil.dp2px(getContext(), 10), 0, 0);
                }
            } else {
                if(floating) {
                    params.setMargins(AndroidUtil.dp2px(getContext(), 6), 0, 0, AndroidUtil.dp2px(getContext(), 10));
                } else {
                    params.setMargins(AndroidUtil.dp2px(getContext(), 6), AndroidUtil.dp2px(getContext(), 10), 0, 0);
                }
            }
            textView.setLayoutParams(params);

            // The selected id is compared with the same field chosen by type above, so it must
            // come from the same id space.
            if(itemId == selectedId) {
                textView.setTextColor(getResources().getColor(R.color.color_ff680a));
                textView.setBackground(getResources().getDrawable(R.drawable.shape_navigation_header_red));
            } else {
                textView.setTextColor(getResources().getColor(R.color.color_222222));
                if(floating) {
                    textView.setBackground(getResources().getDrawable(R.drawable.shape_navigation_header_float));
                } else {
                    textView.setBackground(getResources().getDrawable(R.drawable.shape_navigation_header_com));
                }
            }

            textView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is invoked before tracking, with the tab's id and the type it
                    // was built with. The tracking event records the current cache remark and the
                    // tapped tab's text.
                    listener.onItemClick(itemId, type);
                    HashMap<String, String> buryPointMap = new HashMap<>();
                    buryPointMap.put("tab1", IndexConfigCache.getInstance().getCurrentRemark());
                    buryPointMap.put("tab2", ((TextView)v).getText().toString());
                    BuryPointApi.onElementClick("", "home_guess_tab", "瀑布流_tab", buryPointMap);
                }
            });

            textView.setMaxLines(1);
            textView.setEllipsize(TextUtils.TruncateAt.END);

            addView(textView);
        }
    }

    /**
     * Must be set before a tab is tapped, because the click handler calls it directly.
     */
    public void setOnHeaderItemListener(HeaderItemListener listener) {
        this.listener = listener;
    }

    public interface HeaderItemListener{
        void onItemClick(long labelId, int type);
    }
}
