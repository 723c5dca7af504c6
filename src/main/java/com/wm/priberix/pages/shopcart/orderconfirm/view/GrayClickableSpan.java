/*
 * Clickable text span that draws its text gray with no underline, forwards clicks to an optional
 * listener, and wraps each click in NBS action instrumentation.
 */
package com.wm.priberix.pages.shopcart.orderconfirm.view;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;

/**
 * 点击灰色监听器
 *
 */
public class GrayClickableSpan extends ClickableSpan {
    Context context;
    View.OnClickListener clickListener;

    public GrayClickableSpan(Context context, View.OnClickListener clickListener) {
        this.context = context;
        this.clickListener = clickListener;
    }

    @Override
    public void updateDrawState(TextPaint ds) {                          // 重写updateDrawState方法
        // The color is read from resources each time the span is drawn, so the context must stay
        // valid while the text is shown.
        ds.setColor(context.getResources().getColor(R.color.color_999999));
        ds.setUnderlineText(false);                                      // 去掉下划线
    }

    @Override
    public void onClick(View v) {                                        // 点击事件处理方法
        // The enter and exit calls bracket the delegated click; a null listener still records the
        // event.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        if(clickListener!=null)
        clickListener.onClick(v);
        NBSActionInstrumentation.onClickEventExit();
    }


}
