/*
 * A clickable text span drawn in the color_666666 resource with an underline, which forwards
 * clicks to an optional listener between instrumentation enter and exit hooks.
 */
package com.wm.priberix.views.categorypage;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;

public class LinkClickableSpan extends ClickableSpan {

    Context context ;
    View.OnClickListener listener ;
    public LinkClickableSpan(Context context, View.OnClickListener listener) {
        this.context = context;
        this.listener = listener ;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // super.updateDrawState is never called, so this color and underline replace the default
        // link appearance. The color is read from the context's resources on every draw.
        ds.setColor(context.getResources().getColor(R.color.color_666666));
        ds.setUnderlineText(true);
    }

    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        // With a null listener a click does nothing, but the exit hook still runs so that each
        // enter call stays paired with an exit call.
        if(listener!=null){
            listener.onClick(view);
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
