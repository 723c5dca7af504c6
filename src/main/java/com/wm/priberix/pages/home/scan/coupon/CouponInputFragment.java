/*
 * Shows the manual coupon-code entry screen. A text watcher keeps the confirm button and the clear
 * icon in step with whether the trimmed input is blank. Confirming sends the trimmed code to
 * CouponNavigator.addCoupon when a user is logged in, and otherwise opens the login page. The scan
 * button asks the ManualInputListener to switch back to scanning. The keyboard is hidden whenever
 * the fragment pauses.
 */
package com.wm.priberix.pages.home.scan.coupon;

import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.wm.priberix.R;
import com.wm.priberix.base.BaseFragment;
import com.wm.priberix.business.user.UserManager;
import com.wm.priberix.business.util.KeyboardUtil;
import com.wm.priberix.pages.mine.user.LoginPage;
import com.wm.priberix.views.homepage.HomePageGotoManager;

public class CouponInputFragment extends BaseFragment {

    private static final String TAG = CouponInputFragment.class.getSimpleName();

    /**
     * Set by CouponMainFragment before this fragment is shown. actionForwardCouponScan calls it
     * without a null check.
     */
    private ManualInputListener callback;

    @Bind(R.id.coupon_manualinput_tip_tv)
    TextView mTipTV;

    @Bind(R.id.coupon_manualinput_et)
    EditText mManualInputET;

    @Bind(R.id.coupon_manualinput_delete_iv)
    ImageView mManualInputDeleteIV;

    @Bind(R.id.coupon_manualinput_sure_btn)
    Button mSureBTN;

    @Bind(R.id.coupon_manualinput_scan_btn)
    Button mScanBTN;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.inflateView(inflater, container, savedInstanceState, R.layout.fragment_coupon_manualinput);
    }

    @Override
    public void initView() {

        // The field starts empty and the watcher fires only on later edits, so the initial
        // disabled state is set by hand here.
        mManualInputDeleteIV.setVisibility(View.INVISIBLE);

        // The tip is rendered from HTML as two text spans in different colors.
        mTipTV.setText(Html.fromHtml("<font color='#CCCCCC'>请输入</font><font color='#EA592B'>需要添加的优惠券码</font>"));

        mSureBTN.setEnabled(false);
        mSureBTN.setTextColor(getResources().getColor(R.color.scan_manualinput_disable_text_color));
        mManualInputET.addTextChangedListener(new InputTextWatcher());

        // 获取焦点
        mManualInputET.setFocusable(true);
        mManualInputET.setFocusableInTouchMode(true);
        mManualInputET.requestFocus();
        // After requesting focus directly, a further focus step is posted to run 200 ms later,
        // once the view has settled.
        mManualInputET.postDelayed(new InputFocusRunnable(this), 200);
    }

    @Override
    public void onHidden() {
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes the soft keyboard tied to the input when the fragment leaves the foreground.
        KeyboardUtil.hideKeyboard(getActivity(), mManualInputET);
    }

    @OnClick(R.id.coupon_manualinput_delete_iv)
    void actionClearText() {
        // Clearing the text triggers the watcher, which disables confirm and hides this icon
        // again.
        mManualInputET.setText("");
    }

    @OnClick(R.id.coupon_manualinput_scan_btn)
    void actionForwardCouponScan() {
        // Hands control to the parent fragment, which swaps this fragment out for the scan
        // fragment.
        callback.showScanFragment();
    }

    @OnClick(R.id.coupon_manualinput_sure_btn)
    void actionSureInput() {
        // Confirm is only enabled for non-blank input, so the code sent is normally non-empty
        // after trimming. Without a logged-in user, nothing is submitted.
        if (UserManager.getInstance().getUser() != null) {
            CouponNavigator.addCoupon(getActivity(), mManualInputET.getText().toString().trim());
        } else {
            LoginPage.actionToLogin(HomePageGotoManager.getInstance().getNavigator());
        }
    }

    public void setCallback(ManualInputListener callback) {
        this.callback = callback;
    }

    class InputTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Whitespace alone counts as empty. For example, input of three spaces trims to an
            // empty string, so confirm stays disabled and the clear icon stays hidden, while " A1
            // " trims to "A1" and enables both.
            String str = s.toString().trim();
            mSureBTN.setEnabled(!TextUtils.isEmpty(str));

            if (TextUtils.isEmpty(str)) {
                mSureBTN.setTextColor(getResources().getColor(R.color.scan_manualinput_disable_text_color));
                mManualInputDeleteIV.setVisibility(View.INVISIBLE);
            } else {
                mSureBTN.setTextColor(getResources().getColor(R.color.scan_manualinput_enable_text_color));
                mManualInputDeleteIV.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }
}
