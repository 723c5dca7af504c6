/*
 * Builds the configuration for the Shanyan one-key login authorization page and owns an extra
 * agreement checkbox row shown on it. buildOneKeyLoginConfig creates an "other login" link, a
 * custom action bar and the agreement row, then hands them to buildAuthPageConfig. The row, its
 * check icon and the show flag live in static fields, so refreshProtocolState and
 * isProtocolChecked act only on the row from the most recent build; before any build they do
 * nothing or return false. The icon's tag stores the checked state as a Boolean, kept in step with
 * the image by setCheckState.
 */
package com.wm.priberix.business.util;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieResult;
import com.priberix.framework.databury.BuryPointApi;
import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.LottieUtils;
import com.priberix.framework.views.CustomActionBar;
import com.priberix.gabridge.page.Page;
import com.priberix.garouter.navigator.GANavigator;
import com.priberix.garouter.view.DMViewUtil;
import com.priberix.setting.preference.SettingPreference;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.ProtocolWebViewActivity;
import com.wm.priberix.R;
import com.wm.priberix.business.cache.PrefsHelper;
import com.wm.priberix.pages.web.CommonWebViewPage;

import java.util.HashMap;

public class LoginProtocolHelper {
    /**
     * Mirrors the preference flag read at the last build or refresh; isProtocolChecked reports
     * false whenever it is false.
     */
    private static boolean showProtocol;
    private static View protocolView;
    /**
     * Its tag holds a Boolean checked state, set by setCheckState before any click can read it.
     */
    private static ImageView checkIcon;

    public static void refreshProtocolState() {
        // Nothing to update until buildOneKeyLoginConfig has created the row.
        if (protocolView == null) {
            return;
        }
        // Re-read here, so a new server flag changes both the row's visibility and what
        // isProtocolChecked returns.
        showProtocol = SettingPreference.getInstance().isShowCcbRegisterProtocol();
        if (showProtocol) {
            protocolView.setVisibility(View.VISIBLE);
        } else {
            protocolView.setVisibility(View.GONE);
        }
        // Resets the checkbox to the stored preference, which overrides anything the user toggled
        // on the current page.
        setCheckState(SettingPreference.getInstance().isCcbProtocolAgreementChecked(), checkIcon);
    }

    public static com.chuanglan.shanyan_sdk.e.a_2 buildOneKeyLoginConfig(Context context, String pageUrl) {
        Drawable authLogoDrawable = context.getResources().getDrawable(R.drawable.icon_avater);
        Drawable loginButtonDrawable = context.getResources().getDrawable(R.drawable.shape_ff680a_ff8a00_corner_25dp);
        Drawable checkboxUnselectedDrawable = context.getResources().getDrawable(R.drawable.setting_login_protocol_unchecked);
        Drawable checkboxSelectedDrawable = context.getResources().getDrawable(R.drawable.setting_login_protocol_checked);
        // Fallback link placed 292dp from the top and centered horizontally; its click handling is
        // attached in buildAuthPageConfig.
        TextView textView = new TextView(context);
        int padding = DMViewUtil.dip2px(5);
        textView.setPadding(padding, padding, padding, padding); // 添加一点内边距
        textView.setText("使用其他登录方式");
        textView.setTextColor(0xFF666666);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, DMViewUtil.dip2px(292), 0, 0);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        textView.setLayoutParams(layoutParams);

        LayoutInflater inflater = LayoutInflater.from(context);
        CustomActionBar customActionBar = (CustomActionBar) inflater.inflate(R.layout.shan_yan_auth_custom_action_bar, null);
        // Back from the action bar first calls into the SDK, then reloads the top page only if it
        // is a CommonWebViewPage; other page types are left alone.
        customActionBar.setBackListener(new CustomActionBar.BackListener() {
            @Override
            public void back() {
                com.chuanglan.shanyan_sdk.a_2.a().d();
                Page topPage = (Page) GANavigator.getInstance().getTopPage();
                if (topPage instanceof CommonWebViewPage) {
                    topPage.pageReload();
                }
            }
        });

        // Replaces the static row and check icon, so later refreshes and checks act on this page's
        // row only.
        protocolView = createProtocolView(context);
        // Visibility comes from the preference value stored at this moment; a config response that
        // lands later updates it through refreshProtocolState.
        showProtocol = SettingPreference.getInstance().isShowCcbRegisterProtocol();
        if (showProtocol) {
            protocolView.setVisibility(View.VISIBLE);
        } else {
            protocolView.setVisibility(View.GONE);
        }

