/*
 * Binds a fixed-width dialog form for entering a name, phone number and address and hands the
 * values to a caller-supplied SubmitInterface. Views are built in the constructor, so show(dto)
 * can fill the title, tip texts and optional image right away, prefill the phone from the running
 * live service, and then display the dialog. Confirm runs checkInfo, which marks each blank or
 * invalid field with a red hint. Focusing or tapping a blank field puts back the neutral hint,
 * undoing those marks. Abandon hides the keyboard, dismisses the dialog and notifies the listener.
 */
package com.priberix.live.zhibo.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.NumberKeyListener;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.CommonTextUtils;
import com.priberix.framework.utils.StringUtil;
import com.priberix.image.main.GAImageView;
import com.priberix.live.R;
import com.priberix.live.zhibo.bean.LotteryInfoDto;
import com.priberix.live.zhibo.module.LiveRunService;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class LotteryPhysicalSubmitDialog extends Dialog implements View.OnClickListener, View.OnFocusChangeListener {

    /**
     * Set only by show(dto). It is kept even when null, in which case show returns without
     * displaying anything.
     */
    private LotteryInfoDto mLotteryInfoDto;
    private ImageView mIvHeader;
    private TextView mTitleTv;
    private EditText mNameEt;
    private EditText mPhoneEt;
    private EditText mAddressEt;
    private TextView mAbandonTv;
    private TextView mConfirmTv;
    private TextView mBottomTipsTv;
    private GAImageView mImgView;
    /**
     * May stay null. Then confirm does nothing at all, not even validation, and abandon only hides
     * the keyboard and dismisses.
     */
    private SubmitInterface mSubmitInterface;

    private Resources mResource;

    private TextView mTopTips;
    /**
     * Used only on abandon to close the soft keyboard before the dialog goes away.
     */
    private InputMethodManager imm;

    /**
     * Unlike a layout built in onCreate, the views exist as soon as the dialog is constructed, so
     * show(dto) can set text on them before the window is shown.
     */
    public LotteryPhysicalSubmitDialog(Context context) {
        super(context, R.style.DialogStyle);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        initView();
    }

    private void initView() {

        imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = getLayoutInflater().inflate(R.layout.live_dialog_lottery_physical_submit, null);
        setContentView(view);
        Window dialogWindow = this.getWindow();
        if (dialogWindow != null) {
            dialogWindow.setGravity(Gravity.CENTER);
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            // The window is pinned to 320dp wide and wraps its height, whatever the screen width.
            lp.width = AndroidUtil.dp2px(getContext(), 320);
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            getWindow().setAttributes(lp);
        }
        mIvHeader = view.findViewById(R.id.iv_header);
        mImgView = view.findViewById(R.id.imgView);
        mTitleTv = view.findViewById(R.id.titleTv);
        mTopTips = view.findViewById(R.id.topTips);
        mNameEt = view.findViewById(R.id.nameEt);
        mPhoneEt = view.findViewById(R.id.phoneEt);
        mAddressEt = view.findViewById(R.id.addressEt);
        mAbandonTv = view.findViewById(R.id.abandonTv);
        mConfirmTv = view.findViewById(R.id.confirmTv);
        mBottomTipsTv = view.findViewById(R.id.bottomTipsTv);

        mConfirmTv.setOnClickListener(this);
        mAbandonTv.setOnClickListener(this);

        mNameEt.setOnClickListener(this);
        mPhoneEt.setOnClickListener(this);
        mAddressEt.setOnClickListener(this);
        mNameEt.setOnFocusChangeListener(this);
        mPhoneEt.setOnFocusChangeListener(this);
        mAddressEt.setOnFocusChangeListener(this);

        // Restricts the phone field to the ten digits and reports a phone input type, so keys such
        // as '+' or '-' are rejected. Format is still checked later by checkInfo.
        mPhoneEt.setKeyListener(new NumberKeyListener() {
            @Override
            protected char[] getAcceptedChars() {
                return new char[]{'1', '2', '3', '4', '5', '6', '7', '8', '9', '0'};
            }

            @Override
            public int getInputType() {
                return InputType.TYPE_CLASS_PHONE;
            }
        });
    }

    /**
     * Fires only when a field gains focus. It resets a blank field to the neutral hint colour and
     * default hint, clearing any red error hint left by checkInfo.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            return;
        }

        if (v.getId() == R.id.nameEt) {
            if (isEtEmpty(mNameEt)) {
                mNameEt.setHintTextColor(getMyResource().getColor(R.color.live_edittext_hint_color));
                mNameEt.setHint(getMyResource().getString(R.string.live_input_physical_name));
            }
        } else if (v.getId() == R.id.phoneEt) {
            if (isEtEmpty(mPhoneEt)) {
                mPhoneEt.setHintTextColor(getMyResource().getColor(R.color.live_edittext_hint_color));
                mPhoneEt.setHint(getMyResource().getString(R.string.live_input_physical_phone));
            }
        } else if (v.getId() == R.id.addressEt) {
            if (isEtEmpty(mAddressEt)) {
                mAddressEt.setHintTextColor(getMyResource().getColor(R.color.live_edittext_hint_color));
                mAddressEt.setHint(getMyResource().getString(R.string.live_input_physical_address));
            }
        }
    }

    /**
     * Dispatches by view id. Besides the two buttons, it handles taps on the three fields with the
     * same reset as onFocusChange, so tapping a field that already has focus also clears its error
     * hint.
     */
    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        if (v.getId() == R.id.abandonTv) {
            // Any view in the dialog gives the dialog window's token. The address field is used
            // here only as a source of that token.
            imm.hideSoftInputFromWindow(mAddressEt.getWindowToken(), 0);
            dismiss();
            if (mSubmitInterface != null) {
                mSubmitInterface.onCancelClick();
            }

        } else if (v.getId() == R.id.confirmTv) {
            // The dialog is not dismissed on confirm. It stays open, and closing it is left to the
            // listener. Values are passed as typed, without trimming.
            if (mSubmitInterface != null) {
                if (checkInfo()) {
                    mSubmitInterface.onConfirmClick(mNameEt.getText().toString(), mPhoneEt.getText().toString(), mAddressEt.getText().toString());
                }
            }
        } else if (v.getId() == R.id.nameEt) {
            if (isEtEmpty(mNameEt)) {
                mNameEt.setHintTextColor(getMyResource().getColor(R.color.live_edittext_hint_color));
                mNameEt.setHint(getMyResource().getString(R.string.live_input_physical_name));
            }
        } else if (v.getId() == R.id.phoneEt) {
            if (isEtEmpty(mPhoneEt)) {
                mPhoneEt.setHintTextColor(getMyResource().getColor(R.color.live_edittext_hint_color));
                mPhoneEt.setHint(getMyResource().getString(R.string.live_input_physical_phone));
            }
        } else if (v.getId() == R.id.addressEt) {
            if (isEtEmpty(mAddressEt)) {
                mAddressEt.setHintTextColor(getMyResource().getColor(R.color.live_edittext_hint_color));
                mAddressEt.setHint(getMyResource().getString(R.string.live_input_physical_address));
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Checks all three fields without stopping at the first failure, so every bad field is marked
     * in a single press. Returns true only if none failed.
     */
    private boolean checkInfo() {
        boolean check = true;
        if (isEtEmpty(mNameEt)) {
            check = false;
            // A whitespace-only entry counts as empty. Clearing it lets the red hint show, because
            // a hint is only drawn when the text is empty.
            mNameEt.setText("");
            mNameEt.setHintTextColor(getMyResource().getColor(R.color.colorRed));
            mNameEt.setHint(getMyResource().getString(R.string.live_input_physical_second_tips_name));
        }
        if (isEtEmpty(mPhoneEt)) {
            check = false;
            mPhoneEt.setText("");
            mPhoneEt.setHintTextColor(getMyResource().getColor(R.color.colorRed));
            mPhoneEt.setHint(getMyResource().getString(R.string.live_input_physical_second_tips_phone));
        }
         // Runs only when the phone field still holds digits after the blank check. For example,
         // "123" that fails StringUtil.isPhone is cleared and gets a literal red hint instead of a
         // string resource.
         if (!isEtEmpty(mPhoneEt) && !StringUtil.isPhone(mPhoneEt.getText().toString())) {
            //手机号无效
             check = false;
             mPhoneEt.setText("");
             mPhoneEt.setHintTextColor(getMyResource().getColor(R.color.colorRed));
             mPhoneEt.setHint("请输入正确的手机号码");
         }
        if (isEtEmpty(mAddressEt)) {
            check = false;
            mAddressEt.setText("");
            mAddressEt.setHintTextColor(getMyResource().getColor(R.color.colorRed));
            mAddressEt.setHint(getMyResource().getString(R.string.live_input_physical_second_tips_address));
        }

        return check;
    }

    /**
     * 判断非空（null,empty,全部是空格的认为是空值）
     */
    public boolean isEtEmpty(EditText et) {
        // A null EditText counts as not empty, so it never fails validation. Text such as "   "
        // trims to "" and counts as empty.
        return et == null ? false : et.getText() == null
                || TextUtils.isEmpty(et.getText().toString())
                || TextUtils.isEmpty(et.getText().toString().trim()) ? true : false;
    }

    /**
     * Fills the views from dto, then shows the dialog. Fields the user typed on an earlier show
     * are kept, except the phone field, which is reset every time.
     */
    public void show(LotteryInfoDto dto) {

        mLotteryInfoDto = dto;

        // With a null dto the dialog is not shown at all, though the stored dto is still replaced
        // by null.
        if (mLotteryInfoDto == null) {
            return;
        }
        CommonTextUtils.setText(mTopTips, mLotteryInfoDto.postTip);

        // Without an image URL, the image is hidden and the title is centred in its RelativeLayout
        // parent. With one, the image loads with 5dp rounded corners and the centring rule is
        // removed so the title sits beside it.
        if (TextUtils.isEmpty(dto.image)) {
            mImgView.setVisibility(View.GONE);
            if (mTitleTv.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mTitleTv.getLayoutParams();
                if (null != layoutParams) {
                    layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                }
            }

        } else {
            mImgView.setVisibility(View.VISIBLE);
            mImgView.setCornerImageUrl(dto.image, AndroidUtil.dp2px(getContext(), 5));
            if (mTitleTv.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mTitleTv.getLayoutParams();
                if (null != layoutParams) {
                    layoutParams.removeRule(RelativeLayout.CENTER_IN_PARENT);
                }
            }
        }
        CommonTextUtils.setText(mTitleTv, dto.title);

        if (TextUtils.isEmpty(dto.bottomTips)) {
            mBottomTipsTv.setVisibility(View.GONE);
        } else {
            mBottomTipsTv.setVisibility(View.VISIBLE);
            CommonTextUtils.setText(mBottomTipsTv, dto.bottomTips);
        }

        // The phone field is overwritten with the current user's phone, or cleared when there is
        // none, so an earlier entry never carries over. A prefilled number is checked only on
        // confirm.
        String phone = LiveRunService.getInstance().getCurrentUserPhone();
        if (!TextUtils.isEmpty(phone)) {
            mPhoneEt.setText(phone);
        } else {
            mPhoneEt.setText("");
        }

        super.show();
    }

    /**
     * Looks up the context's Resources on first use and caches them for the hint colours and
     * strings.
     */
    public Resources getMyResource() {
        if (mResource == null) {
            mResource = getContext().getResources();
        }
        return mResource;
    }

    public void setSubmitInterface(SubmitInterface submitInterface) {
        mSubmitInterface = submitInterface;
    }

    /**
     * Callback pair for the two buttons. onConfirmClick fires only after all three fields pass
     * checkInfo.
     */
    public interface SubmitInterface {
        void onCancelClick();

        void onConfirmClick(String name, String phone, String address);
    }
}
