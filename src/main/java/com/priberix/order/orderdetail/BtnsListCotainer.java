/*
 * A horizontal LinearLayout that turns each order button record into a styled TextView and adds it
 * either at the front or at the end of the row. Pay and cancel-waiting buttons get a fixed
 * gradient look; when setData last supplied a positive time, each of them also starts its own
 * CountDownManager that appends the remaining time to the title. setSmallBtn, setIsFromRightToLeft
 * and setData are read when a button is built, so they must be called before
 * onAddBtnToLayoutContainer. The click listener is read only at click time. clearCountDown stops
 * every running countdown and resets the stored time.
 */
package com.priberix.order.orderdetail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.priberix.framework.utils.DMLog;
import com.priberix.framework.views.span.SimpleSpannableString;
import com.priberix.garouter.view.DMViewUtil;
import com.priberix.order.R;
import com.priberix.order.orderlist.OrderBtnStatus;
import com.wm.priberix.business.dto.my.order.OrderBtnInfoVO;
import com.wm.priberix.views.order.OrderButtonStyles;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：水平显示按钮的容器类
 * **/
public class BtnsListCotainer extends LinearLayout{
    
    //From right to tleft  or From left to right
    private boolean isFromRightRoLeft = true;
    private OnBtnClickListener listener;
    /**
     * Overwritten in generateLabelView (3dp small, 8dp normal) before onAddBtnToLayoutContainer
     * reads it, so this initial value is never the one applied.
     */
    private int DEFAULT_MARGIN = DMViewUtil.dip2px(8);
    //传递的待付款倒计时数据,单位：毫秒
    private long coutDownTime;
    /**
     * Latest manager created; earlier ones stay reachable only through counDownManagers.
     */
    private CountDownManager counDownManager;
    /** Every countdown started since the last clearCountDown, one per countdown button. */
    private final List<CountDownManager> counDownManagers = new ArrayList<>();
    private Context context;
    private OnCoundDownEndCallBack onCoundDownEndCallBack;
    private boolean isSmallBtn;

    public void setSmallBtn(boolean isSmallBtn) {
        this.isSmallBtn = isSmallBtn;
    }

    public BtnsListCotainer(Context context,AttributeSet attributeSet){
        super(context,attributeSet);
        this.context=context;
    }


    /**得到倒计时的管理类*/
    public CountDownManager getCounDownManager() {
        return counDownManager;
    }


    /**-----------------------暴露给外部的公共------开始 ---------------------**/
    public void clearCountDown(){
        // Stops each tracked manager so no pending tick rewrites its button, then forgets them
        // all.
        for(CountDownManager manager:counDownManagers){
            manager.clear();
        }
        counDownManagers.clear();
        // Zeroing the time makes pay buttons added afterwards show a plain title until setData
        // supplies a new positive time.
        if(0!=coutDownTime){
            coutDownTime=0;
        }
    }
    /**
     *   生成一个按钮并添加到布局中
     * */
    public void onAddBtnToLayoutContainer(final  OrderBtnInfoVO btn){
        TextView btnView=generateLabelView(btn);
        // The cast holds because the view was inflated with this layout as parent and attachToRoot
        // false, which gives it LinearLayout.LayoutParams.
        LayoutParams layoutParams= (LayoutParams) btnView.getLayoutParams();
        // Inserting at index 0 puts each new button at the start: adding A then B yields B, A. The
        // left margin spaces it from the button now on its right.
        if(isFromRightRoLeft){
            layoutParams.leftMargin=DEFAULT_MARGIN;
            layoutParams.rightMargin=0;
            this.addView(btnView,0);
        }else{
            layoutParams.leftMargin=0;
            layoutParams.rightMargin=DEFAULT_MARGIN;
            this.addView(btnView);
        }

    }
    

