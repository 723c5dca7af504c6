/*
 * Shows a full-screen, translucent popup for choosing between detail and flash browsing. The
 * constructor builds the view in initView and routes taps on both the outer area and the content
 * to onClick. It then preselects the radio from UserPrefs and only afterwards attaches
 * CheckedListener, so the preselection does not reach that listener. toggle shows the popup
 * centered over the main activity or closes it. The first show also reveals a one-time guide
 * layer, which the next tap hides instead of closing the popup.
 */
package com.wm.priberix.pages.category;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.AppCompatRadioButton;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RadioGroup;

import com.wm.priberix.R;
import com.wm.priberix.business.prefs.UserPrefs;
import com.wm.priberix.business.util.DensityUtil;
import com.wm.priberix.pages.main.Main;

/**
 * 浏览方式选择弹窗
 */
public class BrowserMannerPopup extends PopupWindow implements View.OnClickListener {

    private View contentView;
    private RadioGroup radioGroup;
    AppCompatRadioButton detailRadio;
    AppCompatRadioButton flashRadio;
    private View guideLayout;
    Context context;

    public BrowserMannerPopup(Context context) {
        this(context, null);
    }

    public BrowserMannerPopup(Context context, AttributeSet attr) {
        super(context, attr);
        this.context = context;

        initView();

        contentView.findViewById(R.id.ll_outter).setOnClickListener(this);
        contentView.findViewById(R.id.fl_content).setOnClickListener(this);

        // Clearing first leaves exactly the stored mode checked, whatever the layout marks as
        // checked by default.
        radioGroup.clearCheck();
        int isCheckId = UserPrefs.getInstance(this.context).isDetailMode() ? R.id.radio_detail : R.id.radio_flash;
        radioGroup.check(isCheckId);

        radioGroup.setOnCheckedChangeListener(new CheckedListener(this, context));
    }

    @SuppressWarnings("deprecation")
    private void initView() {
        contentView = LayoutInflater.from(context).inflate(R.layout.categorypage_browser_manner, null);
        setContentView(contentView);

        guideLayout = contentView.findViewById(R.id.rlGuide);

        radioGroup = (RadioGroup) contentView.findViewById(R.id.radio_group);
        detailRadio = (AppCompatRadioButton) radioGroup.findViewById(R.id.radio_detail);
        flashRadio = (AppCompatRadioButton) radioGroup.findViewById(R.id.radio_flash);

        // 弹出窗体铺满屏幕
        setWidth(DensityUtil.getScreenWidth(context));
        setHeight(DensityUtil.getScreenHeight(context));
        // 弹出窗体可获取焦点
        setFocusable(true);
        setOutsideTouchable(true);
        update();
        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0x19000000);
        // 设置弹出窗体的背景
        setBackgroundDrawable(dw);
    }

    public void toggle() {
        if (!isShowing()) {
            // The cast needs Main's context to be an Activity; the popup is anchored to its decor
            // view and centered with no offset.
            showAtLocation(((Activity) Main.getInstance().getContext()).getWindow().getDecorView(), Gravity.CENTER, 0, 0);
            showGuideIfNeeded();
        } else {
            this.dismiss();
        }
    }

    /**
     * 展示浏览方式菜单
     */
    public void showDelayed(int directMode) {
        // toggle runs first, so a call while the popup is showing closes it; only a positive
        // directMode then posts DelayedToggle on the content view, 50 ms later.
        toggle();
        if (directMode > 0) {
            final View view = contentView.findViewById(R.id.fl_content);
            view.postDelayed(new DelayedToggle(this, view, directMode), 50);
        }
    }

    /**
     * 若需要就显示浏览方式引导页
     */
    private void showGuideIfNeeded() {
        // The flag for guide 3 is stored before the guide appears, so it shows at most once even
        // if the popup is closed straight away.
        if (!UserPrefs.getInstance(context).isGuideShown(3)) {
            UserPrefs.getInstance(context).setGuideShown(3, true);
            guideLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_outter:
            case R.id.fl_content:
                // With the guide up, a tap only hides it; the popup closes on the next tap.
                if (guideLayout.getVisibility() == View.VISIBLE) {
                    guideLayout.setVisibility(View.GONE);
                } else {
                    dismiss();
                }
                break;

            default:
                break;
        }
    }
}
