/*
 * Lets the user bind an existing member card or register a new one by phone number and
 * verification code. bindType must be set to "quick", "standard" or "register" before onPageInit;
 * initViews reads it to choose the title and layout, and quick mode first asks the server for a
 * card count and falls back to standard when none is found. The phone field formats digits as
 * 3-4-4 groups, and both fields drive the submit button's enabled state through isBtnEnable.
 * actionGetCode and actionBind send the phone with spaces removed, share the same error handling
 * that opens BindAndRegistDialog for codes "4002" and "4009", and every successful bind goes
 * through bindSuccess.
 */
package com.priberix.mine.pages;

import android.content.Context;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.priberix.framework.BasePage;
import com.priberix.framework.module.event.RefreshModuleEvent;
import com.priberix.framework.network.RequestManager;
import com.priberix.framework.network.http.ApiParam;
import com.priberix.framework.network.listener.RequestListener;
import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.StringUtil;
import com.priberix.framework.views.CustomActionBar;
import com.priberix.mine.R;
import com.priberix.mine.constant.ApiData;
import com.wm.priberix.business.textwatch.ImageTextWatcher;
import com.wm.priberix.business.textwatch.TextChangeListener;
import com.wm.priberix.business.dto.vip.ReqBindAndRegistParams;
import com.wm.priberix.business.dto.vip.ReqQuickBindParams;
import com.wm.priberix.business.dto.vip.RespBindWMVipData;
import com.wm.priberix.business.dto.vip.RespHuiYuanCountData;
import com.wm.priberix.pages.mine.vip.BindAndRegistDialog;
import com.wm.priberix.business.dto.BusinessTokenDto;
import com.wm.priberix.business.http.param.GetCodeParams;
import com.priberix.setting.po.CodePo;
import com.priberix.setting.view.code.CodeManager;
import com.priberix.setting.view.code.TimeButton;

import de.greenrobot.event.EventBus;

/**
 * 功能：绑定和注册会员卡页面
 */
public class DMCardBagBindPage extends BasePage implements CustomActionBar.BackListener{

    private CustomActionBar mCustomActionBar;

    /**
     * viewQuickBind shows the card found for quick binding; viewBind holds the phone and code
     * inputs used by standard and register.
     */
    private View viewQuickBind, viewBind;//快速绑定布局

    private ImageView ivPhoneIcon, ivPhoneClear, ivCode;
    private EditText etPhoneNum, etPhoneCode;

    private TextView textCardTip,textCardName,textCardPhone,textCardTipBottom;
    private TimeButton tvGetCode;
    private TextView btnSubmit;
    private BindAndRegistDialog bindDialog;

    /**
     * Changed to "standard" at run time when quick mode finds no card or the user picks another
     * card.
     */
    private String bindType;//绑定方式 quick快速绑定 standard标准绑定 register注册

    public DMCardBagBindPage(Context context) {
        super(context);
    }

