/*
 * A quantity stepper built in code inside a FrameLayout, with a plus button at the right and the
 * count text and minus button placed to its left. Clicks never change the count themselves: they
 * call the OnNumberChangeListener's onAdd or onSubtract, and the count changes only through
 * setNumber or clearNumber. When the count moves between zero and positive, expandAnimation or
 * shrinkAnimation slides the text and minus button out from or back behind the plus button, and
 * isExpand records which state is current. updateAddIconImage disables the plus button once the
 * count reaches 999.
 */
package com.priberix.live.zhibo.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.priberix.framework.utils.DMLog;
import com.priberix.live.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

/**
 * 加减数量元件
 */

public class NumberAddButton extends FrameLayout {
    /**
     * Duration in milliseconds of every expand and shrink slide.
     */
    public static final long ANIM_PERIOD = 300;
    private int number = 0;
    private ImageView reduceButton;
    private ImageView addButton;
    private TextView tvNumber;
    private int buttonWidth = 0;
    private int textWidth = 0;
    private int textRightMargin = 0;
    private int reduceButtonRightMargin = 0;
    private int buttonPadding = 0;

    /**
     * True while the minus button and count are shown. shrinkAnimation clears it at once, before
     * its animation ends.
     */
    public boolean isExpand = false;
    private OnNumberChangeListener numberChangeListener;
    private boolean isBrowser = false;

    private Animation numberExpandAnim;
    private Animation numberShrinkAnim;
    private Animation reduceExpandAnim;
    private Animation reduceShrinkAnim;

    public NumberAddButton(Context context) {
        this(context, null);
    }

