/*
 * Shows the signed-in user's offline barcode together with a promotion poster entry. initView
 * wires the back listener, makes the rule text scrollable and calls loadBarcode. loadBarcode
 * encodes the user's phone, renders it as a barcode image and grouped text, then posts a MakeCode
 * request whose callback receives this fragment. setPoster fills the poster label and its
 * new-marker. Tapping the poster opens promotionUrl in a web page and stores promotionId as the
 * poster timestamp, which later MakeCode requests read back.
 */
package com.wm.priberix.pages.home.scan.offline;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.zxing.WriterException;
import com.wm.priberix.R;
import com.wm.priberix.base.BaseFragment;
import com.wm.priberix.business.cache.AppPrefs;
import com.wm.priberix.business.dto.MakeCodeBean2;
import com.wm.priberix.business.util.BarcodeUtil;
import com.wm.priberix.business.util.ParamUtils;
import com.wm.priberix.business.util.PhoneEncoder;
import com.wm.priberix.business.util.StringUtils;
import com.wm.priberix.business.http.HttpManager;
import com.wm.priberix.business.http.api.ApiConstants;
import com.wm.priberix.business.http.param.MakeCodeParams;
import com.wm.priberix.business.user.UserInfoPo;
import com.wm.priberix.business.user.UserManager;
import com.wm.priberix.pages.mine.order.DMOrderListPage;
import com.wm.priberix.pages.web.CommonWebViewPage;
import com.wm.priberix.views.common.CustomActionBar;
import com.wm.priberix.views.homepage.HomePageGotoManager;

public class ScanOfflineFragment extends BaseFragment {
    /**
     * Copied into the action bar only in initView, so setBackListener must be called before then;
     * a later call does not reach the bar.
     */
    private CustomActionBar.BackListener backListener;
    @Bind(R.id.mCustomActionBar)
    CustomActionBar mCustomActionBar;

    //条形码
    @Bind(R.id.scan_offline_barcode_layout)
    View mOfflineBarcodeLayout;
    @Bind(R.id.scan_offline_barcode_title_tv)
    TextView mOfflineBarcodeTitleTV;
    @Bind(R.id.scan_offline_barcode_code_iv)
    ImageView mOfflineBarcodeCodeIV;
    @Bind(R.id.scan_offline_barcode_code_tv)
    TextView mOfflineBarcodeCodeTV;
    @Bind(R.id.scan_offline_barcode_rule_tv)
    TextView mOfflineBarcodeRuleTV;
    @Bind(R.id.scan_offline_barcode_order_btn)
    TextView mOfflineBarcodeOrderBTN;

    //界面广告
    @Bind(R.id.dm_poster_btn)
    RelativeLayout mDMPoster;
    @Bind(R.id.dm_poster_tv)
    TextView mDMPosterTV;
    @Bind(R.id.dm_poster_hasnew)
    ImageView mDMPosterNewIV;

    private String posterText;

    String promotionUrl;
    String promotionId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.inflateContentView(inflater, container, savedInstanceState, R.layout.fragment_scan_offline);
    }

    @Override
    public void onFragmentReady() {

    }

    @Override
    public void initView() {
        mCustomActionBar.setBackListener(backListener);
        mOfflineBarcodeRuleTV.setMovementMethod(ScrollingMovementMethod.getInstance());
        loadBarcode();
    }

    private void loadBarcode() {
        // Starts empty, so with no signed-in user no title is set and no barcode is drawn.
        String phoneNo = "";
        UserInfoPo userInfoPo = UserManager.getInstance().getUserInfo();
        if (userInfoPo != null) {
            phoneNo = userInfoPo.phone;
            mOfflineBarcodeTitleTV.setText(Html.fromHtml("<font color='#FF4141'>" + phoneNo + "</font>"
                    + "<font color='#333333'>动态条形码</font>"));
        }
        if (StringUtils.containsChinese(phoneNo)) {
            //不支持中文条形码
            Toast.makeText(getContext(), "条形码暂不支持中文", Toast.LENGTH_LONG).show();
        } else {
            Bitmap bitmapImg = null;
            try {
                if (!ParamUtils.isEmpty(phoneNo)) {
                    // Only the encoded form is drawn and shown as text; the raw phone number
                    // appears only in the title.
                    phoneNo = PhoneEncoder.encode(phoneNo);
                    bitmapImg = BarcodeUtil.createBarcode(phoneNo, Color.BLACK);
                }
            } catch (WriterException e) {
                e.printStackTrace();
            }
            // A WriterException from the barcode writer leaves bitmapImg null, so both the image
            // and the grouped text are skipped.
            if (bitmapImg != null) {
                mOfflineBarcodeCodeIV.setImageBitmap(bitmapImg);
                StringBuilder stringBuilder = new StringBuilder(phoneNo);
                // Spaces are inserted from the highest index down, so earlier inserts do not shift
                // later positions; the code needs at least 12 characters. For example,
                // ABCDEFGHIJKLMNOP becomes ABCD EFGH IJKL MNOP.
                stringBuilder.insert(12, " ");
                stringBuilder.insert(8, " ");
                stringBuilder.insert(4, " ");
                mOfflineBarcodeCodeTV.setText(stringBuilder);
            }
            // The stored poster timestamp is sent along with the dm_booth position, and the
            // callback holds a reference to this fragment.
            MakeCodeParams params = new MakeCodeParams(AppPrefs.getPosterTimestamp(), "dm_booth");
            HttpManager.getInstance().post(ApiConstants.MakeCode.URL, params.toJsonString(), MakeCodeBean2.class, new MakeCodeCallback(this));
        }
    }

    //设置广告UI内容
    public void setPoster(String posterText, boolean needRedTip) {
        this.posterText = posterText;
        mDMPosterTV.setText(this.posterText);
        if (needRedTip) {
            mDMPosterNewIV.setVisibility(View.VISIBLE);
        } else {
            mDMPosterNewIV.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.dm_poster_btn)
    void actionForwardWebPromotionPage() {
        if (!ParamUtils.isEmpty(promotionUrl)) {
            // The id is saved and the marker hidden before navigating, so the marker stays hidden
            // on this screen. An empty promotionUrl makes the tap do nothing.
            AppPrefs.setPosterTimestamp(promotionId);
            mDMPosterNewIV.setVisibility(View.GONE);
            CommonWebViewPage.actionToHomePageAct(HomePageGotoManager.getInstance().getNavigator(), promotionUrl, 5, "", "");
        }
    }

    @OnClick(R.id.scan_offline_barcode_order_btn)
    void actionForwardOrderListPage() {
        DMOrderListPage.actionToPage(HomePageGotoManager.getInstance().getNavigator(), 0);
    }

    public void setBackListener(CustomActionBar.BackListener backListener) {
        this.backListener = backListener;
    }
}