        return buildAuthPageConfig(context, authLogoDrawable, loginButtonDrawable, checkboxUnselectedDrawable, checkboxSelectedDrawable, textView, customActionBar, protocolView, pageUrl);
    }

    private static com.chuanglan.shanyan_sdk.e.a_2 buildAuthPageConfig(Context context, Drawable authLogoDrawable, Drawable loginButtonDrawable,
                                                                     Drawable checkboxUnselectedDrawable, Drawable checkboxSelectedDrawable,
                                                                     TextView textView, CustomActionBar customActionBar, View protocolView, String pageUrl) {
        PrefsHelper.getString("sp_user_protocol");
        PrefsHelper.getString("sp_privacy_protocol");
        // Loading view that fills the page. The Lottie animation is set and looped only if the zip
        // loads; otherwise the view has no composition.
        View loadingDialogView = LayoutInflater.from(context).inflate(R.layout.common_progressdialog_2, null);
        LottieAnimationView lottieAnimationView = loadingDialogView.findViewById(R.id.lottie_progress);
        LottieResult<LottieComposition> compositionTaskResult = LottieUtils.getZipStreamResultSync(context, "lottie/loading/orange_center.zip");
        if (compositionTaskResult != null && compositionTaskResult.getValue() != null) {
            lottieAnimationView.setComposition(compositionTaskResult.getValue());
            lottieAnimationView.setRepeatCount(ValueAnimator.INFINITE);
            lottieAnimationView.playAnimation();
        }
        RelativeLayout.LayoutParams loadingDialogViewLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        loadingDialogView.setLayoutParams(loadingDialogViewLayoutParams);
        // 闪验一键登录授权页配置
        return new com.chuanglan.shanyan_sdk.e.a_2.a_3()
                .a(true)
                .a(authLogoDrawable)
                .a(81)
                .b(81)
                .c(73)
                .b(false)
                .d(0xFF222222)
                .e(164)
                .f(20)
                .q(-3355444)
                .p(11)
                .o(192)
                .a("一键登录")
                .i(0xFFFFFFFF)
                .b(loginButtonDrawable)
                .h(237)
                .g(15)
                .k(45)
                .j(DMViewUtil.px2dip(AndroidUtil.getScreenWidth(context)) - 43)
                .a("我已阅读并同意", "，", "，", "并授权多点获取本机号码")
                .l(11)
                .d(true)
                .n(37)
                .a(context.getString(R.string.setting_priberix_user_protocol), "https://act.example/user-protocol.html?hc=header")
                .b(context.getString(R.string.setting_priberix_privacy_protocol), "https://act.example/privacy-protocol.html?hc=header")
                .a(-3355444, 0xFFFF680A)
                .m(75)
                .c(checkboxUnselectedDrawable)
                .d(checkboxSelectedDrawable)
                .c(SettingPreference.getInstance().isAgreementChecked())
                .a(loadingDialogView)
                .a(textView, true, false, new com.chuanglan.shanyan_sdk.d.g() {
                    // Runs when the fallback link is tapped. It records the click, then opens the
                    // regular login flow through OneKeyLoginManager.login with the pageUrl given
                    // to buildOneKeyLoginConfig. It uses the outer context, not clickContext.
                    @Override
                    public void a(Context clickContext, View view) {
                        BuryPointApi.onElementClick("app://DMLoginPage", "otherlogin_btn", "其他登录方式按钮");
                        OneKeyLoginManager.login(context, pageUrl);
                    }
                })
                .a(protocolView, false, false, null)
                .a(customActionBar, true, false, null)
                .a();
    }

    private static View createProtocolView(Context context) {
        View protocolView = LayoutInflater.from(context).inflate(R.layout.shan_yan_protocol_view, null);
        checkIcon = protocolView.findViewById(R.id.iv_check);
        TextView prottocolJumpTextView = protocolView.findViewById(R.id.tv_protocol_name);
        checkIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The tag is flipped first, so the analytics value read on the next line is the
                // new state: 1 once checked, 0 once cleared.
                setCheckState(!(Boolean) v.getTag(), checkIcon);
                HashMap<String, String> params = new HashMap<>();
                params.put("longmember_agreement_state", (Boolean) v.getTag() ? "1" : "0");
                BuryPointApi.onElementClick("app://DMLoginPage", "longmember_agreement_btn", "龙会员协议勾选按钮", params);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // Seeds the tag and the image from the stored preference. The click handler and
        // isProtocolChecked unbox the tag, so it has to be set here before the row is shown.
        setCheckState(SettingPreference.getInstance().isCcbProtocolAgreementChecked(), checkIcon);

        prottocolJumpTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                Intent intent = new Intent(context, ProtocolWebViewActivity.class);
                context.startActivity(intent);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // Full width, pinned to the bottom of the page with a 38dp bottom margin.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 0, 0, DMViewUtil.dip2px(38));
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        protocolView.setLayoutParams(layoutParams);

        return protocolView;
    }

    /**
     * True only when the row is set to show, has been built and its tag is true; false in every
     * other case.
     */
    public static boolean isProtocolChecked() {
        if (!showProtocol || checkIcon == null) {
            return false;
        }
        return (Boolean) checkIcon.getTag();
    }

    private static void setCheckState(boolean checked, ImageView view) {
        // The tag is the state that others read; the image only displays it.
        view.setTag(checked);
        if (checked) {
            view.setImageResource(R.drawable.setting_login_protocol_checked);
        } else {
            view.setImageResource(R.drawable.setting_login_protocol_unchecked);
        }
    }
}