    @Override
    public void onPageInit(){
        super.onPageInit();
        mCustomActionBar.setBackListener(this);
        initViews();
    }
    private void initViews() {
        // The quick layout stays hidden until the count response decides which layout to show.
        viewQuickBind.setVisibility(View.GONE);
        // bindType is compared with equals on a non-null receiver, so it must be set before this
        // runs; a value outside the three handled ones leaves both layouts hidden.
        if (bindType.equals("quick")){//快速绑定
            loadWmHuiYuanCount();
            mCustomActionBar.setTitle("卡包");
        }else if (bindType.equals("register")){//注册
            mCustomActionBar.setTitle("注册会员卡");
            viewBind.setVisibility(View.VISIBLE);
            btnSubmit.setText("注册并绑定");
        }else if (bindType.equals("standard")){//标准绑定
            mCustomActionBar.setTitle("绑定会员卡");
            viewBind.setVisibility(View.VISIBLE);
            btnSubmit.setText("绑定");
        }

        etPhoneNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Formats the phone as "138 1234 5678"; count is the number of characters just
                // inserted, and each setText below fires this callback again.
                StringBuilder str = new StringBuilder(s.toString());
                final int length = str.length();
                // Typing one digit: when the text reaches length 3 or 8, a space is appended, e.g.
                // "138" becomes "138 " with the cursor at 4.
                if (count == 1) {
                    //插入空格
                    if (length == 3 || length == 8) {
                        etPhoneNum.setText(str.append(" "));
                        etPhoneNum.setSelection(length + 1);
                    }
                } else if (count == 0) {
                    //删除空格
                    if (length == 3 || length == 8) {
                        etPhoneNum.setText(str.substring(0, length - 1));
                        etPhoneNum.setSelection(length - 1);
                    }

                } else {
                    // Paste or multi-character input: the missing spaces are inserted, one per
                    // callback.
                    AndroidUtil.isShowKeyboard(getContext(), etPhoneNum, true);
                    if (length >= 3 && length < 8) {
                        String phone = str.toString();
                        if (!phone.contains(" ")) {
                            // Example: pasting "13812" gives length 5 with no space, so it becomes
                            // "138 12".
                            etPhoneNum.setText(str.insert(3, " "));
                            etPhoneNum.setSelection(length + 1);
                        }
                    }
                    if (length >= 8) {
                        if (str.toString().indexOf(" ") == -1) {
                            if (str.toString().lastIndexOf(" ") == -1) {
                                // Example: pasting "13812345678" gives "138 12345678"; the setText
                                // call re-enters with one space, and the branch below turns it
                                // into "138 1234 5678", which then has two spaces and is left
                                // alone.
                                etPhoneNum.setText(str.insert(3, " "));
                                etPhoneNum.setSelection(etPhoneNum.getText().length());
                            }
                        } else {
                            if (str.toString().lastIndexOf(" ") == str.toString().indexOf(" ")) {
                                etPhoneNum.setText(str.insert(8, " "));
                                etPhoneNum.setSelection(etPhoneNum.getText().length());
                            }
                        }

                    }

                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The phone icon and clear button follow whether the field is empty, and the
                // submit button is re-checked after every edit.
                if (s.toString().length() == 0) {
                    ivPhoneIcon.setImageResource(R.drawable.mine_ic_login_phone_normal);
                    ivPhoneClear.setVisibility(View.GONE);
                } else {
                    ivPhoneIcon.setImageResource(R.drawable.mine_ic_login_phone_select);
                    ivPhoneClear.setVisibility(View.VISIBLE);
                }
                isBtnEnable();
            }
        });
        etPhoneCode.addTextChangedListener(new ImageTextWatcher(ivCode, R.drawable.mine_ic_login_code_normal, R.drawable.mine_ic_login_code_select, new TextChangeListener() {
            @Override
            public void onChanged() {
               // Edits to the code field re-check the submit button.
               isBtnEnable();
            }
        }));
    }
    /**
     * 加载更多会员卡count
     */
    private void loadWmHuiYuanCount(){
        ApiParam params = new ApiParam();
        RequestManager.getInstance().post(ApiData.CardInfo.URL_VIP_COUNT, params.toJsonString(), RespHuiYuanCountData.class, new RequestListener<RespHuiYuanCountData>() {
            @Override
            public void onLoading() {
                showLoadingDialog();
            }

            @Override
            public void onSuccess(RespHuiYuanCountData data) {
                dismissLoadingDialog();
                // A positive count shows the quick-bind layout with the card number, holder name
                // and phone highlighted; a count of zero switches the page to standard binding.
                if (data.count > 0){
                    //tip语句赋值
                    bindTextView(textCardTip,String.format(getResources().getString(R.string.vip_card_tip),data.cardNum),data.cardNum);
                    // An empty holder name hides that line instead of showing the formatted
                    // template without a value.
                    if (StringUtil.isEmpty(data.cardUserName)){
                        textCardName.setVisibility(View.GONE);
                    }else {
                        textCardName.setVisibility(View.VISIBLE);
                        bindTextView(textCardName,String.format(getResources().getString(R.string.vip_card_name),data.cardUserName),data.cardUserName);

                    }
                    bindTextView(textCardPhone,String.format(getResources().getString(R.string.vip_card_phone),data.cardUserPhone),data.cardUserPhone);
                    textCardTipBottom.setText(data.hint);
                }else{
                    bindType = "standard";
                    mCustomActionBar.setTitle("绑定会员卡");
                    viewBind.setVisibility(View.VISIBLE);
                }
                // These two lines decide the final layout from count, overriding the visibility
                // set in the branches above.
                viewQuickBind.setVisibility(data.count>0 ? View.VISIBLE:View.GONE);
                viewBind.setVisibility(data.count == 0 ? View.VISIBLE:View.GONE);
            }

            @Override
            public void onError(String code, String message) {
                dismissLoadingDialog();
                // On error only a toast is shown, so both layouts stay hidden.
                showAlertToast(message);
            }
        });
    }

    private void actionClearPhone(){
        // Clearing the text runs the phone watcher, which hides the clear button and disables
        // submit.
        etPhoneNum.setText("");
    }
    private void actionGetCode() {
        // Spaces added by the phone formatter are removed before validation and sending.
        String phone = etPhoneNum.getText().toString().trim().trim().replace(" ", "");
        // Register sends the code type "9" and every other bind type sends "8".
        String quick = bindType.equals("register") ? "9" : "8";
        // An invalid phone stops here without a request.
        if (!StringUtil.isPhoneAvailable(getContext(), phone)) return;

        GetCodeParams params = new GetCodeParams(phone, quick);
        RequestManager.getInstance().post(ApiData.CardInfo.URL_VIP_GET_CODE, params.toJsonString(), BusinessTokenDto.class, new RequestListener<BusinessTokenDto>() {
            @Override
            public void onLoading() {
                showLoadingDialog();
            }

            @Override
            public void onSuccess(BusinessTokenDto data) {
                dismissLoadingDialog();
                // The countdown on the get-code button starts only after the server accepts the
                // request, timed from the current moment.
                CodePo codePo = new CodePo(0);
                codePo.timestamp = System.currentTimeMillis();//计时从验证码发送成功时开始
                tvGetCode.start(codePo, true);
                CodeManager.saveGetValidateCodeInfo(codePo.type, false);
            }

            @Override
            public void onError(String code, String message) {
                dismissLoadingDialog();
                // "4002" and "4009" open the bind/register dialog for this phone instead of
                // showing the server message.
                if ("4002".equals(code)) {
                    showBindDialog(code);
                }else if ("4009".equals(code)){
                    showBindDialog(code);
                }else{
                    showAlertToast(message);
                }
            }
        });
    }

    /**
     * Receives the dialog's progress and result; a successful bind closes the dialog and uses the
     * returned string as the navigation action.
     */
    class CallBack implements BindAndRegistDialog.BindAndRegistCallback{

        @Override
        public void showLoading(){
            showLoadingDialog();
        }

        @Override
        public void onBindSuccess(String data){
           dismissLoadingDialog();
            // Only the success path closes the dialog; on failure it stays open so the user can
            // retry.
            bindDialog.dismiss();
            bindSuccess(data);
        }

        @Override
        public void onBindFailure(){
            dismissLoadingDialog();
        }
    }
    private void showBindDialog(String code){
        String phone = etPhoneNum.getText().toString().trim().trim().replace(" ", "");
        // A new dialog is created on each call and kept in bindDialog so CallBack can dismiss it.
        bindDialog = new BindAndRegistDialog(getContext(), new CallBack());
        // Touching outside does not close the dialog; it closes on a successful bind or through
        // its own controls.
        bindDialog.setCanceledOnTouchOutside(false);
        bindDialog.show();
        bindDialog.showTip(phone,code);
    }
    //绑定和注册
    private void actionBind(){
        String body= "";
        // Quick binding sends only the bind type; the server uses the card found in
        // loadWmHuiYuanCount.
        if (bindType.equals("quick")){//快速绑定
            ReqQuickBindParams params = new ReqQuickBindParams(bindType);
            body = params.toJsonString();
        }else{
            String phone = etPhoneNum.getText().toString().trim();
            String code = etPhoneCode.getText().toString().trim();
            // The phone or card number is sent without the formatter's spaces, e.g. "138 1234
            // 5678" becomes "13812345678".
            String mobileOrCard = phone.trim().replace(" ","");//去除手机号的空格
            ReqBindAndRegistParams bindParams = new ReqBindAndRegistParams(bindType,mobileOrCard,code);
            body = bindParams.toJsonString();
        }
        RequestManager.getInstance().post(ApiData.CardInfo.URL_VIP_BIND, body, RespBindWMVipData.class, new RequestListener<RespBindWMVipData>() {
            @Override
            public void onLoading() {
                showLoadingDialog();
            }
            @Override
            public void onSuccess(RespBindWMVipData data) {
                dismissLoadingDialog();
                // The success toast appears before bindSuccess possibly navigates away.
                showSuccessToast("绑定成功");
                bindSuccess(data.actionPath);
            }

            @Override
            public void onError(String code, String message) {
                dismissLoadingDialog();
                // Same handling as in actionGetCode: "4002" and "4009" open the dialog, other
                // codes show the message.
                if ("4002".equals(code)) {
                    showBindDialog(code);
                }else if ("4009".equals(code)){
                    showBindDialog(code);
                }else{
                    showAlertToast(message);
                }
            }
        });
    }
    /**
     * Lets the user skip the card found in quick mode and enter a phone and code instead.
     */
    private void actionBindOther(){
        //跳转到标准的绑定页面
        bindType = "standard";
        mCustomActionBar.setTitle("绑定会员卡");
        viewQuickBind.setVisibility(View.GONE);
        viewBind.setVisibility(View.VISIBLE);
    }
    /**
     * 判断点击按钮是否可用
     */
    private void isBtnEnable() {
        String phone = etPhoneNum.getText().toString().trim();
        String code = etPhoneCode.getText().toString().trim();
        // Both fields must contain non-blank text; the phone is checked with its spaces, so "138 "
        // counts as filled.
        if (!StringUtil.isEmpty(phone) && !StringUtil.isEmpty(code)) {
            btnSubmit.setBackgroundResource(R.drawable.mine_shape_setting_red_btn_selector);
            btnSubmit.setEnabled(true);
        } else {
            btnSubmit.setBackgroundResource(R.drawable.mine_shape_gray_btn_nor);
            btnSubmit.setEnabled(false);
        }
    }
    private void bindSuccess(String action){
        // The refresh event is posted before navigating so other modules can reload their card
        // data.
        RefreshModuleEvent event = new RefreshModuleEvent(true);
        EventBus.getDefault().post(event);
        // 有跳转action则跳转，否则关闭当前流程
        if (action != null && action.length()>0){
            navigator.forward(action);
        }else{
            // With no action, the whole flow is closed rather than just this page.
            popFlow(null);
        }
    }
    @Override
    public void back() {
        // Unlike the list page, back moves one page back instead of closing the flow.
        backward();
    }

    @Override
    public View getActionBarView() {
        return mCustomActionBar;
    }

    /**
     * Shows text with the first occurrence of value styled with vip_phone_color, or hides the view
     * when value is empty; for text "Card 8888" and value "8888", index is 5 and the span covers 5
     * to 9.
     */
    private void bindTextView(TextView view,String text,String value){
        if (StringUtil.isEmpty(value)){
            view.setVisibility(View.GONE);
        }else {
            int index = text.indexOf(value);
            int endLength = String.valueOf(value).length();
            SpannableString spannableString = new SpannableString(text);
            spannableString.setSpan(new TextAppearanceSpan(getContext(), R.style.vip_phone_color), index, index + endLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            view.setText(spannableString);
            view.setVisibility(View.VISIBLE);
        }
    }
}
