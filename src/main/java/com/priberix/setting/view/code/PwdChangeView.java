/*
 * Builds a phone-number form as a compound LinearLayout with three input rows (phone, verification
 * code, password), a submit button, a get-code countdown button and one or two agreement
 * checkboxes. init inflates the layout, wires every listener and finally sets the main checkbox
 * from SettingPreference. setType then picks which rows, tips and button label show for a mode,
 * and stores the GANavigator that the forgot-password and agreement links use. Each text watcher
 * updates its tip label and clear icon and calls isBtnEnable, which enables submit from the
 * visible rows' contents. Get-code, the unreceived-code link and submit only forward to the
 * OnCodeListener or OnSubmitListener, and callers read input back through getPhoneNum, getCode and
 * getPwd.
 */
package com.priberix.setting.view.code;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.Selection;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.DMLog;
import com.priberix.framework.utils.StringUtil;
import com.priberix.framework.utils.ToastUtil;
import com.priberix.framework.views.GradientButton;
import com.priberix.framework.views.span.SimpleSpannableString;
import com.priberix.garouter.navigator.GANavigator;
import com.priberix.garouter.view.DMViewUtil;
import com.priberix.setting.R;
import com.priberix.setting.preference.SettingPreference;
import com.priberix.setting.view.code.listener.OnCodeListener;
import com.priberix.setting.view.code.listener.OnSubmitListener;

/**
 * 手机登录控件
 */

public class PwdChangeView extends LinearLayout {

    private static final String TAG = "PwdChangeView";
    /**
     * Mode values passed to setType. Values 0 to 7 each pick a layout there, while TYPE_SET_PWD
     * and any other value only record type and navigator.
     */
    public static final int TYPE_PHONE_CODE_LOGIN = 0;
    public static final int TYPE_PWD_LOGIN = 1;
    public static final int TYPE_FORGOT_PWD = 2;
    public static final int TYPE_BIND_PHONE = 3;

    public static final int TYPE_CHANGE_PHONE = 4;
    public static final int TYPE_VERIFY_OLD_PHONE = 5;
    public static final int TYPE_PATTERN_LOCK = 6;

    public static final int TYPE_SET_PAY_PWD = 7;

    public static final int TYPE_SET_PWD = 8;

    private TextView phoneTips;
    private TextView codeTips;
    private TextView pwdTips;
    /**
     * 协议复选框
     */
    private ImageView protocolCheckBox;
    public EditText etPhoneNum;
    private ImageView ivPhoneClear;
    public EditText etPhoneCode;
    private ImageView ivPwdClear;
    private ImageView ivPhoneCodeClear;
    public TimeButton tvGetCode;
    public EditText etPhonePwd;
    private ImageView ivPwdShow;
    public GradientButton btnSubmit;
    private PwdInputLineView upInputLine;
    private PwdInputLineView midInputLine;
    private PwdInputLineView downInputLine;
    private View llUp;
    private View llMid;
    private View llDown;
    private TextView unreceiveTips;
    private TextView forgetPwdTips;
    private TextView unregisterTips;
    private View protocolLL;
    private TextView protocolTips;

    private View bottomTipsLL;

    /**
     * Held only for callers through its getter and setter; nothing in this view reads it.
     */
    private String validcodeType;
    private OnCodeListener mOnCodeListener;
    private OnSubmitListener mOnSubmitListener;
    /**
     * Starts as TYPE_PHONE_CODE_LOGIN, but init applies no state, so the layout file decides what
     * shows until setType runs. CodeManager is queried with this value for the resend wait.
     */
    private int type = TYPE_PHONE_CODE_LOGIN;
    /**
     * Whether the password is shown as plain text. The eye icon flips it, and it starts hidden.
     */
    private boolean pwdIsShow = false;
    /**
     * Only assigned by setType, so setType must run before the forgot-password tip or any
     * agreement link is tapped, because their handlers call forward on it.
     */
    private GANavigator navigator;
    private View thirdProtocolLL;
    private ImageView thirdProtocolCheckBox;
    private TextView thirdProtocolTips;

    /**
     * The one- and two-argument constructors chain here, so init runs once per instance, after
     * field initialisers such as canUseVoiceValidCode = false have applied.
     */
    public PwdChangeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Sets visibility only and leaves the box's tag alone. getCcbProtocolChecked and the box's
     * click handler read that tag as a boolean, so setCcbProtocolView or the two-argument
     * setProtocolChecked must have given it a value first.
     */
    public void setCcbProtocolViewVisibility(int visibility) {
        thirdProtocolLL.setVisibility(visibility);
    }

