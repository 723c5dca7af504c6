/*
 * A tappable "more" tile for the similar-wares list. It inflates its layout into itself as a
 * horizontal row and registers itself as its own click listener, so a tap anywhere on the row
 * reaches onClick, which shows a short toast.
 */
package com.wm.priberix.views.cart;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.priberix.framework.utils.ToastUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;

public class CartFindSimilarMoreView extends LinearLayout implements View.OnClickListener {

    public CartFindSimilarMoreView(Context context) {
        this(context, null);
    }

    public CartFindSimilarMoreView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CartFindSimilarMoreView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        View.inflate(context, R.layout.view_cart_find_similar_more_item, this);
        setOrientation(LinearLayout.HORIZONTAL);
        // The listener is set on the whole view rather than on a child, so the entire row is the
        // tap target.
        setOnClickListener(this);
    }

    public void setData() {

    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        // The toast sits between the instrumentation enter and exit calls, so each click is
        // reported as one pair.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        ToastUtil.showNormalToast(getContext(), "传参跳转到找相似page", Toast.LENGTH_SHORT);
        NBSActionInstrumentation.onClickEventExit();
    }
}