    private TextView generateLabelView(final OrderBtnInfoVO btn){
        TextView btnView=null;
        if(isSmallBtn){
            DEFAULT_MARGIN = DMViewUtil.dip2px(3);
            btnView= (TextView) LayoutInflater.from(context).inflate(R.layout.order_small_btn_order_list_item,this,false);
        }else{
            DEFAULT_MARGIN = DMViewUtil.dip2px(8);
            btnView= (TextView) LayoutInflater.from(context).inflate(R.layout.order_btn_order_list_item,this,false);
        }
        // Pay and cancel-waiting buttons go through setPayBtn. Share buttons get the same gradient
        // with no countdown. All others take colour and background from btnColorType.
        if(OrderBtnStatus.isPayBtn(btn.btnTag)||OrderBtnStatus.isCancelWaiting(btn.btnTag)){
            setPayBtn(btn,btnView);
        }else{
            if(OrderBtnStatus.isOrderShare(btn.btnTag)) {
                btnView.setTextColor(ContextCompat.getColor(getContext(),R.color.white));
                btnView.setBackgroundResource(R.drawable.order_shape_gradient_ff680a_ff8a00_corner_15dp_selector);
            }else{
                btnView.setTextColor(OrderButtonStyles.getButtonTextColor(context, btn.btnColorType));
                btnView.setBackground(OrderButtonStyles.getButtonBackground(context, btn.btnColorType));
            }
        }

        // For a counting button, this title is replaced by the timer's first tick, which the
        // handler runs later.
        btnView.setText(btn.btnTitle);
        final TextView finalBtnView = btnView;
        btnView.setOnClickListener(v -> {
            // The listener is looked up at click time, so setListener may come after buttons are
            // added.
            if(listener!=null){
                listener.onClick(finalBtnView,btn);
                DMLog.e("listener.onClick  called");
            }else{
                DMLog.e("listener====null");
            }
        });
        return btnView;
    }

    /*  倒计时按钮 */
    private void setPayBtn(final OrderBtnInfoVO btn, final TextView btnView) {
        btnView.setTextColor(ContextCompat.getColor(getContext(),R.color.white));
        btnView.setBackgroundResource(R.drawable.order_shape_gradient_ff680a_ff8a00_corner_15dp_selector);
        // Only a positive time from setData starts a countdown; each such button creates a new
        // manager, kept for clearCountDown, and getCounDownManager answers the latest one.
        if(coutDownTime>0){
            // Widens the button to at least 120dp to make room for the appended time text.
            btnView.setMinimumWidth(DMViewUtil.dip2px(120));
            counDownManager=new CountDownManager(coutDownTime);
            counDownManagers.add(counDownManager);
            // Format type 4 is handed to DateUtil.secondToTimeString on every tick.
            counDownManager.setCountDownCallBack(new CountDownManager.CountDownCallBack(4) {
                @Override
                public void onCountDown(String dateTime,long realGapTime) {
                    // Under one second left, e.g. 800ms, the tick is skipped and the previous text
                    // stays until onEnd restores the plain title.
                    if(realGapTime<1000){
                        return;
                    }
                    // With a three-letter title, bold runs from index 3 to the end, covering only
                    // the space and the time.
                    String totalText=btn.btnTitle.concat(" "+dateTime);
                    SimpleSpannableString spannableString = new SimpleSpannableString(totalText);
                    spannableString.setTextStyleBoldSpan(btn.btnTitle.length(), totalText.length());
                    btnView.setText(spannableString);
                }
                @Override
                public void onEnd() {
                    btnView.setText(btn.btnTitle);
                    if(onCoundDownEndCallBack!=null){
                        onCoundDownEndCallBack.onEnd();
                    }
                    // Zeroes the shared time, so buttons built later without a new setData are
                    // plain.
                    coutDownTime=0;
                }

               
            });
        }else{
            btnView.setText(btn.btnTitle);
        }

    }

    /** 设置点击状态的回调 */
    public void setListener(OnBtnClickListener listener){
              this.listener=listener;
    }
    /** 布局方向的设置 */
    public void setIsFromRightToLeft(boolean isFromRightRoLeft){
          this.isFromRightRoLeft=isFromRightRoLeft;
    }
    
    
    public void setData(long coutDownTime,OnCoundDownEndCallBack onCoundDownEndCallBack){
        this.coutDownTime=coutDownTime;
        this.onCoundDownEndCallBack=onCoundDownEndCallBack;
    }

    public interface OnCoundDownEndCallBack{
        void onEnd();
    }
    /** 按钮点击的回调接口 */
    public interface OnBtnClickListener{
        void onClick(TextView btnView,OrderBtnInfoVO btnVo);
        void onMoreBtnClick();
    }
    /**-----------------------暴露给外部的公共----------结束 ---------------------**/

}