    public NumberAddButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NumberAddButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        setNumber(number, true);
    }

    /**
     * Paths, e.g. count 0 collapsed then setNumber(2): expandAnimation runs, number becomes 2 and
     * the text shows "2". With needAnim false both views are made visible for any num, and a count
     * of 0 then makes the text INVISIBLE while the minus button stays visible.
     */
    public void setNumber(int num, boolean needAnim) {
        // Refreshes the plus icon from the old count here, and again from the new count after
        // number is stored.
        updateAddIconImage();

        // Going to 0 while expanded starts the shrink here. The later num == 0 && isExpand branch
        // then no longer matches, because shrinkAnimation has already cleared isExpand, so the
        // else branch hides both views.
        if(num == 0 && isExpand && needAnim) {
            shrinkAnimation();
        }else if(this.number == num && needAnim){
            return ;
        }
        if(!needAnim)
        {
            reduceButton.setVisibility(View.VISIBLE);
            tvNumber.setVisibility(View.VISIBLE);
        }else if(num > 0 && !isExpand) //当前图标不可见，且个数大于0，需要显示加减标志
        {
            expandAnimation();//在这边已经对加减号进行设置
        }else if(num == 0 && isExpand){
            shrinkAnimation();
        }else{
            DMLog.i("NumberAddButton","setNumber : " + num);
            reduceButton.setVisibility(num < 1 ? View.GONE: View.VISIBLE);
            tvNumber.setVisibility((num < 1) ? View.GONE: View.VISIBLE);
        }

        number = num;
        updateAddIconImage();
        setTextZeroInvisible(tvNumber, String.valueOf(number));
    }

    /**
     * At density 2: buttons 74 px square with 12 px padding, text 74 px wide and 37 px from the
     * right, minus button 74 px from the right, so it sits just left of the plus button. Children
     * are added text, minus, then plus, so the plus button is drawn on top of the others.
     */
    private void initView() {
        setBackgroundColor(getResources().getColor(R.color.white));
        buttonWidth = dp2px(getContext(), 37);
        textWidth = dp2px(getContext(), 37);
        buttonPadding = dp2px(getContext(), 6);
        textRightMargin = buttonWidth >> 1;
        reduceButtonRightMargin = textWidth;

        addNumberTextView();
        addReduceButton();
        addAddButton();
        reduceButton.setVisibility(GONE);
        tvNumber.setVisibility(GONE);
    }

    /**
     * 添加加按钮
     */
    private void addAddButton() {
        FrameLayout.LayoutParams addButtonLayoutParams
                = new FrameLayout.LayoutParams(buttonWidth, buttonWidth);
        addButtonLayoutParams.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;

        addButton = new ImageView(getContext());
        addButton.setImageResource(R.drawable.warelist_count_add_icon_selector);
        // Only notifies the listener and re-applies the current count to the text. The number
        // itself stays unchanged here.
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                if(numberChangeListener != null) {
                    numberChangeListener.onAdd();
                }
                setTextZeroInvisible(tvNumber, String.valueOf(number));
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        addView(addButton, addButtonLayoutParams);

        addButton.setPadding(buttonPadding, buttonPadding,
                buttonPadding, buttonPadding);
    }

    /**
     * 添加减按钮
     */
    private void addReduceButton() {
        FrameLayout.LayoutParams reduceButtonLayoutParams
                = new FrameLayout.LayoutParams(buttonWidth, buttonWidth);
        reduceButtonLayoutParams.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
        reduceButtonLayoutParams.rightMargin = reduceButtonRightMargin;

        reduceButton = new ImageView(getContext());
        reduceButton.setImageResource(R.drawable.warelist_count_sub_selector);
        reduceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // With a count of 0 or less the click is swallowed and the listener is not told.
                if (number <= 0) {
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                if(numberChangeListener != null) {
                    numberChangeListener.onSubtract();
                }

                setTextZeroInvisible(tvNumber, String.valueOf(number));
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        addView(reduceButton, reduceButtonLayoutParams);

        reduceButton.setPadding(buttonPadding, buttonPadding,
                buttonPadding, buttonPadding);
    }

    /**
     * 添加显示数量的textView
     */
    private void addNumberTextView() {
        FrameLayout.LayoutParams tvNumberLayoutParams
                = new FrameLayout.LayoutParams(textWidth, buttonWidth);
        tvNumberLayoutParams.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
        tvNumberLayoutParams.rightMargin = textRightMargin;

        tvNumber = new TextView(getContext());
        setTextZeroInvisible(tvNumber, String.valueOf(number));
        tvNumber.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        tvNumber.setGravity(Gravity.CENTER);
        tvNumber.setTextColor(getResources().getColor(R.color.color_title_important));

        addView(tvNumber, tvNumberLayoutParams);
    }

    /**
     * 展开动画
     */
    public void expandAnimation() {
        DMLog.i("NumberAddButton","expandAnimation");
        reduceButton.setVisibility(View.VISIBLE);
        tvNumber.setVisibility(View.VISIBLE);
        if(isExpand){
            updateAddIconImage();
            return;
        }
        isExpand = true;
        updateAddIconImage();

        if(numberExpandAnim == null) {
            // Both slides start to the right by their distance and end at the laid-out spot; at
            // density 2 the text starts 148 px right and the minus button 74 px right. The
            // animations are built once and reused.
            float from = textRightMargin + textWidth;
            float to = 0;
            numberExpandAnim = new TranslateAnimation(from, to, 0, 0);
            numberExpandAnim.setDuration(ANIM_PERIOD);
        }
        tvNumber.startAnimation(numberExpandAnim);

        if(reduceExpandAnim == null) {
            float from = reduceButtonRightMargin;
            float to = 0;
            reduceExpandAnim = new TranslateAnimation(from, to, 0, 0);
            reduceExpandAnim.setDuration(ANIM_PERIOD);
        }
        reduceButton.startAnimation(reduceExpandAnim);
    }

    /**
     * Mirrors the expand slides. Both animations share one listener, so onAnimationEnd runs once
     * per view, and each call hides both views again.
     */
    private void shrinkAnimation() {
        if(!isExpand) {
            return;
        }
        DMLog.i("NumberAddButton", "shrinkAnimation");
        if(numberShrinkAnim == null) {
            float from = 0;
            float to = textRightMargin + textWidth;
            numberShrinkAnim = new TranslateAnimation(from, to, 0, 0);
            numberShrinkAnim.setAnimationListener(shrinkAnimationListener);
            numberShrinkAnim.setDuration(ANIM_PERIOD);
        }
        tvNumber.startAnimation(numberShrinkAnim);

        if(reduceShrinkAnim == null) {
            float from = 0;
            float to = reduceButtonRightMargin;
            reduceShrinkAnim = new TranslateAnimation(from, to, 0, 0);
            reduceShrinkAnim.setAnimationListener(shrinkAnimationListener);
            reduceShrinkAnim.setDuration(ANIM_PERIOD);
        }
        reduceButton.startAnimation(reduceShrinkAnim);
        isExpand = false;
    }
    /**
     * Keeps both views visible while they slide and sets them GONE only at the end, because
     * setNumber may already have hidden them before the animation starts.
     */
    Animation.AnimationListener shrinkAnimationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
            reduceButton.setVisibility(View.VISIBLE);
            tvNumber.setVisibility(View.VISIBLE);
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            isExpand = false;
            reduceButton.setVisibility(View.GONE);
            tvNumber.setVisibility(View.GONE);
            updateAddIconImage();
            DMLog.i("NumberAddButton","shrinkAnimation gone");
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    };

    /**
     * Rounds half up, e.g. 37 dp at density 1.5 is 55.5 + 0.5, cast to 56 px.
     */
    public static final int dp2px(Context ctx, int dp) {
        final float scale = ctx.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    public void setNumberChangeListener(OnNumberChangeListener listener) {
        numberChangeListener = listener;
    }

    public interface OnNumberChangeListener {
        void onAdd();

        void onSubtract();
    }

    public void setIsBrowsered(boolean value){
        isBrowser = value;
        updateAddIconImage();
    }
    private void updateAddIconImage(){
        // Counts of 999 and above disable the plus button and swap to the disabled icon; 998 still
        // allows adding.
        if(number >=999){
            addButton.setEnabled(false);
            addButton.setImageResource(R.drawable.warelist_count_disadd_icon_selector);
        }else{
            addButton.setEnabled(true);
            addButton.setImageResource(R.drawable.warelist_count_add_icon_selector);
        }
    }

    /**
     * Resets without any animation. The final setTextZeroInvisible call leaves the text INVISIBLE
     * rather than GONE.
     */
    public void clearNumber(){
        number = 0;
        updateAddIconImage();
        reduceButton.setVisibility(View.GONE);
        tvNumber.setVisibility(View.GONE);

        setTextZeroInvisible(tvNumber, String.valueOf(number));
    }

    /**
     * 如果tv里面的字符串是0的话，就隐藏该tv。
     * @param tv 待变更的textview
     * @param number 要显示的数量文本
     */
    private  void setTextZeroInvisible(TextView tv, String number){
        if(tv == null)  return;
        if(!TextUtils.isEmpty(number) && number.equalsIgnoreCase("0")) {
            tv.setVisibility(View.INVISIBLE);
        }else{
            tv.setVisibility(View.VISIBLE);
            tv.setText(number);
        }
    }

}
