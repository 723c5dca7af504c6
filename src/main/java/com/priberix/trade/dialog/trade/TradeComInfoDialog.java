/*
 * Shows a centered information dialog with an optional code line, a title, a RecyclerView of
 * groups and up to two action buttons, all configured by a protocol model. After onCreate builds
 * the views, setData fills them from the model and the list, then applies cancelability and button
 * enablement. meShow displays the dialog and posts this Runnable, so that run can cap the height
 * once the layout has a measured size. A button click dismisses first and then hands its stored
 * button model to TradeProtocolUtils.
 */
package com.priberix.trade.dialog.trade;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.CommonTextUtils;
import com.priberix.trade.R;
import com.priberix.trade.adapter.TradeFreightAdapter;
import com.priberix.trade.base.BaseTradeDialog;
import com.priberix.trade.present.TradePresent;
import com.priberix.trade.utils.TradeProtocolUtils;
import com.priberix.trade.vo.groupsdata.GroupsVO;
import com.priberix.trade.vo.groupsdata.TradeActionButtonModel;
import com.priberix.trade.vo.groupsdata.TradeActionProtocolModel;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.List;

public class TradeComInfoDialog extends BaseTradeDialog implements View.OnClickListener,Runnable {

    public TextView mCodeTv;
    public TextView mTitleTv;
    public TextView mLeftTv;
    public TextView mRightTv;
    public RecyclerView mRecyclerView;
    private TradeFreightAdapter mAdapter;
    private ImageView mCloseImgView;
    private View rootView;
    /**
     * Button models kept from setData for onClick and setButtonEnabled; they stay null until a
     * model supplies buttons.
     */
    private TradeActionButtonModel mLeftModel;
    private TradeActionButtonModel mRightModel;
    private TradeActionProtocolModel mModel;
    /**
     * Mirrors the cancel state last applied by setDialogCanceled and is returned by
     * isCanceledOnTouchOutside.
     */
    private boolean mCanceledOnTouchOutside = true;
    private View v_btn_div;

    public TradeComInfoDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate() {

        // Inflated without a parent, so the layout params are set explicitly below: full width,
        // with the height taken from the content.
        rootView = LayoutInflater.from(mContext).inflate(R.layout.trade_dialog_common_info, null, false);
        this.setContentView(rootView);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);

        rootView.setLayoutParams(layoutParams);

