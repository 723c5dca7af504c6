/*
 * Shows the signed-in user's phone number as a rendered code image with a grouped text copy beside
 * it. It also posts a request whose result goes to OfflineCodeCallback, and polls orders through
 * an OrderScanPoller. The annotated fields are filled by ButterKnife.bind during construction, so
 * every view must exist in the inflated layout. refresh starts loading and polling and hide stops
 * polling, so callers pair them as the view is shown and hidden. Click handlers open the order
 * list, or forward to the poster or event URL held in posterBean and eventBean.
 */
package com.wm.priberix.pages.home.scan;

import com.wm.priberix.views.homepage.HomePageGotoManager;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.zxing.WriterException;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.OfflineCodeBean;
import com.wm.priberix.business.dto.OfflineEventBean;
import com.wm.priberix.business.dto.MakeCodeBean3;
import com.wm.priberix.business.http.HttpManager;
import com.wm.priberix.business.http.NetImageView;
import com.wm.priberix.business.http.api.ApiConstants;
import com.wm.priberix.business.http.param.MakeCodeParams;
import com.wm.priberix.business.cache.AppPrefs;
import com.wm.priberix.business.statistics.SearchStatistics;
import com.wm.priberix.business.user.UserInfoPo;
import com.wm.priberix.business.user.UserManager;
import com.wm.priberix.business.util.CodeFormatter;
import com.wm.priberix.business.util.Logger;
import com.wm.priberix.business.util.QrBitmapEncoder;
import com.wm.priberix.business.util.StringUtils;
import com.wm.priberix.pages.main.Main;
import com.wm.priberix.pages.mine.order.DMOrderListPage;
import com.wm.priberix.pages.mine.order.OrderScanPoller;
import com.wm.priberix.views.common.CustomActionBar;

public class SmartGoOfflineView extends BaseScanView {

    private static final String TAG = SmartGoOfflineView.class.getSimpleName();

    @Bind(R.id.offline_barcode_title_tv)
    TextView mTitleTV;

    @Bind(R.id.offline_barcode_code_iv)
    ImageView mCodeIV;
    @Bind(R.id.offline_barcode_code_tv)
    TextView mCodeTV;

    @Bind(R.id.offline_barcode_order_btn)
    TextView mOrderTV;

    @Bind(R.id.offline_barcode_center_order_btn)
    TextView mCenterOrderTV;
    @Bind(R.id.offline_barcode_poster_tv)
    TextView mPosterTV;
    @Bind(R.id.offline_barcode_poster_new_iv)
    ImageView mPosterNewIV;

    @Bind(R.id.offline_barcode_rule_layout)
    View mRuleLayout;
    @Bind(R.id.offline_barcode_rule_title_tv)
    TextView mRuleTitleTV;
    @Bind(R.id.offline_barcode_rule_tv)
    TextView mRuleTV;

    @Bind(R.id.offline_barcode_banner_layout)
    View mBannerLayout;
    @Bind(R.id.offline_barcode_banner_iv)
    NetImageView mBannerIV;

    /**
     * The poster and banner click handlers read these beans and do nothing while one is null or
     * its url is empty.
     */
    MakeCodeBean3 posterBean;
    OfflineEventBean eventBean;

    /**
     * Created on the first refresh and reused afterwards, so repeated refreshes restart the same
     * poller rather than stacking new ones.
     */
    OrderScanPoller orderPoller;

    private CustomActionBar.BackListener backListener;
    private SwitchListener switchListener;

    public void setSwitchListener(SwitchListener switchListener) {
        this.switchListener = switchListener;
    }

    public SmartGoOfflineView(Context context) {
        super(context);
        init(context);
    }

