package com.wm.priberix.scan.coupon;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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

import com.wm.priberix.R;
import com.wm.priberix.activity.CouponUserActivity;
import com.wm.priberix.activity.my.UserLoginActivity;
import com.wm.priberix.base.BaseActivity;
import com.wm.priberix.preference.LoginPreference;
import com.wm.priberix.scan.OnFragmentChangeListener;
import com.wm.priberix.util.AppLog;
import com.wm.priberix.util.KeyboardUtil;

/**
 * Screen for typing a coupon code. The sure button is enabled only while the trimmed input is
 * non-empty.
 */
public class CouponManualInputFragment extends Fragment implements View.OnClickListener {
    private static final String TAG = CouponManualInputFragment.class.getSimpleName();
    private ImageView deleteImageView;
    private ImageView ticketImageView;
    private Button scanButton;
    private Button sureButton;
    private TextView tipTextView;
    EditText inputEditText;
    BaseActivity activity;
    private Callback callback;
    private OnFragmentChangeListener fragmentChangeListener;
    private View toolbarView;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a BaseActivity, a Callback and an OnFragmentChangeListener. Any failed
        // cast is rethrown as a ClassCastException naming the host.
        try {
            this.activity = (BaseActivity) activity;
            this.callback = (Callback) activity;
            this.fragmentChangeListener = (OnFragmentChangeListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement CouponManualInputFragmentCallBack");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_coupon_manualinput, container, false);
        tipTextView = (TextView) view.findViewById(R.id.coupon_manualinput_tip_tv);
        inputEditText = (EditText) view.findViewById(R.id.coupon_manualinput_et);
        deleteImageView = (ImageView) view.findViewById(R.id.coupon_manualinput_delete_iv);
        sureButton = (Button) view.findViewById(R.id.coupon_manualinput_sure_btn);
        scanButton = (Button) view.findViewById(R.id.coupon_manualinput_scan_btn);
        deleteImageView.setVisibility(View.INVISIBLE);
        tipTextView.setText(Html.fromHtml("<font color='#CCCCCC'>请输入</font><font color='#EA592B'>需要添加的优惠券码</font>"));
        deleteImageView.setOnClickListener(this);
        sureButton.setEnabled(false);
        sureButton.setTextColor(getResources().getColor(R.color.scan_manualinput_disable_text_color));
        inputEditText.addTextChangedListener(new InputWatcher());
        sureButton.setOnClickListener(this);
        scanButton.setOnClickListener(this);
        inputEditText.setFocusable(true);
        inputEditText.setFocusableInTouchMode(true);
        inputEditText.requestFocus();
        // Focus was requested just above; this follow-up runs 200 ms later instead of inline.
        inputEditText.postDelayed(new InputFocusRunnable(this), 200L);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports page 1 to the host on every resume. The other scan fragments report 2 and 5, so
        // each value must stay distinct.
        fragmentChangeListener.setMode(1);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the keyboard on pause so it does not stay open over whatever screen comes next.
        KeyboardUtil.hideKeyboard((Context) activity, (View) inputEditText);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.coupon_manualinput_delete_iv:
                inputEditText.setText("");
                break;
            case R.id.coupon_manualinput_scan_btn:
                if (callback != null) {
                    callback.onScanButtonClick();
                    break;
                }
                break;
            case R.id.coupon_manualinput_sure_btn:
                // A logged-in user adds the code at once. Otherwise login starts with request code
                // 5, and onActivityResult adds the same trimmed code after a successful login.
                if (LoginPreference.getInstance(activity).getUserInfo() != null) {
                    CouponHelper.addCoupon(activity, inputEditText.getText().toString().trim());
                    break;
                }
                Intent i = new Intent(activity, UserLoginActivity.class);
                i.putExtra("IN_TYPE_STRING", 1);
                startActivityForResult(i, 5);
                break;
        }
    }

    class InputWatcher implements TextWatcher {

        @Override
        public void afterTextChanged(Editable s) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Trimming makes whitespace-only input count as empty. The button state, its colour
            // and the delete icon all follow this one test.
            String text = s.toString().trim();
            sureButton.setEnabled(!TextUtils.isEmpty(text));
            if (TextUtils.isEmpty(text)) {
                sureButton.setTextColor(getResources().getColor(R.color.scan_manualinput_disable_text_color));
                deleteImageView.setVisibility(View.INVISIBLE);
            } else {
                sureButton.setTextColor(getResources().getColor(R.color.scan_manualinput_enable_text_color));
                deleteImageView.setVisibility(View.VISIBLE);
            }
        }
    }

    public interface Callback {
        void onScanButtonClick();
    }

    /**
     * The toolbar is inflated only on the first call and reused afterwards. The context argument
     * matters only on that first call.
     */
    public View createToolbar(Context context) {
        if (this.toolbarView == null) {
            this.toolbarView = View.inflate(context, R.layout.scan_coupon_toolbar, null);
            this.ticketImageView = (ImageView) this.toolbarView.findViewById(R.id.scan_coupon_ticket_iv);
            this.ticketImageView.setOnClickListener(new TicketClickListener(this));
        }
        return this.toolbarView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        AppLog.debug(TAG, "requestCode:" + requestCode + ",resultCode:" + resultCode);
        // Only RESULT_OK with request code 4 or 5 is handled here. A cancelled login or any other
        // code falls through to super.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 4) {
                startActivity(new Intent(this.activity, CouponUserActivity.class));
                return;
            } else if (requestCode == 5) {
                // Login started from the sure button finished: add the entered code now
                CouponHelper.addCoupon(this.activity, this.inputEditText.getText().toString().trim());
                return;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
