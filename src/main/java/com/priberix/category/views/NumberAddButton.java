/*
 * Quantity stepper laid out right to left in a FrameLayout: an add icon at the right edge, the
 * count text to its left, and a subtract icon further left. Taps only notify an
 * OnNumberChangeListener. The shown count changes through setNumber or clearNumber. These store
 * the number, slide the count and subtract icon in from behind the add icon or back out, and
 * disable adding at 999. isExpand tracks whether those two views are out.
 */
package com.priberix.category.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.priberix.category.R;
import com.priberix.framework.utils.DMLog;
import com.priberix.framework.utils.StringUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class NumberAddButton extends FrameLayout {

    private TextView tvNumber;
    private ImageView reduceButton;
    private ImageView addButton;

    //加减的数量
    private int number = 0;
    //加减按钮的大小
    private int buttonWidth = 0;
    /**
     * Used as the width of all three children, not just the text.
     */
    private int textWidth = 0;
    //按钮和数字中间的间距
    private int textRightMargin = 0;
    /**
     * Set equal to textWidth. It is both the subtract icon's right offset and the distance its
     * slide covers.
     */
    private int reduceButtonRightMargin = 0;
    //按钮内边距
    private int buttonPadding = 0;

    /**
     * Built on first use and then reused, so their distances come from the sizes fixed in
     * initView.
     */
    private Animation numberExpandAnim, reduceExpandAnim;
    private Animation numberShrinkAnim, reduceShrinkAnim;
    /**
     * Duration in milliseconds of every slide.
     */
    public static final long ANIM_PERIOD = 300;

    //是否展开
    public boolean isExpand = false;
    private boolean isBrowser = false;
    private OnNumberChangeListener numberChangeListener;

    /**
     * Read once in the constructor. When true, the children get WRAP_CONTENT height instead of
     * buttonWidth.
     */
    private boolean isHeightWrapContent;

    /**
     * Attached to both shrink animations, so its callbacks run once for each of the two views.
     */
    Animation.AnimationListener shrinkAnimationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
            // 缩放动画开始时让两按钮显示
            reduceButton.setVisibility(View.VISIBLE);
            tvNumber.setVisibility(View.VISIBLE);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            isExpand = false;
            // 缩放完成后影藏加减按钮
            reduceButton.setVisibility(View.GONE);
            tvNumber.setVisibility(View.GONE);
            updateAddIconImage();
            DMLog.i("NumberAddButton", "shrinkAnimation gone");
        }
    };

    public NumberAddButton(Context context) {
        this(context, null);
    }

    public NumberAddButton(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public NumberAddButton(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        // The attribute must be read before initView, because the add methods size the children
        // from isHeightWrapContent.
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.NumberAddButton);
        isHeightWrapContent = typedArray.getBoolean(R.styleable.NumberAddButton_isHeightWrapContent, false);//默认false
        typedArray.recycle();
        initView();
    }

    public int getNumber() {
        return this.number;
    }

    public void setNumber(int number) {
        setNumber(number, true);
    }

    /**
     * With animation, an unchanged number returns early without being stored. Without animation,
     * the views are shown or hidden to match the number with no slide.
     */
    public void setNumber(int number, boolean withAnim) {
        updateAddIconImage();
        // Because shrinkAnimation clears isExpand at once, the chain below then falls through to
        // its last branch for this call.
        if (number == 0 &&  isExpand && withAnim) {
            shrinkAnimation();
        } else if (this.number == number && withAnim){
            return;
        }

        // Example: from 0 and collapsed, setNumber(3, true) takes the expand branch, stores 3 and
        // shows "3". setNumber(3, false) instead sets isExpand to true and shows both views
        // without sliding.
        if (!withAnim) {
            isExpand = number > 0;
            reduceButton.setVisibility(number > 0 ? View.VISIBLE : View.GONE);
            tvNumber.setVisibility(View.VISIBLE);
        }else if (number > 0 && !isExpand) {
            expandAnimation();
        }else if (number == 0 && isExpand) {
            shrinkAnimation();
        }else{
            DMLog.i("NumberAddButton", "setNumber : " + number);
            reduceButton.setVisibility(number < 1 ? View.GONE : View.VISIBLE);
            tvNumber.setVisibility(number < 1 ? View.GONE : View.VISIBLE);
        }
        this.number = number;
        updateAddIconImage();
        // This runs last and overrides the count visibility chosen above. A value of 0 makes the
        // count INVISIBLE, so it keeps its space; any other value makes it VISIBLE with the new
        // text.
        setTextZeroInvisible(tvNumber, String.valueOf(number));
    }


    /**
     * Example at density 2: buttonWidth and textWidth are 74 px, buttonPadding is 12,
     * textRightMargin is 37 and reduceButtonRightMargin is 74.
     */
    private void initView() {
        setBackgroundColor(getResources().getColor(R.color.white));
        buttonWidth = dp2px(this.getContext(), 37);
        textWidth = dp2px(this.getContext(), 37);
        buttonPadding = dp2px(this.getContext(), 6);
        textRightMargin = (buttonWidth >> 1);
        reduceButtonRightMargin = textWidth;

        // Order matters. FrameLayout draws later children on top, so the add icon, added last,
        // covers the other two while they slide behind it.
        addNumberTextView();
        addReduceButton();
        addAddButton();

        reduceButton.setVisibility(GONE);
        tvNumber.setVisibility(GONE);
    }

    private void addAddButton() {
        LayoutParams addParams;
        if (isHeightWrapContent) {
            addParams = new LayoutParams(textWidth, LayoutParams.WRAP_CONTENT);
        } else {
            addParams = new LayoutParams(textWidth, buttonWidth);
        }
        addParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        addButton = new ImageView(getContext());
        addButton.setImageResource(R.drawable.warelist_count_add_icon_selector);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (numberChangeListener != null) {
                    numberChangeListener.onAdd();
                }
                // The click does not change number. After the listener has run, it only re-applies
                // the text for the current value.
                setTextZeroInvisible(tvNumber, String.valueOf(number));
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        addView(addButton, addParams);

        addButton.setPadding(buttonPadding, buttonPadding, buttonPadding, buttonPadding);
    }

    private void addReduceButton() {
        LayoutParams reduceParams;
        if (isHeightWrapContent) {
            reduceParams = new LayoutParams(textWidth, LayoutParams.WRAP_CONTENT);
        } else {
            reduceParams = new LayoutParams(textWidth, buttonWidth);
        }
        reduceParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        // The extra 8 here and the 6 on the count are raw pixels, not dp. At density 2 the
        // subtract icon sits 82 px and the count 43 px from the right edge.
        reduceParams.rightMargin = reduceButtonRightMargin + 8;
        reduceButton = new ImageView(getContext());
        reduceButton.setImageResource(R.drawable.warelist_count_sub_selector);
        reduceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // A count of zero or less ignores the tap without notifying the listener, and
                // still closes the click-event bracket before returning.
                if (number <= 0) {
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                if (numberChangeListener != null) {
                    numberChangeListener.onSubtract();
                }
                setTextZeroInvisible(tvNumber, String.valueOf(number));
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        addView(reduceButton, reduceParams);

        reduceButton.setPadding(buttonPadding, buttonPadding, buttonPadding, buttonPadding);
    }

    private void addNumberTextView() {
        LayoutParams numberParams;
        if (isHeightWrapContent) {
            numberParams = new LayoutParams(textWidth, LayoutParams.WRAP_CONTENT);
        } else {
            numberParams = new LayoutParams(textWidth, buttonWidth);
        }
        numberParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        numberParams.rightMargin = textRightMargin + 6;
        tvNumber = new TextView(getContext());
        setTextZeroInvisible(tvNumber, String.valueOf(number));
        tvNumber.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        tvNumber.setGravity(Gravity.CENTER);
        tvNumber.setTextColor(getResources().getColor(R.color.color_title_important));
        addView(tvNumber, numberParams);
    }

    public void expandAnimation() {
        DMLog.i("NumberAddButton", "expandAnimation");
        reduceButton.setVisibility(View.VISIBLE);
        tvNumber.setVisibility(View.VISIBLE);
        // Both views are made visible first, so a call while already expanded still re-shows them;
        // only the slide is skipped.
        if (isExpand) {
            updateAddIconImage();
            return;
        }
        isExpand = true;
        updateAddIconImage();
        if (numberExpandAnim == null) {
            // The count starts textWidth + textRightMargin to the right, behind the add icon, and
            // moves to its laid-out place.
            numberExpandAnim = new TranslateAnimation(textWidth + textRightMargin, 0, 0, 0);
            numberExpandAnim.setDuration(ANIM_PERIOD);
        }
        tvNumber.startAnimation(numberExpandAnim);

        if (reduceExpandAnim == null) {
            reduceExpandAnim = new TranslateAnimation(reduceButtonRightMargin, 0, 0, 0);
            reduceExpandAnim.setDuration(ANIM_PERIOD);
        }

        reduceButton.startAnimation(reduceExpandAnim);
    }

    private void shrinkAnimation() {
        if (!isExpand) {
            return;
        }
        DMLog.i("NumberAddButton", "shrinkAnimation");
        if (numberShrinkAnim == null) {
            numberShrinkAnim = new TranslateAnimation(0, textWidth + textRightMargin, 0, 0);
            numberShrinkAnim.setAnimationListener(shrinkAnimationListener);
            numberShrinkAnim.setDuration(ANIM_PERIOD);
        }
        tvNumber.startAnimation(numberShrinkAnim);

        if (reduceShrinkAnim == null) {
            reduceShrinkAnim = new TranslateAnimation(0, reduceButtonRightMargin, 0, 0);
            reduceShrinkAnim.setAnimationListener(shrinkAnimationListener);
            reduceShrinkAnim.setDuration(ANIM_PERIOD);
        }
        reduceButton.startAnimation(reduceShrinkAnim);
        // isExpand is cleared as soon as the slides start, and the listener clears it again as
        // each slide ends.
        isExpand = false;
    }

    public void setIsBrowsered(boolean isBrowser) {
        this.isBrowser = isBrowser;
        updateAddIconImage();
    }

    private void updateAddIconImage() {
        // At 999 or more, the add icon is disabled and swapped for its disabled drawable; lower
        // counts restore both. setNumber itself puts no upper bound on number.
        if (number >= 999) {
            addButton.setEnabled(false);
            addButton.setImageResource(R.drawable.warelist_count_disadd_icon_selector);
            return;
        }
        addButton.setEnabled(true);
        addButton.setImageResource(R.drawable.warelist_count_add_icon_selector);
    }

    /**
     * Resets without any slide and leaves isExpand as it was. So a later setNumber(n, true) with n
     * > 0, while isExpand is still true, takes the last branch and shows the views without
     * sliding.
     */
    public void clearNumber() {
        number = 0;
        updateAddIconImage();
        reduceButton.setVisibility(View.GONE);
        tvNumber.setVisibility(View.GONE);
        setTextZeroInvisible(tvNumber, String.valueOf(number));
    }

    /**
     * dp to px
     */
    public static final int dp2px(Context context, int dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel: 37 dp at density 2.75 is 101.75 + 0.5, which truncates to
        // 102.
        return (int) (dpValue * scale + 0.5f);
    }

    public interface OnNumberChangeListener {
        void onAdd();

        void onSubtract();
    }

    public void setNumberChangeListener(OnNumberChangeListener numberChangeListener) {
        this.numberChangeListener = numberChangeListener;
    }

    private void setTextZeroInvisible(TextView itemTv, String text) {
        if (itemTv == null) {
            return;
        }

        // Only the text "0" hides the view, and it does so without replacing the old text.
        if (!StringUtil.isEmpty(text) && text.equalsIgnoreCase("0")) {
            itemTv.setVisibility(View.INVISIBLE);
        } else {
            itemTv.setVisibility(View.VISIBLE);
            itemTv.setText(text);
        }
    }
}
