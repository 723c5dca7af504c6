/*
 * A manual entry panel for the smart-go scan screen that works in coupon-code mode (201) or
 * shelf/ware barcode mode (202). The mode, set through setInputType, picks the hint, the keyboard
 * type, whether the pre-buy list entry shows, and what the scan and sure buttons do. In barcode
 * mode the sure button looks the code up in a local PrebuyDatabase and shows a ConfirmDialog for a
 * found or missing ware. In coupon mode it hands the code to ScanActionHandler, or first to the
 * login page for a logged-out user. The pre-buy badge count is read once, for the store id taken
 * at construction.
 */
package com.wm.priberix.pages.home.scan;

import com.wm.priberix.views.homepage.HomePageGotoManager;

import android.content.Context;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.wm.priberix.R;
import com.wm.priberix.business.db.smartgo.ScanResult;
import com.wm.priberix.business.db.smartgo.PrebuyDao;
import com.wm.priberix.business.db.smartgo.PrebuyDatabase;
import com.wm.priberix.scan.smartgo.db.SmartGoStoreDao;
import com.wm.priberix.business.user.UserManager;
import com.wm.priberix.pages.home.scan.result.ScanActionHandler;
import com.wm.priberix.pages.main.Main;
import com.wm.priberix.pages.mine.user.LoginPage;
import com.wm.priberix.views.common.dialog.ConfirmDialog;

/**
 * Function: 智能购输入码 1、输入券/商品条形码 2、有列表就要显示入口
 */
public class SmartGoInputCodeView extends BaseScanView {
    @Bind(R.id.smartgo_ware_input_tip_tv)
    TextView mInputTipTV;
    @Bind(R.id.smartgo_ware_input_et)
    EditText mManualInputET;
    @Bind(R.id.smartgo_ware_input_delete_iv)
    ImageView mManualInputDeleteIV;
    @Bind(R.id.smartgo_ware_input_prebuy_count_tv)
    TextView mPrebuyListCountTV;
    @Bind(R.id.smartgo_ware_input_prebuy_list_iv)
    ImageView mPrebuyListIV;
    @Bind(R.id.smartgo_ware_input_scan_btn)
    Button mScanBTN;
    @Bind(R.id.smartgo_ware_input_sure_btn)
    Button mSureBTN;
    @Bind(R.id.view_prebuy_list)
    RelativeLayout mViewPreList;

    // 201: coupon code input, 202: shelf/ware barcode input
    private int inputType = 201;
    /**
     * Must be set before the scan button is tapped in either mode, since actionScan calls it
     * without a null check.
     */
    private ScanSwitchListener switchListener;
    ConfirmDialog confirmDialog;
    /**
     * Local lookup used by actionInputSure in barcode mode.
     */
    private PrebuyDatabase barcodeLookup;
    /**
     * Holds the last barcode lookup so it outlives actionInputSure.
     */
    ScanResult barcodeResult;
    String storeId;

    public SmartGoInputCodeView(Context context, AttributeSet atts) {
        super(context, atts);
        initView(context);
    }

    public SmartGoInputCodeView(Context context) {
        super(context);
        initView(context);
    }

    public void setSwitchListener(ScanSwitchListener switchListener) {
        this.switchListener = switchListener;
    }

    public void setInputType(int inputType) {
        this.inputType = inputType;
        // Any value other than 201 or 202 is stored but leaves the hint, list and keyboard
        // unchanged.
        if (this.inputType == 201) {
            mInputTipTV.setText(Html.fromHtml("<font color='#CCCCCC'>请输入</font><font color='#EA592B'>需要添加的券/码</font>"));
            mViewPreList.setVisibility(View.GONE);
            mManualInputET.setInputType(InputType.TYPE_CLASS_TEXT);
        } else if (this.inputType == 202) {
            mInputTipTV.setText(Html.fromHtml("<font color='#CCCCCC'>请输入</font><font color='#EA592B'>货架/商品条形码</font>"));
            mViewPreList.setVisibility(View.VISIBLE);
            mManualInputET.setInputType(InputType.TYPE_CLASS_NUMBER);
        }
    }

