/*
 * Renders one assistant message as a chat bubble. The constructors inflate a layout holding both a
 * "mine" row and a "his" row into this frame and bind their views. setMessage then shows one of
 * the two rows, chosen by the message's mine flag, and writes the content text into it.
 */
package com.wm.priberix.pages.mine.assistant.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.wm.priberix.R;
import com.wm.priberix.pages.mine.assistant.bean.AssistantMessage;

public class MessageItemView extends FrameLayout {

    LayoutInflater inflater;
    AssistantMessage message;

    @BindView(R.id.ll_mine)
    ViewGroup llMine;
    @BindView(R.id.tv_mine_txt)
    TextView tvMineTxt;
    @BindView(R.id.v_mine_loading)
    LottieAnimationView vMineLoading;

    @BindView(R.id.ll_his)
    ViewGroup llHis;
    @BindView(R.id.tv_his_txt)
    TextView tvHisTxt;
    @BindView(R.id.v_his_loading)
    LottieAnimationView vHisLoading;

    public MessageItemView(Context context) {
        super(context);
        initView(context);
    }

    public MessageItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MessageItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    /**
     * All three constructors route here, so the bound fields exist before setMessage is called;
     * ButterKnife.bind(this, this) looks up the ids among the views just inflated into this frame.
     */
    private void initView(Context context) {
        inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.view_assistant_text_msg, this);
        ButterKnife.bind(this, this);
    }

    /**
     * Both rows' visibility is set on every call, so a view that showed a sent message switches
     * cleanly to a received one; msg must not be null because mine is read from it directly.
     */
    public void setMessage(AssistantMessage msg) {
        message = msg;

        if (message.mine) {
            llMine.setVisibility(View.VISIBLE);
            llHis.setVisibility(View.GONE);

            tvMineTxt.setVisibility(View.VISIBLE);
            tvMineTxt.setText(msg.content);
        } else {
            llMine.setVisibility(View.GONE);
            llHis.setVisibility(View.VISIBLE);

            tvHisTxt.setVisibility(View.VISIBLE);
            tvHisTxt.setText(msg.content);
        }
    }


}