    public PwdChangeView(Context context) {
        this(context, null);
    }

    public PwdChangeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public int getType() {
        return type;
    }

    /**
     * Each state method sets the visibility of the three rows and tips and the button label.
     * Anything a mode does not mention, such as the phone field's enabled flag, keeps whatever an
     * earlier mode left.
     */
    public void setType(int type, GANavigator navigator) {
        this.type = type;
        this.navigator = navigator;
        switch (type) {
            case TYPE_PHONE_CODE_LOGIN:
                setPhoneCodeLoginState();
                break;
            case TYPE_PWD_LOGIN:
                setPwdLoginState();
                break;
            case TYPE_FORGOT_PWD:
                setForgotPwdState();
                break;
            case TYPE_BIND_PHONE:
                setBindPhoneState();
                break;
            case TYPE_CHANGE_PHONE:
                setChangePhoneState();
                break;
            case TYPE_VERIFY_OLD_PHONE:
                setVerifyOldPhoneState();
                break;
            case TYPE_PATTERN_LOCK:
                setPatternLockState();
                break;
            case TYPE_SET_PAY_PWD:
                setSetPayPwdState();
                break;
            default:
                break;
        }
    }

    /**
     * unreceiveTips is INVISIBLE, not GONE, so its space stays reserved until a countdown timeout
     * may reveal it.
     */
    private void setPhoneCodeLoginState() {
        llUp.setVisibility(VISIBLE);
        llMid.setVisibility(VISIBLE);
        llDown.setVisibility(GONE);
        unreceiveTips.setVisibility(INVISIBLE);
        forgetPwdTips.setVisibility(GONE);
        btnSubmit.setText("登录");
        bottomTipsLL.setVisibility(VISIBLE);
        unregisterTips.setVisibility(VISIBLE);
        protocolLL.setVisibility(VISIBLE);
    }

    /**
     * The agreement row is INVISIBLE here and keeps its height while hidden, whereas the non-login
     * modes use GONE.
     */
    private void setPwdLoginState() {
        llUp.setVisibility(VISIBLE);
        llMid.setVisibility(GONE);
        llDown.setVisibility(VISIBLE);
        pwdTips.setText("请输入密码");
        unreceiveTips.setVisibility(GONE);
        forgetPwdTips.setVisibility(VISIBLE);
        btnSubmit.setText("登录");
        bottomTipsLL.setVisibility(VISIBLE);
        unregisterTips.setVisibility(GONE);
        protocolLL.setVisibility(INVISIBLE);
    }

    /**
     * The only mode that shows all three rows, so isBtnEnable requires phone, code and new
     * password together. The password row's hints come from SettingPreference.
     */
    private void setForgotPwdState() {
        llUp.setVisibility(VISIBLE);
        llMid.setVisibility(VISIBLE);
        llDown.setVisibility(VISIBLE);
        pwdTips.setText("设置新密码");
        unreceiveTips.setVisibility(GONE);
        forgetPwdTips.setVisibility(GONE);
        btnSubmit.setText("提交");
        bottomTipsLL.setVisibility(GONE);
        unregisterTips.setVisibility(GONE);
        protocolLL.setVisibility(GONE);
        downInputLine.setHints(SettingPreference.getInstance().getPwdHint(), "设置新密码");
    }

    private void setBindPhoneState() {
        llUp.setVisibility(VISIBLE);
        llMid.setVisibility(VISIBLE);
        llDown.setVisibility(GONE);
        unreceiveTips.setVisibility(INVISIBLE);
        forgetPwdTips.setVisibility(GONE);
        btnSubmit.setText("确认绑定");
        bottomTipsLL.setVisibility(GONE);
        unregisterTips.setVisibility(GONE);
        protocolLL.setVisibility(GONE);
    }

    private void setChangePhoneState() {
        llUp.setVisibility(VISIBLE);
        llMid.setVisibility(VISIBLE);
        llDown.setVisibility(GONE);
        unreceiveTips.setVisibility(INVISIBLE);
        forgetPwdTips.setVisibility(GONE);
        btnSubmit.setText("绑定手机号");
        bottomTipsLL.setVisibility(GONE);
        unregisterTips.setVisibility(GONE);
        protocolLL.setVisibility(GONE);
    }