    private void initView(final Context context) {
        inflate(context, R.layout.smartgo_manualinput, this);
        ButterKnife.bind(this);
        mInputTipTV.setText(Html.fromHtml("<font color='#CCCCCC'>请输入</font><font color='#EA592B'>货架/商品条形码</font>"));
        // The delete icon and sure button start hidden and disabled; InputTextWatcher is attached
        // to react to edits.
        mManualInputDeleteIV.setVisibility(INVISIBLE);
        mSureBTN.setEnabled(false);
        mSureBTN.setTextColor(getResources().getColor(R.color.scan_title_text_color));
        mManualInputET.addTextChangedListener(new InputTextWatcher(this));
        storeId = SmartGoStoreDao.getInstance(context).getStoreId();
        // A non-zero count, e.g. 3, shows the badge "3" with the has-ware icon; zero hides the
        // badge and shows the empty icon.
        if (PrebuyDao.getCount(storeId) != 0) {
            mPrebuyListCountTV.setVisibility(View.VISIBLE);
            mPrebuyListCountTV.setText(String.valueOf(PrebuyDao.getCount(storeId)));
            mPrebuyListIV.setImageResource(R.drawable.smartgo_prebuy_hasware_icon);
        } else {
            mPrebuyListCountTV.setVisibility(GONE);
            mPrebuyListIV.setImageResource(R.drawable.smartgo_prebuy_noware_icon);
        }
        barcodeLookup = new PrebuyDatabase(context);
        mManualInputET.setFocusable(true);
        mManualInputET.setFocusableInTouchMode(true);
    }

    @OnClick(R.id.smartgo_ware_input_scan_btn)
    void actionScan() {
        if (inputType == 201) {
            switchListener.scanCoupon();
        } else if (inputType == 202) {
            switchListener.scanWares();
        }
    }

    @OnClick(R.id.smartgo_ware_input_sure_btn)
    void actionInputSure() {
        // Trimmed, so surrounding spaces never reach the lookup or the handler.
        String code = mManualInputET.getText().toString().trim();
        if (inputType == 201) {
            // In coupon mode the code is passed on even if empty; a logged-out user is sent to
            // login, with the code kept in CouponLoginCallback.
            if (UserManager.getInstance().getUserInfo() != null) {
                ScanActionHandler.handle(getContext(), code);
            } else {
                LoginPage.actionToLogin(Main.getInstance().getGANavigator(), new CouponLoginCallback(this, code));
            }
        } else if (inputType == 202) {
            // Empty barcode input does nothing.
            if (!TextUtils.isEmpty(code)) {
                barcodeResult = barcodeLookup.queryWare(code);
                // A missing code, price or name counts as not found and offers re-entry; otherwise
                // the dialog shows the ware name and offers adding it to the list.
                if (barcodeResult.getWareCode() == null || barcodeResult.getPrice() == null
                        || barcodeResult.getWareName() == null) {
                    showDialog(getResources().getString(R.string.edit_barcode_notfound),
                        "取消", "重新输入", false);
                } else {
                    showDialog(barcodeResult.getWareName(), "取消", "加入清单", true);
                }
            }
        }

    }

    @OnClick(R.id.smartgo_ware_input_prebuy_list_iv)
    void actionInputPreBuyList() {
        WaresPreBuyPage.actionPageIn(HomePageGotoManager.getInstance().getNavigator());
    }

    @OnClick(R.id.smartgo_ware_input_delete_iv)
    void actionDeleteText() {
        mManualInputET.setText("");
    }



    private void showDialog(String text, String left, String right, final boolean isHasFind) {
        // A fresh dialog is made on every call and replaces the field's previous one.
        confirmDialog = new ConfirmDialog(getContext());
        confirmDialog.setContent(text);
        confirmDialog.setLeftButtonColor(getResources().getColor(R.color.color_red_ff5000));
        confirmDialog.setRightButtonColor(getResources().getColor(R.color.color_red_ff5000));
        confirmDialog.setLeftButton(left, new DialogCancelListener(this));
        confirmDialog.setRightButton(right,
            new DialogConfirmListener(this, isHasFind));
        confirmDialog.show();
    }

}