        mCodeTv = (TextView) rootView.findViewById(R.id.codeTv);
        mTitleTv = (TextView) rootView.findViewById(R.id.titleTv);
        mLeftTv = (TextView) rootView.findViewById(R.id.leftTv);
        v_btn_div = rootView.findViewById(R.id.v_btn_div);
        mLeftTv.setOnClickListener(this);
        mRightTv = (TextView) rootView.findViewById(R.id.rightTv);
        mRightTv.setOnClickListener(this);
        mCloseImgView = (ImageView) rootView.findViewById(R.id.closeImgView);
        mCloseImgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // The adapter starts with no data; rows arrive only through setData.
        mAdapter = new TradeFreightAdapter(mContext, null, new TradePresent(null));
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setAdapter(mAdapter);
        // Defaults that hold until setData reads the model's flag.
        setCanceledOnTouchOutside(true);
        setCancelable(true);
    }

    public void setData(List<GroupsVO> list, TradeActionProtocolModel model) {

        mModel = model;

        // The code line is shown only when the model exists and its displayCode is non-empty;
        // otherwise it is hidden.
        if(mModel != null && !TextUtils.isEmpty(mModel.displayCode)){
            mCodeTv.setVisibility(View.VISIBLE);
            CommonTextUtils.setText(mCodeTv,model.displayCode);
        }else{
            mCodeTv.setVisibility(View.GONE);
        }

        //右边位置 主按钮
        if (mModel != null) {
            // With a null or empty button list, neither the title nor the buttons are touched, so
            // they keep whatever the layout or an earlier setData left.
            if (mModel.buttons != null && !mModel.buttons.isEmpty()) {
                setTitle(mModel.title);
                // One button goes to the right slot, with the left button and the divider hidden.
                // With two or more, the first goes left and the second right, and any further
                // buttons are ignored.
                if (mModel.buttons.size() == 1) {
                    //只显示右边按钮
                    mLeftTv.setVisibility(View.GONE);
                    v_btn_div.setVisibility(View.GONE);
                    mRightTv.setVisibility(View.VISIBLE);
                    mRightModel = mModel.buttons.get(0);
                    setBtn(mRightTv, mRightModel.label);
                } else if (mModel.buttons.size() >= 2) {
                    //显示左右按钮
                    mLeftTv.setVisibility(View.VISIBLE);
                    v_btn_div.setVisibility(View.VISIBLE);
                    mRightTv.setVisibility(View.VISIBLE);
                    mLeftModel = mModel.buttons.get(0);
                    mRightModel = mModel.buttons.get(1);
                    setBtn(mLeftTv, mLeftModel.label);
                    setBtn(mRightTv, mRightModel.label);
                }
            }
        }

        // Runs after the buttons are configured, because setButtonEnabled reads their visibility
        // and the stored models.
        setDialogCanceled();
        setButtonEnabled();

        // A null or empty list leaves the adapter's current rows as they are.
        if(list != null && !list.isEmpty()){
            mAdapter.notifGroupDataChanged(list);
        }
    }

    /**
     * A button whose model is null stays enabled; otherwise it follows the model's isEnable.
     */
    private void setButtonEnabled(){
        //按钮 是否置灰
        if (mLeftTv.getVisibility() == View.VISIBLE || mRightTv.getVisibility() == View.VISIBLE) {
            mLeftTv.setEnabled(mLeftModel == null ? true : mLeftModel.isEnable());
            mRightTv.setEnabled(mRightModel == null ? true : mRightModel.isEnable());
        } else if (mRightTv.getVisibility() == View.VISIBLE) {
            mRightTv.setEnabled(mRightModel == null ? true : mRightModel.isEnable());
        }
    }

    public void setTitle(String title){
        CommonTextUtils.setText(mTitleTv,title);
    }

    public void setBtn(TextView tv, String btnName) {
        CommonTextUtils.setText(tv, btnName);
    }

    /**
     * Dismissing first makes a repeated call re-show the dialog rather than stack it. The post
     * runs run after the new layout pass, so rootView has a real height.
     */
    public void meShow() {
        if (isShowing()) {
            dismiss();
        }
        show();
        rootView.post(this);
    }

    @Override
    public void run() {
        int height = rootView.getHeight();
        int h = AndroidUtil.getScreenHeight(getContext()) * 3 / 5;
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) rootView.getLayoutParams();
        if (layoutParams != null) {
            int margin = layoutParams.leftMargin;
            layoutParams.rightMargin = margin;
        }
        if (height > h) {
            if (layoutParams != null) {
                layoutParams.height = h;
                rootView.setLayoutParams(layoutParams);
            }
        } else {
            if (layoutParams != null) {
                layoutParams.height = FrameLayout.LayoutParams.WRAP_CONTENT;
                rootView.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * Only the exact string "false" makes the dialog non-cancelable by both an outside touch and
     * back. Null, any other value or a null model leave it cancelable.
     */
    private void setDialogCanceled() {

        if (mModel != null) {
            String canceledOnTouchOutside = mModel.canceledOnTouchOutside;
            if ("false".equals(canceledOnTouchOutside)) {
                setCanceledOnTouchOutside(false);
                setCancelable(false);
                mCanceledOnTouchOutside = false;

            } else {
                setCanceledOnTouchOutside(true);
                setCancelable(true);
                mCanceledOnTouchOutside = true;
            }
        } else {
            setCanceledOnTouchOutside(true);
            setCancelable(true);
            mCanceledOnTouchOutside = true;
        }
    }

    public boolean isCanceledOnTouchOutside() {
        return mCanceledOnTouchOutside;
    }

    @Override
    protected int getOriention() {
        return Gravity.CENTER;
    }

    @Override
    protected float getWidthPerfect() {
        return 0.8f;
    }

    /**
     * Dismisses before running the action, so the action runs with this dialog already closing.
     * Clicks on any other view only pass through the instrumentation calls.
     */
    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        if (v.getId() == R.id.leftTv) {
            dismiss();
            TradeProtocolUtils.executeAction(mLeftModel);
        } else if (v.getId() == R.id.rightTv) {
            dismiss();
            TradeProtocolUtils.executeAction(mRightModel);
        }
        NBSActionInstrumentation.onClickEventExit();
    }

}
