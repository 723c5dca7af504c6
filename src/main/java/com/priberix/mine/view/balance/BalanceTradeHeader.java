/*
 * Header view for a balance screen: it shows the balance total and a strip of two tabs for balance
 * deposits and balance spending. init inflates the layout, binds the views, converts the fixed
 * sizes to pixels and then builds the tab strip. Clicking another tab updates tabIndex, rebuilds
 * the strip and then notifies the listener. The host calls addStatusHeight to grow the header by
 * the status bar height and reads getHeaderHeight and getLinearHeight for its own layout.
 */
package com.priberix.mine.view.balance;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priberix.framework.utils.AndroidUtil;
import com.priberix.mine.R;
import com.priberix.mine.R2;
import com.wm.priberix.business.dto.TradeBean;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

/**
 * 余额Header
 */

public class BalanceTradeHeader extends FrameLayout {

    @BindView(R2.id.rl_root)
    RelativeLayout rlRoot;
    @BindView(R2.id.tv_point)
    TextView tvPoint;//余额
    @BindView(R2.id.tv_point_desc)
    TextView tvDesc;//余额提示
    @BindView(R2.id.ll_bottom)
    LinearLayout llBottom;
    /**
     * Header height in px: 228dp, plus each height passed to addStatusHeight.
     */
    private int headHeight;
    /**
     * 40dp in px; getLinearHeight adds the status bar height to it.
     */
    private int linearHeight;
    private OnTabSelectListener onTabSelectListener;
    private LayoutInflater inflater;
    private int statusbarHeight;
    private int cellTabHeight;
    private int cellTabHeightSel;
    private int cellTabWidth;

    public BalanceTradeHeader(Context context) {
        super(context);
        init(context);
    }

    public BalanceTradeHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BalanceTradeHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);

    }

    /**
     * Order matters: the views must be inflated before binding, and llBottom plus the cell sizes
     * must be set before updateTabView builds the tabs. TAB_COUNT, TAB_TITLES and tabIndex are
     * instance fields, so they are already initialised when init runs from a constructor after
     * super.
     */
    private void init(Context context) {

        inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.mine_layout_balance_trade_header, this);
        ButterKnife.bind(this, this);


        headHeight = AndroidUtil.dp2px(context, 228);
        linearHeight = AndroidUtil.dp2px(context, 40);

        // Half of the screen width minus 30dp; if dp2px(30) gives 90px, a 1080px screen gives
        // (1080 - 90) / 2 = 495px per tab.
        cellTabWidth = (AndroidUtil.getScreenWidth(getContext()) - AndroidUtil.dp2px(getContext(), 30)) / 2;
        cellTabHeight = AndroidUtil.dp2px(getContext(), 45);
        // The selected tab is 5dp taller than the others.
        cellTabHeightSel = AndroidUtil.dp2px(getContext(), 50);
        
        updateTabView();
    }

    /**
     * Must equal the length of TAB_TITLES, which is indexed by the loop below.
     */
    public final int TAB_COUNT = 2;
    public final String[] TAB_TITLES = new String[]{"余额存入", "余额支出"};

    /**
     * Starts at 0, so the first tab is selected when the view is created.
     */
    private int tabIndex = 0;

    /**
     * Drops and recreates every tab view on each call. The selected tab gets the taller height,
     * 15dp orange text, 13dp bottom padding and the select shape. The others get 13dp grey text,
     * 15dp bottom padding and a shape picked by position.
     */
    private void updateTabView() {

        llBottom.removeAllViews();
        for (int i = 0; i < TAB_COUNT; i++) {
            TextView tvTithe = new TextView(getContext());
            // Text sits at the bottom, so the titles of the short and tall tabs line up near the
            // lower edge.
            tvTithe.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
            tvTithe.setSingleLine();

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(cellTabWidth, cellTabHeight);
            if (i == tabIndex) {
                tvTithe.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                tvTithe.setBackgroundResource(R.drawable.mine_shape_vip_welfare_title_select);
                tvTithe.setTextColor(Color.parseColor("#FF680A"));
                tvTithe.setPadding(0, 0, 0, AndroidUtil.dp2px(getContext(), 13));

                layoutParams.height = cellTabHeightSel;
            } else {
                tvTithe.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
                if (i == 0) {
                    tvTithe.setBackgroundResource(R.drawable.mine_shape_vip_welfare_title_left);
                } else if (i == 1) {
                    tvTithe.setBackgroundResource(R.drawable.mine_shape_vip_welfare_title_right);
                } else {
                    tvTithe.setBackgroundResource(R.drawable.mine_shape_vip_welfare_title);
                }
                tvTithe.setTextColor(Color.parseColor("#666666"));
                tvTithe.setPadding(0, 0, 0, AndroidUtil.dp2px(getContext(), 15));

                layoutParams.height = cellTabHeight;
            }

            tvTithe.setLayoutParams(layoutParams);
            tvTithe.setText(TAB_TITLES[i]);
            // The tab's index is stored as its tag so the shared click handler knows which tab was
            // tapped.
            tvTithe.setTag(i);
            tvTithe.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    int clickedTabIndex = (int) view.getTag();
                    // Tapping the tab that is already selected neither rebuilds the strip nor
                    // calls the listener.
                    if (tabIndex != clickedTabIndex) {
                        tabIndex = (int) view.getTag();
                        // The strip is rebuilt before the listener runs, so the listener sees the
                        // new selection already drawn.
                        updateTabView();
                        if (onTabSelectListener != null) {
                            onTabSelectListener.onTabSelect(tabIndex);
                        }
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            llBottom.addView(tvTithe);
        }
    }

    /**
     * bean must not be null. The "¥" sign and the part from the last '.' to the end are drawn at
     * 70% size: balanceTotal 12.50 gives "¥12.50", with spans over [0,1) "¥" and [3,6) ".50". A
     * value with no '.' shrinks only the sign.
     */
    public void update(TradeBean bean) {

        String pointStr = "¥" + bean.balanceTotal;
        SpannableString spannableString = new SpannableString(pointStr);
        spannableString.setSpan(new RelativeSizeSpan(0.7f), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (pointStr.contains(".")) {
            spannableString.setSpan(new RelativeSizeSpan(0.7f), pointStr.lastIndexOf("."), pointStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        tvPoint.setText(spannableString);
    }

    /**
     * headHeight grows by height on every call, while statusbarHeight keeps only the latest value.
     * rlRoot already has layout params from inflation, so getLayoutParams is non-null here.
     */
    public void addStatusHeight(int height) {
        this.statusbarHeight = height;
        headHeight += height;
        ViewGroup.LayoutParams layoutParams = rlRoot.getLayoutParams();
        layoutParams.height = headHeight;
        rlRoot.setLayoutParams(layoutParams);
    }

    /**
     * 40dp plus the last status bar height passed to addStatusHeight.
     */
    public int getLinearHeight() {
        return linearHeight + statusbarHeight;
    }

    public int getHeaderHeight() {
        return headHeight;
    }

    public void setOnTabSelectListener(OnTabSelectListener onTabSelectListener) {
        this.onTabSelectListener = onTabSelectListener;
    }

    /**
     * The listener is attached to the balance hint text, not to the whole header.
     */
    public void setTipsOnClickListener(OnClickListener onClickListener) {
        tvDesc.setOnClickListener(onClickListener);
    }

    /**
     * Receives 0 or 1, the index of the newly selected tab, only when the selection changes.
     */
    public interface OnTabSelectListener {
        public void onTabSelect(int index);
    }
}
