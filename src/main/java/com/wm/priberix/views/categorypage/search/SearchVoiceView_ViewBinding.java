/*
 * Binds the views of SearchVoiceView. The constructor looks up each id in source and writes the
 * found view into the matching field of target, and unbind sets those fields back to null.
 * ButterKnife.bind(this) in SearchVoiceView.init leads here, so every bound field is set before
 * init goes on to use it.
 */
package com.wm.priberix.views.categorypage.search;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priberix.framework.views.DMLottieAnimationForZipView;
import com.wm.priberix.R;

public class SearchVoiceView_ViewBinding implements Unbinder {
    private SearchVoiceView target;

    public SearchVoiceView_ViewBinding(SearchVoiceView target, View source) {
        this.target = target;

        // findRequiredView throws when the id is not in the inflated layout, and the quoted field
        // name goes into that error message.
        target.rlRoot = Utils.findRequiredView(source, R.id.rl_root, "field 'rlRoot'");
        target.rlContent = Utils.findRequiredView(source, R.id.rl_content, "field 'rlContent'");
        target.vBottomHolder = Utils.findRequiredView(source, R.id.v_bottom_holder, "field 'vBottomHolder'");
        // The AsType variants also check the found view against the given class, so a layout
        // element of a different type fails here rather than at first use.
        target.ivBottomSpeak = Utils.findRequiredViewAsType(source, R.id.iv_bottom_speak, "field 'ivBottomSpeak'", ImageView.class);
        target.vBg = Utils.findRequiredViewAsType(source, R.id.v_bg, "field 'vBg'", DMLottieAnimationForZipView.class);
        target.vLogo = Utils.findRequiredViewAsType(source, R.id.v_logo, "field 'vLogo'", DMLottieAnimationForZipView.class);
        target.rlListening = Utils.findRequiredViewAsType(source, R.id.rl_listening, "field 'rlListening'", ViewGroup.class);
        target.tvListening = Utils.findRequiredViewAsType(source, R.id.tv_listening, "field 'tvListening'", TextView.class);
        target.tvDragTips = Utils.findRequiredViewAsType(source, R.id.tv_drag_tips, "field 'tvDragTips'", TextView.class);
        target.llSending = Utils.findRequiredViewAsType(source, R.id.ll_sending, "field 'llSending'", ViewGroup.class);
        target.vSending = Utils.findRequiredViewAsType(source, R.id.v_sending, "field 'vSending'", DMLottieAnimationForZipView.class);
        target.rlSuccess = Utils.findRequiredViewAsType(source, R.id.rl_success, "field 'rlSuccess'", ViewGroup.class);
        target.tvSuccess = Utils.findRequiredViewAsType(source, R.id.tv_success, "field 'tvSuccess'", TextView.class);
        target.rlFail = Utils.findRequiredViewAsType(source, R.id.rl_fail, "field 'rlFail'", ViewGroup.class);
        target.tvFailListening = Utils.findRequiredViewAsType(source, R.id.tv_fail_listening, "field 'tvFailListening'", TextView.class);
        target.tvFailMsg = Utils.findRequiredViewAsType(source, R.id.tv_fail_msg, "field 'tvFailMsg'", TextView.class);
    }

    @Override
    public void unbind() {
        SearchVoiceView target = this.target;
        // A second unbind throws, because target was cleared by the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared first, and then each field, so SearchVoiceView no longer holds
        // references to the bound views.
        this.target = null;

        target.rlRoot = null;
        target.rlContent = null;
        target.vBottomHolder = null;
        target.ivBottomSpeak = null;
        target.vBg = null;
        target.vLogo = null;
        target.rlListening = null;
        target.tvListening = null;
        target.tvDragTips = null;
        target.llSending = null;
        target.vSending = null;
        target.rlSuccess = null;
        target.tvSuccess = null;
        target.rlFail = null;
        target.tvFailListening = null;
        target.tvFailMsg = null;
    }
}