    public SmartGoOfflineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // The layout must be inflated into this view before ButterKnife.bind, otherwise the
        // required lookups fail.
        inflate(context, R.layout.smartgo_scan_offline, this);
        ButterKnife.bind(this);
    }

    public void refresh() {
        // Lets the rule text scroll inside its own bounds instead of growing the layout.
        mRuleTV.setMovementMethod(ScrollingMovementMethod.getInstance());
        // Loading comes before polling. Both run on every refresh, so the code and request are
        // renewed each time the view is shown.
        loadData();
        startPollOrder();
    }

    /**
     * Hidden (another tab shown): the order polling stops until the next refresh.
     */
    public void hide() {
        if (orderPoller != null) {
            orderPoller.stopPolling();
        }
    }

    private void loadData() {
        showBarcode();
        requestOfflineCode();
    }

    private void showBarcode() {
        // With no user the phone stays empty, so the title is never set and no code is drawn.
        UserInfoPo userInfo = UserManager.getInstance().getUserInfo();
        String phone = "";
        if (userInfo != null) {
            phone = userInfo.phone;
            mTitleTV.setText(Html.fromHtml("<font color='#E96113'>" + phone + "</font><font color='#222222'>动态条形码</font>"));
        }
        // 条形码计算
        String infoString = phone;
        Bitmap qrBitmap = null;
        // A phone containing Chinese characters only produces a toast and leaves the code views
        // unchanged.
        if (StringUtils.containsChinese(phone)) {// 中文
            Toast.makeText(getContext(), "条形码暂不支持中文", Toast.LENGTH_LONG).show();
        } else {
            try {
                // An empty phone skips encoding, so qrBitmap stays null and nothing is shown.
                if (!StringUtils.isEmpty(infoString)) {
                    infoString = CodeFormatter.format(infoString);

                    qrBitmap = QrBitmapEncoder.encode(infoString);
                }
            } catch (WriterException e) {
                e.printStackTrace();
            }
            if (qrBitmap != null) {
                mCodeIV.setImageBitmap(qrBitmap);
                // show the code in groups of four characters
                StringBuilder sb = new StringBuilder(infoString);
                // Spaces go in from the highest index down so earlier inserts don't shift later
                // positions. For example, ABCDEFGHIJKLMNOP becomes ABCDEFGHIJKL MNOP, then
                // ABCDEFGH IJKL MNOP, then ABCD EFGH IJKL MNOP. The formatted code needs at least
                // 12 characters for the first insert.
                sb.insert(12, " ");
                sb.insert(8, " ");
                sb.insert(4, " ");
                mCodeTV.setText(sb);
            }
        }
    }

    private void requestOfflineCode() {
        // Sends the poster timestamp saved on the last poster click, together with a fixed channel
        // string.
        MakeCodeParams httpParams = new MakeCodeParams(AppPrefs.getPosterTimestamp(), "dm_booth");
        HttpManager.getInstance().post(ApiConstants.MakeCode.URL, httpParams.toJsonString(), OfflineCodeBean.class, new OfflineCodeCallback(this));
    }

    private void startPollOrder() {
        Logger.debug(TAG, "startPollOrder");
        if (orderPoller == null)
            orderPoller = new OrderScanPoller(new PollCallback(this));
        orderPoller.pollOrder();
    }

    @OnClick(R.id.offline_barcode_order_btn)
    void actionForwardOrderListPage() {
        // Both order buttons open the same order list page with the same argument 0.
        DMOrderListPage.actionToPage(HomePageGotoManager.getInstance().getNavigator(), 0);
    }

    @OnClick(R.id.offline_barcode_center_order_btn)
    void actionForwardOrderPage() {
        DMOrderListPage.actionToPage(HomePageGotoManager.getInstance().getNavigator(), 0);
    }

    @OnClick(R.id.offline_barcode_poster_tv)
    void actionForwardWebPromotionPage() {
        if (posterBean != null && !StringUtils.isEmpty(posterBean.url)) {
            SearchStatistics.onEvent(getContext(), "DM", "");

            // The timestamp is stored before navigating, so the next requestOfflineCode sends the
            // poster the user has already opened.
            AppPrefs.setPosterTimestamp(posterBean.timestamp);

            // Hides the new-poster marker right away, without waiting for the next request.
            mPosterNewIV.setVisibility(View.GONE);

            Main.getInstance().getGANavigator().forward(posterBean.url);
        }
    }

    @OnClick(R.id.offline_barcode_banner_iv)
    void actionForwardOfflinePromotionPage() {
        if (eventBean != null && !StringUtils.isEmpty(eventBean.url))
            Main.getInstance().getGANavigator().forward(eventBean.url);
    }

    public void setBackListener(CustomActionBar.BackListener backListener) {
        this.backListener = backListener;
    }
}
