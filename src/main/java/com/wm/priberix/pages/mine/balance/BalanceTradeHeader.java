/*
 * A header view for the balance transaction screen that shows the balance amount, a tappable tip
 * line and a row of two tabs for deposits and spending. Every constructor calls init, which
 * inflates the layout, binds the view fields, converts sizes from dp to pixels and builds the
 * tabs. A tab click updates selectedIndex, rebuilds the tab row and then notifies the
 * TabSelectListener. adjustHeaderHeight grows the root layout, and getHeaderHeight and
 * getLinearHeight report the resulting sizes to the host.
 */
package com.wm.priberix.pages.mine.balance;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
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
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.TradeBean;

/**
 * 余额交易查询Header
 */
public class BalanceTradeHeader extends FrameLayout {

    private LayoutInflater inflater;
    @BindView(R.id.rl_root)
    RelativeLayout rlRoot;
    @BindView(R.id.tv_point)
    TextView tvPoint;
    @BindView(R.id.tv_point_desc)
    TextView tvDesc;
    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;

    /**
     * All values are in pixels. headerHeight starts at 228dp and grows with each
     * adjustHeaderHeight call, while extraHeight holds only the last amount added.
     */
    private int headerHeight, baseHeight, tabHeight, tabWidth, extraHeight, selectedTabHeight;
    public final int tabCount = 2;
    public final String[] tabTitles = {"余额存入", "余额支出"};
    /**
     * Index of the highlighted tab, 0 at start. It survives refreshTabs, which reads it to style
     * each tab.
     */
    private int selectedIndex = 0;
    private TabSelectListener tabSelectListener;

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

    private void init(Context context) {
        inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.balance_trade_header, this);
        ButterKnife.bind(this, this);
        headerHeight = AndroidUtil.dp2px(context, 228); //头部高度
        baseHeight = AndroidUtil.dp2px(context, 40);//基础高度
        // The two tabs share the screen width minus 30dp. For example, a 1080px screen where 30dp
        // is 90px gives (1080 - 90) / 2 = 495px per tab. The value is computed once, in init.
        tabWidth = (AndroidUtil.getScreenWidth(getContext()) - AndroidUtil.dp2px(getContext(), 30)) / 2;
        tabHeight = AndroidUtil.dp2px(getContext(), 45);
        selectedTabHeight = AndroidUtil.dp2px(getContext(), 50);
        refreshTabs();
    }

    /**
     * 重新设置Tabs
     */
    private void refreshTabs() {
        // Clearing first means the row holds exactly tabCount views after each rebuild.
        llBottom.removeAllViews();
        for (int i = 0; i < tabCount; i++) {
            TextView t = new TextView(getContext());
            t.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            t.setSingleLine();
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(tabWidth, tabHeight);
            // The selected tab is 50dp tall with 13dp of bottom padding, against 45dp and 15dp for
            // the others. So it rises 5dp higher, and its bottom-aligned text sits 2dp lower.
            if (i == selectedIndex) { //选中
                t.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                t.setBackgroundResource(R.drawable.shape_vip_welfare_title_select);
                t.setTextColor(Color.parseColor("#FF680A"));
                t.setPadding(0, 0, 0, AndroidUtil.dp2px(getContext(), 13));
                lp.height = selectedTabHeight;
            } else {
                t.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
                // Unselected tabs take a left-shaped or right-shaped background according to their
                // index.
                if (i == 0) {
                    t.setBackgroundResource(R.drawable.shape_vip_welfare_title_left);
                } else if (i == 1) {
                    t.setBackgroundResource(R.drawable.shape_vip_welfare_title_right);
                } else {
                    t.setBackgroundResource(R.drawable.shape_vip_welfare_title);
                }
                t.setTextColor(Color.parseColor("#666666"));
                t.setPadding(0, 0, 0, AndroidUtil.dp2px(getContext(), 15));
                lp.height = tabHeight;
            }
            t.setLayoutParams(lp);
            t.setText(tabTitles[i]);
            // The tag stores the tab index, so the shared click code can tell which tab was hit.
            t.setTag(i);
            t.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    int tabIndex = (int) v.getTag();
                    // Clicking the tab that is already selected does nothing. The listener fires
                    // only on a real change, after the row has been rebuilt.
                    if (selectedIndex != tabIndex) {
                        selectedIndex = (int) v.getTag();
                        refreshTabs();
                        if (tabSelectListener != null) {
                            tabSelectListener.onTabSelect(selectedIndex);
                        }
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            llBottom.addView(t);
        }
    }

    /**
     * 设置余额
     */
    public void setBalance(TradeBean tradeBean) {
        // tradeBean must not be null. The yen sign and any fractional part are shown at 70% size.
        // For example, a balance of 12.50 gives ¥12.50, with spans over indices 0 to 1 and 3 to 6.
        String point = "\u00a5" + tradeBean.balanceTotal;
        SpannableString ss = new SpannableString(point);
        ss.setSpan(new RelativeSizeSpan(0.7f), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (point.contains(".")) { //包含有小数
            // lastIndexOf starts this span at the final dot, so the dot itself is shrunk as well.
            ss.setSpan(new RelativeSizeSpan(0.7f), point.lastIndexOf("."), point.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        tvPoint.setText(ss);
    }

    /**
     * 调整Header高度
     */
    public void adjustHeaderHeight(int addHeight) {
        extraHeight = addHeight;
        // This adds to the current height, so repeated calls accumulate. Calls with 20 and then 30
        // give 228dp plus 50, while extraHeight ends at 30.
        headerHeight += addHeight;
        ViewGroup.LayoutParams lp = rlRoot.getLayoutParams();
        lp.height = headerHeight;
        rlRoot.setLayoutParams(lp);
    }

    /**
     * 获取LinearLayout高度
     */
    public int getLinearHeight() {
        // Returns 40dp plus the amount from the latest adjustHeaderHeight call, or just 40dp
        // before any call.
        return baseHeight + extraHeight;
    }

    /**
     * 获取Header总高度
     */
    public int getHeaderHeight() {
        return headerHeight;
    }

    /**
     * Tab选中回调监听
     */
    public void setOnTabSelectListener(TabSelectListener listener) {
        tabSelectListener = listener;
    }

    /**
     * 设置余额提示监听
     */
    public void setTipsOnClickListener(OnClickListener listener) {
        tvDesc.setOnClickListener(listener);
    }

    public interface TabSelectListener {
        void onTabSelect(int i);
    }
}