    /**
     * Locks the phone field and hides its clear icon. No other state method re-enables it, so
     * leaving this mode needs setEtPhoneNumEable(true).
     */
    private void setVerifyOldPhoneState() {
        llUp.setVisibility(VISIBLE);
        llMid.setVisibility(VISIBLE);
        llDown.setVisibility(GONE);
        unreceiveTips.setVisibility(INVISIBLE);
        forgetPwdTips.setVisibility(GONE);
        btnSubmit.setText("验证手机号");
        ivPhoneClear.setVisibility(GONE);
        bottomTipsLL.setVisibility(GONE);
        unregisterTips.setVisibility(GONE);
        protocolLL.setVisibility(GONE);
        etPhoneNum.setEnabled(false);
    }

    /**
     * Shows only the code row, the same layout as setSetPayPwdState, so isBtnEnable then needs
     * just a non-empty code.
     */
    private void setPatternLockState() {
        llUp.setVisibility(GONE);
        llMid.setVisibility(VISIBLE);
        llDown.setVisibility(GONE);
        unreceiveTips.setVisibility(INVISIBLE);
        forgetPwdTips.setVisibility(GONE);
        btnSubmit.setText("验证");
        bottomTipsLL.setVisibility(GONE);
        unregisterTips.setVisibility(GONE);
        protocolLL.setVisibility(GONE);
    }

    private void setSetPayPwdState() {
        llUp.setVisibility(GONE);
        llMid.setVisibility(VISIBLE);
        llDown.setVisibility(GONE);
        unreceiveTips.setVisibility(INVISIBLE);
        forgetPwdTips.setVisibility(GONE);
        btnSubmit.setText("验证");
        bottomTipsLL.setVisibility(GONE);
        unregisterTips.setVisibility(GONE);
        protocolLL.setVisibility(GONE);
    }

