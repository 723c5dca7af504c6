/*
 * Shows a centred, non-cancelable dialog listing, as a two-column grid of nicknames, the users in
 * a LotteryInfoDto, or an empty-state panel when there are none. Views are bound by annotation in
 * onCreate, which runs during the first super.show(), so show(dto) must call that before touching
 * any bound view. The dialog's list object is shared with the grid adapter: show refills it, then
 * rebinds to refresh the grid. The window and content heights depend on how many users there are.
 */
package com.priberix.live.zhibo.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.priberix.framework.utils.AndroidUtil;
import com.priberix.live.R;
import com.priberix.live.R2;
import com.priberix.live.zhibo.bean.LiveUserBean;
import com.priberix.live.zhibo.bean.LotteryInfoDto;
import com.priberix.live.zhibo.widget.decoration.GridItemDecoration;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.ArrayList;
import java.util.List;

/**
 * 未领取内容的dialog
 */
public class LotteryUngetDialog extends Dialog {
    /**
     * The same object the adapter reads. It is created in initRv and refilled in place by show.
     */
    List<LiveUserBean> list;
    ResultGridAdapter gridAdapter;
    @BindView(R2.id.iv_header)
    ImageView ivHeader;
    @BindView(R2.id.recyclerview)
    RecyclerView recyclerView;
    @BindView(R2.id.rl_content)
    RelativeLayout rlContent;
    @BindView(R2.id.rl_result)
    RelativeLayout rlResult;
    @BindView(R2.id.rl_result_empty)
    RelativeLayout rlResultEmpty;
    @BindView(R2.id.tv_bottom_tip)
    TextView tvBottomTip;
    @BindView(R2.id.bt_empty)
    TextView btEmpty;

    /**
     * Only the style and cancel flags are set here. The layout, bindings and grid wait for
     * onCreate.
     */
    public LotteryUngetDialog(Context context) {
        super(context, R.style.DialogStyle);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    /**
     * Called on the first show. It inflates the layout, binds the annotated fields and the close
     * click, centres the window and builds the grid.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.live_dialog_lottery_unget);
        ButterKnife.bind(this, this);

        Window dialogWindow = this.getWindow();
        if (dialogWindow != null){
            dialogWindow.setGravity(Gravity.CENTER);
        }
        initRv();
    }

    /**
     * Sets up a two-column grid with 10dp horizontal and 20dp vertical gaps and no change
     * animations. The empty list is bound before setAdapter, so getItemCount never sees a null
     * list.
     */
    private void initRv() {
        list = new ArrayList<>();
        recyclerView.setHasFixedSize(true);
        int gridItemHorizontalSpace = AndroidUtil.dp2px(getContext(), 10);
        int gridItemVerticalSpace = AndroidUtil.dp2px(getContext(), 20);
        GridItemDecoration gridItemDivider = new GridItemDecoration.Builder(getContext())
                .setHorizontalSpan(gridItemHorizontalSpace)
                .setVerticalSpan(gridItemVerticalSpace)
                .build();
        recyclerView.addItemDecoration(gridItemDivider);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        ((SimpleItemAnimator) (recyclerView.getItemAnimator())).setSupportsChangeAnimations(false);
        gridAdapter = new ResultGridAdapter(getContext());
        gridAdapter.bindData(list);
        recyclerView.setAdapter(gridAdapter);
    }

    /**
     * dto must be non-null. Both panels are hidden first and then exactly one is made visible, so
     * a repeated show never leaves both on screen.
     */
    public void show(final LotteryInfoDto dto) {

        // Must come first. On the first call it triggers onCreate, which binds rlResult, rlContent
        // and the other fields and creates list and gridAdapter that the code below uses.
        super.show();
        // A null or zero-size lotteryUsers list both select the empty-state panel.
        boolean isEmpty = dto.lotteryUsers == null || dto.lotteryUsers.size() == 0;
        rlResult.setVisibility(View.GONE);
        rlResultEmpty.setVisibility(View.GONE);
        if (isEmpty) {
            rlResultEmpty.setVisibility(View.VISIBLE);
            DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.width = AndroidUtil.dp2px(getContext(), 320);
            // The empty state uses a fixed 320x320dp window with a 135dp content area. Its button
            // dismisses the dialog, and a new listener is set on each empty show.
            lp.height = AndroidUtil.dp2px(getContext(), 320);
            getWindow().setAttributes(lp);

            ViewGroup.LayoutParams params = rlContent.getLayoutParams();
            params.height = AndroidUtil.dp2px(getContext(), 135);
            rlContent.setLayoutParams(params);
            btEmpty.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    dismiss();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        } else {
            rlResult.setVisibility(View.VISIBLE);
            list.clear();
            list.addAll(dto.lotteryUsers);
            // Up to six names get the shorter layout. For example, 4 users give a 188dp content
            // area and a 188+125+60 = 373dp window, while 7 users give 320dp and a 505dp window.
            boolean smallSize = list.size() <= 6;
            DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.width = AndroidUtil.dp2px(getContext(), 320);
            lp.height = AndroidUtil.dp2px(getContext(), (smallSize ? 188 : 320) + 125 + 60);
            getWindow().setAttributes(lp);
            ViewGroup.LayoutParams params = rlContent.getLayoutParams();
            params.height = AndroidUtil.dp2px(getContext(), smallSize ? 188 : 320);
            rlContent.setLayoutParams(params);
            gridAdapter.bindData(list);
        }

        // Set in both branches. A null bottomTips simply shows no text.
        tvBottomTip.setText(dto.bottomTips);
    }

    @OnClick({R2.id.iv_close})
    public void onClickClose() {
        dismiss();
    }

    /**
     * Inner adapter that shows each LiveUserBean's nickName in a grid cell, using the list passed
     * to bindData.
     */
    class ResultGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private Context context;
        private List<LiveUserBean> list;

        public ResultGridAdapter(Context context) {
            this.context = context;
        }

        /**
         * Stores the reference as given rather than a copy, and redraws the whole grid.
         */
        public void bindData(List<LiveUserBean> list) {
            this.list = list;
            notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(context).inflate(R.layout.live_item_lottery_unget_list, viewGroup, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder t, int i) {
            LiveUserBean bean = list.get(i);
            ((ViewHolder) t).tv.setText(bean.nickName);
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView tv;

            public ViewHolder(View itemView) {
                super(itemView);
                tv = itemView.findViewById(R.id.textview);
            }
        }
    }
}
