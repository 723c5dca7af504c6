/*
 * A horizontal "more" cell for the find-similar strip that inflates its content into itself and
 * handles taps on the whole cell through its own onClick.
 */
package com.priberix.trade.views.cart;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.priberix.framework.utils.ToastUtil;
import com.priberix.trade.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class CartFindSimilarMoreView extends LinearLayout implements View.OnClickListener {

    public CartFindSimilarMoreView(Context context) {
        this(context, null);
    }

    public CartFindSimilarMoreView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors funnel here, so every instance inflates the layout and registers
     * the listener.
     */
    public CartFindSimilarMoreView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        View.inflate(context, R.layout.trade_view_cart_find_similar_more_item, this);
        setOrientation(HORIZONTAL);
        // Registering this view as its own listener makes the entire row the tap target, not only
        // a child.
        setOnClickListener(this);
    }

    public void setData() {

    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        //todo 传参跳转到找相似page
        ToastUtil.showNormalToast(getContext(), "传参跳转到找相似page", Toast.LENGTH_SHORT);
        NBSActionInstrumentation.onClickEventExit();
    }
}