    private void init() {
        // Inflates with this as parent, so the layout's views become children of this LinearLayout
        // and findViewById on the returned view finds them.
        View view = inflate(getContext(), R.layout.setting_pwd_change_view, this);
        etPhoneNum = view.findViewById(R.id.et_phone_num);
        ivPhoneClear = view.findViewById(R.id.iv_phone_clear);
        ivPwdClear = view.findViewById(R.id.iv_pwd_clear);
        ivPhoneCodeClear = view.findViewById(R.id.iv_code_clear);
        etPhoneCode = view.findViewById(R.id.et_phone_code);
        tvGetCode = view.findViewById(R.id.tv_getcode);
        etPhonePwd = view.findViewById(R.id.et_phone_pwd);
        ivPwdShow = view.findViewById(R.id.iv_pwd_show);
        btnSubmit = view.findViewById(R.id.btn_submit);
        upInputLine = view.findViewById(R.id.up_input_line);
        midInputLine = view.findViewById(R.id.mid_input_line);
        downInputLine = view.findViewById(R.id.down_input_line);
        bottomTipsLL = view.findViewById(R.id.bottom_tips_ll);
        //绑定EditText和其清除按钮
        upInputLine.bindEditText(etPhoneNum, ivPhoneClear);
        midInputLine.bindEditText(etPhoneCode, ivPhoneCodeClear);
        downInputLine.bindEditText(etPhonePwd, ivPwdClear);
        protocolLL = view.findViewById(R.id.protocol_ll);
        protocolCheckBox = view.findViewById(R.id.protocol_check_box);
        protocolCheckBox.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checkbox state lives in the view tag as a Boolean. The setProtocolChecked
                // call at the end of init sets it first, before any click can arrive.
                setProtocolChecked(!(boolean) view.getTag());
            }
        });
        btnSubmit.setBold(true);
        llDown = view.findViewById(R.id.ll_down);
        llUp = view.findViewById(R.id.ll_up);
        llMid = view.findViewById(R.id.ll_mid);
        phoneTips = view.findViewById(R.id.phone_num_tips_tv);
        codeTips = view.findViewById(R.id.phone_code_tips_tv);
        pwdTips = view.findViewById(R.id.pwd_tips_tv);
        unregisterTips = view.findViewById(R.id.tv_unregister_tips);
        unreceiveTips = view.findViewById(R.id.tv_unreceive_tips);
        forgetPwdTips = view.findViewById(R.id.tv_forget_pwd_tips);
        unreceiveTips.setVisibility(INVISIBLE);
        tvGetCode.setTimeoutListener(new TimeButton.TimeOutListener() {
            @Override
            public void onTimeOut() {
                // The unreceived-code tip appears only after a countdown ends and only when voice
                // codes are allowed. setCanUseVoiceValidCode can hide it again.
                if (canUseVoiceValidCode) {
                    unreceiveTips.setVisibility(VISIBLE);
                }
            }
        });
        // Makes the text from character offset 9 to the end clickable, so the offset must match
        // the layout's string. A tap applies the same resend wait as the get-code button, then
        // calls onCode(true) without validating the phone number.
        SpannableString nothingReceiveSpan = new SpannableString(unreceiveTips.getText());
        nothingReceiveSpan.setSpan(new MyClickText(getContext(), new OnClickListener() {
            @Override
            public void onClick(View v) {
                int remainTime = CodeManager.getSendValidateCodeRemainTime(type);
                // Only a wait strictly between 0 and 60 seconds blocks: 30 shows the toast with
                // 30s and returns, while 0 or 60 goes on to the listener.
                if (remainTime > 0 && remainTime < 60) {
                    ToastUtil.showAlertToast(getContext(), "操作过于频繁，请于" + remainTime + "s后再次获取", Toast.LENGTH_SHORT);
                    return;
                }
                if (mOnCodeListener != null) {
                    mOnCodeListener.onCode(true);
                }
            }
        }), 9, unreceiveTips.getText().length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        unreceiveTips.setText(nothingReceiveSpan);
        // A transparent highlight avoids a coloured flash on tap, and LinkMovementMethod is what
        // routes touches to the ClickableSpan.
        unreceiveTips.setHighlightColor(getResources().getColor(android.R.color.transparent));
        unreceiveTips.setMovementMethod(LinkMovementMethod.getInstance());

        //协议复选框文本设置
        protocolTips = view.findViewById(R.id.tv_protocol_tips);
        thirdProtocolLL = view.findViewById(R.id.third_protocol_ll);
        thirdProtocolCheckBox = view.findViewById(R.id.third_protocol_check_box);
        thirdProtocolTips = view.findViewById(R.id.third_tv_protocol_tips);
        thirdProtocolCheckBox.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the two-argument setter, so toggling this box does not call isBtnEnable.
                // The box's tag must already be set by setCcbProtocolView.
                setProtocolChecked(!(boolean) view.getTag(), thirdProtocolCheckBox);
            }
        });
        String userProtocol = getContext().getString(R.string.setting_priberix_user_protocol);
        String privacyProtocol = getContext().getString(R.string.setting_priberix_privacy_protocol);
        String protocols = String.format("我已阅读并同意《%s》,《%s》", userProtocol, privacyProtocol);
        // Each range covers a title with its brackets. With the seven-character prefix and a
        // four-character user title, 《 sits at 7, so start is 7 and end is 7 + 4 + 2 = 13,
        // exclusive, ending just after 》. indexOf takes the first match, so a title must not
        // appear earlier in the string.
        int userProtocolStart = protocols.indexOf(userProtocol) - 1;
        int userProtocolEnd = (userProtocolStart + userProtocol.length()) + 2;
        int privacyProtocolStart = protocols.indexOf(privacyProtocol) - 1;
        int privacyProtocolEnd = (privacyProtocolStart + privacyProtocol.length()) + 2;
        SimpleSpannableString protocolStr = new SimpleSpannableString(protocols);
        protocolStr.setClickSpan(ContextCompat.getColor(getContext(), R.color.color_main_orange), false, userProtocolStart, userProtocolEnd, new OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoIntroduceWebViewPage(R.string.setting_priberix_user_protocol, 2);
            }
        });
        protocolStr.setClickSpan(ContextCompat.getColor(getContext(), R.color.color_main_orange), false, privacyProtocolStart, privacyProtocolEnd, new OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoIntroduceWebViewPage(R.string.setting_priberix_privacy_protocol, 4);
            }
        });
        protocolTips.setMovementMethod(LinkMovementMethod.getInstance());
        protocolTips.setText(protocolStr);
        // Posted so it runs after layout, when getLineCount reflects the wrapped text. Exactly two
        // lines drops the checkbox's top padding from 12dp to 0; any other count keeps 12dp.
        protocolTips.post(new Runnable() {
            @Override
            public void run() {
                int lineCount = protocolTips.getLineCount();
                int paddingLeft = DMViewUtil.dip2px(19);
                int paddingRight = DMViewUtil.dip2px(5);
                int paddingTop = DMViewUtil.dip2px(12);
                int paddingBottom = DMViewUtil.dip2px(12);
                if (lineCount == 2) {
                    paddingTop = 0;
                }
                protocolCheckBox.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);

            }
        });


        thirdProtocolTips.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoIntroduceWebViewPage(R.string.setting_priberix_ccb_dragon_vip_service_title, 5);
            }
        });


        forgetPwdTips.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                navigator.forward("app://ForgetPasswordPage?mTitle=忘记密码");
            }
        });

        // Formats the number as 3-4-4 groups with spaces at index 3 and 8. count is how many
        // characters replaced the changed range: 1 is treated as typing, 0 as deleting, and
        // anything else as a paste or setText, including this watcher's own setText calls, which
        // re-enter it.
        etPhoneNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                StringBuilder etPhoneNumStr = new StringBuilder(s.toString());
                int length = etPhoneNumStr.length();
                if (isAddText(count)) {
                    // Typing the third or eighth character appends a space: '138' becomes '138 '
                    // with the cursor at 4. The re-entrant call sees count 4, finds a space and
                    // returns. Likewise '138 1234' becomes '138 1234 ', and the nested call stops
                    // because it finds two spaces.
                    if (length == 3 || length == 8) {
                        etPhoneNumStr.append(" ");
                        etPhoneNum.setText(etPhoneNumStr);
                        etPhoneNum.setSelection(length + 1);
                    }
                } else if (isDeleteText(count)) {
                    DMLog.e(TAG, "length = " + length);
                    // length is the length after deletion. Backspacing '138 1234 ' to '138 1234'
                    // (8) also drops the digit before the gap, leaving '138 123', and backspacing
                    // '138 ' to '138' leaves '13'. The nested call then sees a space or too few
                    // characters and changes nothing.
                    if (length == 3 || length == 8) {
                        etPhoneNumStr.delete(length - 1, length);
                        etPhoneNum.setText(etPhoneNumStr.substring(0, length - 1));
                        etPhoneNum.setSelection(length - 1);
                    }
                } else {
                    // Runs on every paste, on setPhoneNumFormat and on each nested call from this
                    // watcher's own setText.
                    AndroidUtil.isShowKeyboardDelay(getContext(), etPhoneNum, true);
                    // A pasted 3 to 7 characters with no space gets one at index 3: '13812'
                    // becomes '138 12' with the cursor at 6.
                    if ((length >= 3) && (length < 8)) {
                        if (etPhoneNumStr.toString().contains(" ")) {
                            return;
                        }
                        etPhoneNumStr.insert(3, " ");
                        etPhoneNum.setText(etPhoneNumStr);
                        etPhoneNum.setSelection(length + 1);

                    }
                    // Longer input is fixed in passes. '13812345678' gets a space at 3; the nested
                    // call then sees exactly one space and inserts at 8; the third call finds two
                    // spaces and returns, giving '138 1234 5678'.
                    if (length >= 8) {
                        if (etPhoneNumStr.toString().indexOf(" ") == -1) {
                            if (etPhoneNumStr.toString().lastIndexOf(" ") == -1) {
                                etPhoneNumStr.insert(3, " ");
                                etPhoneNum.setText(etPhoneNumStr);
                            }
                        } else {
                            if (etPhoneNumStr.toString().lastIndexOf(" ") != etPhoneNumStr.toString().indexOf(" ")) {
                                return;
                            }
                            etPhoneNumStr.insert(8, " ");
                            etPhoneNum.setText(etPhoneNumStr);
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The tip label follows emptiness. The clear icon is shown only while the field
                // has focus, so a programmatic fill of an unfocused field leaves it hidden.
                if (s.toString().length() == 0) {
                    phoneTips.setVisibility(GONE);
                    ivPhoneClear.setVisibility(GONE);
                } else {
                    phoneTips.setVisibility(VISIBLE);
                    if (etPhoneNum.hasFocus()) {
                        ivPhoneClear.setVisibility(VISIBLE);
                    }
                }
                isBtnEnable();
            }


        });

        ivPhoneClear.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text runs the watcher, which hides the tip and clear icon and
                // re-checks the submit button.
                etPhoneNum.setText("");
                etPhoneNum.requestFocus();
                AndroidUtil.isShowKeyboard(getContext(), etPhoneNum, true);
            }
        });

        ivPhoneCodeClear.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                etPhoneCode.setText("");
                etPhoneCode.requestFocus();
                AndroidUtil.isShowKeyboard(getContext(), etPhoneCode, true);
            }
        });

        ivPwdClear.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                etPhonePwd.setText("");
                etPhonePwd.requestFocus();
                AndroidUtil.isShowKeyboard(getContext(), etPhonePwd, true);
            }
        });

        etPhoneCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length() == 0) {
                    codeTips.setVisibility(GONE);
                    ivPhoneCodeClear.setVisibility(GONE);
                } else {
                    codeTips.setVisibility(VISIBLE);
                    if (etPhoneCode.hasFocus()) {
                        ivPhoneCodeClear.setVisibility(VISIBLE);
                    }
                }
                isBtnEnable();
            }
        });

        tvGetCode.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same resend wait as the unreceived-code link. It then validates the
                // space-stripped number and returns without calling the listener if StringUtil
                // rejects it; a valid number calls onCode(false).
                int remainTime = CodeManager.getSendValidateCodeRemainTime(type);
                if (remainTime > 0 && remainTime < 60) {
                    ToastUtil.showAlertToast(getContext(), "操作过于频繁，请于" + remainTime + "s后再次获取", Toast.LENGTH_SHORT);
                    return;
                }

                String phone = getPhoneNum();
                if (!StringUtil.isPhoneAvailable(getContext(), phone)) {
                    return;
                }
                if (mOnCodeListener != null) {
                    mOnCodeListener.onCode(false);
                }
            }
        });

        etPhonePwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length() == 0) {
                    pwdTips.setVisibility(GONE);
                    ivPwdClear.setVisibility(GONE);
                } else {
                    pwdTips.setVisibility(VISIBLE);
                    if (etPhonePwd.hasFocus()) {
                        ivPwdClear.setVisibility(VISIBLE);
                    }
                }
                isBtnEnable();
            }


        });

        btnSubmit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submit does no checks of its own; the enabled state set by isBtnEnable is the
                // only gate, and the agreement boxes are not read here.
                if (mOnSubmitListener != null) {
                    mOnSubmitListener.onSubmit();
                }
            }
        });

        ivPwdShow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // HideReturnsTransformationMethod shows the password as plain text. Afterwards
                // focus returns to the field and the cursor moves to the end of its text.
                pwdIsShow = !pwdIsShow;
                if (pwdIsShow) {
                    etPhonePwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    ivPwdShow.setImageResource(R.drawable.setting_icon_pwd_show);
                } else {
                    etPhonePwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    ivPwdShow.setImageResource(R.drawable.setting_icon_pwd_noshow);
                }
                etPhonePwd.requestFocus();
                etPhonePwd.setFocusable(true);
                Selection.setSelection(etPhonePwd.getText(), etPhonePwd.getText().length());
            }
        });

        //设置复选框默认状态
        setProtocolChecked(SettingPreference.getInstance().isAgreementChecked());
    }

    public void setCcbProtocolView() {
        // Shows the second agreement row only when the preference enables it, then restores its
        // saved state, giving its box the tag it needs. Otherwise the row is GONE, which makes
        // getCcbProtocolChecked return false.
        if (SettingPreference.getInstance().isShowCcbRegisterProtocol()) {
            thirdProtocolLL.setVisibility(VISIBLE);
            setProtocolChecked(SettingPreference.getInstance().isCcbProtocolAgreementChecked(), thirdProtocolCheckBox);
        } else {
            thirdProtocolLL.setVisibility(GONE);
        }
    }

    /**
     * Clickable span for the unreceived-code tip. It draws in a fixed colour with a fully
     * transparent background and no underline, and forwards clicks to the given listener.
     */
    class MyClickText extends ClickableSpan {
        private Context context;
        private View.OnClickListener listener;

        public MyClickText(Context context, View.OnClickListener listener) {
            this.context = context;
            this.listener = listener;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(Color.parseColor("#ff873d"));
            ds.bgColor = Color.parseColor("#00ffffff");
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View view) {
            listener.onClick(view);
        }
    }

    /**
     * Stops the get-code button's countdown (the page is destroyed).
     */
    public void release() {
        tvGetCode.release();
    }

    public void setCanUseVoiceValidCode(boolean canUseVoiceValidCode) {
        // Turning it off hides a visible tip as INVISIBLE, keeping its space. Turning it on shows
        // nothing until the next countdown timeout.
        this.canUseVoiceValidCode = canUseVoiceValidCode;
        if (!canUseVoiceValidCode) {
            if (unreceiveTips.getVisibility() == VISIBLE) {
                unreceiveTips.setVisibility(INVISIBLE);
            }
        }
    }

    /**
     * 获取复选框是否选中
     */
    public boolean getProtocolChecked() {
        // init always sets this tag in its last step, so the cast does not meet null for this box.
        return (boolean) protocolCheckBox.getTag();
    }

    /**
     * 获取CCB复选框是否选中
     */
    public boolean getCcbProtocolChecked() {
        // Returns false whenever the row is not VISIBLE, whatever the saved tag. When it is
        // VISIBLE, the tag must have been set.
        if (thirdProtocolLL.getVisibility() != VISIBLE) {
            return false;
        }
        return (boolean) thirdProtocolCheckBox.getTag();
    }

    /**
     * 设置复选框选中状态
     */
    public void setProtocolChecked(boolean checked) {
        // The tag holds the state that getProtocolChecked and the click handler read, and the icon
        // mirrors it.
        protocolCheckBox.setTag(checked);
        if (checked) {
            protocolCheckBox.setImageResource(R.drawable.setting_login_protocol_checked);
        } else {
            protocolCheckBox.setImageResource(R.drawable.setting_login_protocol_unchecked);
        }
        isBtnEnable();
    }

    /**
     * Same as the one-argument version for any box, but without the isBtnEnable call; it is used
     * for the second agreement box.
     */
    public void setProtocolChecked(boolean checked, ImageView checkBox) {
        checkBox.setTag(checked);
        if (checked) {
            checkBox.setImageResource(R.drawable.setting_login_protocol_checked);
        } else {
            checkBox.setImageResource(R.drawable.setting_login_protocol_unchecked);
        }
    }

    public void setOnCodeListener(OnCodeListener l) {
        mOnCodeListener = l;
    }

    public void setOnSubmitListener(OnSubmitListener l) {
        mOnSubmitListener = l;
    }

    public String getPhoneNum() {
        // Trims the displayed text, then removes every space, so '138 1234 5678' returns
        // '13812345678'.
        String phoneNum = getPhoneNumFormat();
        phoneNum = phoneNum.replace(" ", "");
        return phoneNum;
    }

    public void setPhoneNumFormat(String phone) {
        // Passes through the phone watcher as a multi-character change, so a plain 11-digit number
        // is formatted into groups.
        etPhoneNum.setText(phone);
    }

    public String getPhoneNumFormat() {
        return etPhoneNum.getText().toString().trim();
    }

    public String getCode() {
        return etPhoneCode.getText().toString().trim();
    }

    public String getPwd() {
        return etPhonePwd.getText().toString().trim();
    }

    public String getValidcodeType() {
        return validcodeType;
    }

    public void setValidcodeType(String validcodeType) {
        this.validcodeType = validcodeType;
    }

    /**
     * 是否启用手机号输入框
     */
    public void setEtPhoneNumEable(boolean isEnable) {
        // Unlike the watcher, the clear icon here ignores focus: an enabled field with text shows
        // it, and every other case hides it.
        etPhoneNum.setEnabled(isEnable);
        if (isEnable) {
            if (etPhoneNum.getText().toString().length() > 0) {
                ivPhoneClear.setVisibility(VISIBLE);
            } else {
                ivPhoneClear.setVisibility(GONE);
            }
        } else {
            ivPhoneClear.setVisibility(GONE);
        }
    }

    public void setPhoneViewVisibility(boolean visibility) {
        llUp.setVisibility(visibility ? VISIBLE : GONE);
    }

    public void setPwdViewVisibility(boolean visibility) {
        llDown.setVisibility(visibility ? VISIBLE : GONE);
    }

    public void setCodeViewVisibility(boolean visibility) {
        llMid.setVisibility(visibility ? VISIBLE : GONE);
    }

    public void setBtnViewVisibility(boolean visibility) {
        btnSubmit.setVisibility(visibility ? VISIBLE : GONE);
    }

    public void setIvPwdShow(boolean visibility) {
        ivPwdShow.setVisibility(visibility ? VISIBLE : GONE);
    }

    public void setBtnText(String btnText) {
        if (btnSubmit != null) {
            btnSubmit.setText(btnText);
        }
    }

    /**
     * 禁用登录按钮或修改密码按钮
     */
    private void isBtnEnable() {
        // The rule depends on which of the phone, code and password rows are VISIBLE: each visible
        // row needs non-empty trimmed text. With all three rows GONE, or any row INVISIBLE, no
        // branch matches and the button keeps its last state. Only phone, code and password edits
        // and checkbox changes call this. setType and the row visibility setters do not re-run
        // it, and the protocol checkbox is not part of the rule.
        String phoneStr = etPhoneNum.getText().toString().trim();
        String codeStr = etPhoneCode.getText().toString().trim();
        String pwdStr = etPhonePwd.getText().toString().trim();


        if ((llUp.getVisibility() == VISIBLE)
                && (llMid.getVisibility() == VISIBLE)
                && (llDown.getVisibility() == VISIBLE)) {

            if ((!TextUtils.isEmpty(phoneStr))
                    && (!TextUtils.isEmpty(codeStr))
                    && (!TextUtils.isEmpty(pwdStr))) {
                btnSubmit.setEnabled(true);
            } else {
                btnSubmit.setEnabled(false);
            }
        }

        if ((llUp.getVisibility() == GONE)
                && (llMid.getVisibility() == VISIBLE)
                && (llDown.getVisibility() == VISIBLE)) {

            if ((!TextUtils.isEmpty(codeStr))
                    && (!TextUtils.isEmpty(pwdStr))) {
                btnSubmit.setEnabled(true);
            } else {
                btnSubmit.setEnabled(false);
            }
        }

        // Password-login layout. With '138 1234 5678' and an empty password the button is
        // disabled, and one password character enables it. A password of only spaces counts as
        // empty after trim.
        if ((llUp.getVisibility() == VISIBLE)
                && (llMid.getVisibility() == GONE)
                && (llDown.getVisibility() == VISIBLE)) {

            if ((!TextUtils.isEmpty(phoneStr))
                    && (!TextUtils.isEmpty(pwdStr))) {
                btnSubmit.setEnabled(true);
            } else {
                btnSubmit.setEnabled(false);
            }
        }

        if ((llUp.getVisibility() == VISIBLE)
                && (llMid.getVisibility() == VISIBLE)
                && (llDown.getVisibility() == GONE)) {

            if ((!TextUtils.isEmpty(phoneStr))
                    && (!TextUtils.isEmpty(codeStr))) {
                btnSubmit.setEnabled(true);
            } else {
                btnSubmit.setEnabled(false);
            }
        }

        if ((llUp.getVisibility() == GONE)
                && (llMid.getVisibility() == GONE)
                && (llDown.getVisibility() == VISIBLE)) {

            if (!TextUtils.isEmpty(pwdStr)) {
                btnSubmit.setEnabled(true);
            } else {
                btnSubmit.setEnabled(false);
            }
        }

        if ((llUp.getVisibility() == GONE)
                && (llMid.getVisibility() == VISIBLE)
                && (llDown.getVisibility() == GONE)) {

            if (!TextUtils.isEmpty(codeStr)) {
                btnSubmit.setEnabled(true);
            } else {
                btnSubmit.setEnabled(false);
            }
        }

        if ((llUp.getVisibility() == VISIBLE)
                && (llMid.getVisibility() == GONE)
                && (llDown.getVisibility() == GONE)) {

            if (!TextUtils.isEmpty(phoneStr)) {
                btnSubmit.setEnabled(true);
            } else {
                btnSubmit.setEnabled(false);
            }
        }


    }

    /**
     * Declared here but initialised before init runs, because field initialisers execute before
     * the constructor body.
     */
    private boolean canUseVoiceValidCode = false;

    public void onDestroy() {
        // getVisibility reports each field's own flag, not its row's, so fields inside GONE rows
        // still pass these checks.
        if (etPhoneNum.getVisibility() == VISIBLE) {
            etPhoneNum.setFocusable(false);
            etPhoneNum.clearFocus();
        }
        if (etPhoneCode.getVisibility() == VISIBLE) {
            etPhoneCode.setFocusable(false);
            etPhoneCode.clearFocus();
        }
        if (etPhonePwd.getVisibility() == VISIBLE) {
            etPhonePwd.setFocusable(false);
            etPhonePwd.clearFocus();
        }
    }

    /**
     * 跳转html页面
     */
    private void gotoIntroduceWebViewPage(int titleId, int type) {
        // Puts the title text and the integer mode into the route as mTitle and mType. The type
        // parameter shadows the field.
        String url = String.format("app://IntroduceWebViewPage?mTitle=%1$s&mType=%2$s", getContext().getString(titleId),
                type);
        navigator.forward(url);
    }

    private boolean isAddText(int count) {
        // onTextChanged passes the number of inserted characters, and one means a single typed
        // character.
        return count == 1;
    }

    private boolean isDeleteText(int count) {
        // Zero inserted characters means text was only removed.
        return count == 0;
    }
}
