/*
 * A quantity stepper that builds its children in code inside a FrameLayout: an add icon at the
 * right edge, with a minus icon and a count text placed to its left by right margins. Clicks never
 * change number; they call OnNumberChangeListener and then redraw the text from number, so the
 * owner is expected to call setNumber. setNumber either slides the minus icon and count in with
 * expand or out with shrink, using 300 ms translate animations. The animating flag records whether
 * they are expanded, and the add icon is disabled at 999.
 */
package com.wm.priberix.views.categorypage.home;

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

import com.priberix.framework.utils.DMLog;
import com.priberix.framework.utils.StringUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;

public class NumberAddButton extends FrameLayout {

    private ImageView addButton;
    private ImageView subButton;
    private TextView countText;
    private OnNumberChangeListener changeListener;
    private int number = 0;
    private boolean wrapContent;
    private int buttonHeight = 0;
    private int buttonWidth = 0;
    private int textRightMargin = 0;
    private int subRightMargin = 0;
    private int iconPadding = 0;
    /**
     * Set to true when expand starts. It is cleared as soon as shrink starts and again in
     * shrinkListener's end callback; setNumber without animation sets it to number > 0.
     */
    public boolean animating = false;


    private Animation expandTextAnim;
    private Animation expandSubAnim;
    private Animation shrinkTextAnim;
    private Animation shrinkSubAnim;
    private boolean browsered = false;

    public NumberAddButton(Context context) {
        this(context, null);
    }

    public NumberAddButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Reads index 0 of the NumberAddButton styleable as wrapContent; when it is true the children
     * use WRAP_CONTENT height instead of the fixed 37 dp.
     */
    public NumberAddButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.NumberAddButton);
        wrapContent = typedArray.getBoolean(0, false);
        typedArray.recycle();
        initViews();
    }

    /**
     * The sizes must be computed before the init calls, which use them for layout params. The
     * children are added as text, then minus, then add, so the add icon is drawn on top. For
     * example, at density 2 the 37 dp size becomes 74 px, so the text margin is 37 + 6 = 43 px and
     * the minus margin is 74 + 8 = 82 px; the extra 6 and 8 are raw pixels.
     */
    private void initViews() {
        setBackgroundColor(getResources().getColor(R.color.white));
        buttonHeight = dpToPx(getContext(), 37);
        buttonWidth = dpToPx(getContext(), 37);
        iconPadding = dpToPx(getContext(), 6);
        textRightMargin = buttonHeight >> 1;
        subRightMargin = buttonWidth;

        initCountText();
        initSubButton();
        initAddButton();

        subButton.setVisibility(GONE);
        countText.setVisibility(GONE);
    }

    private void initAddButton() {
        FrameLayout.LayoutParams subLayoutParams;
        if (wrapContent) {
            subLayoutParams = new FrameLayout.LayoutParams(buttonWidth, FrameLayout.LayoutParams.WRAP_CONTENT);
        } else {
            subLayoutParams = new FrameLayout.LayoutParams(buttonWidth, buttonHeight);
        }
        // All children share right and center-vertical gravity, so only the right margins set
        // their horizontal positions.
        subLayoutParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        addButton = new ImageView(getContext());
        addButton.setImageResource(R.drawable.warelist_count_add_icon_selector);
        addButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (changeListener != null) {
                    changeListener.onAdd();
                }
                // Shows whatever number holds after the callback, so the count changes only if the
                // listener calls setNumber synchronously.
                setCountText(countText, String.valueOf(number));
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        addView(addButton, subLayoutParams);
        addButton.setPadding(iconPadding, iconPadding, iconPadding, iconPadding);

    }

    private void initSubButton() {
        FrameLayout.LayoutParams tempLayoutParams;
        if (wrapContent) {
            tempLayoutParams = new FrameLayout.LayoutParams(buttonWidth, FrameLayout.LayoutParams.WRAP_CONTENT);
        } else {
            tempLayoutParams = new FrameLayout.LayoutParams(buttonWidth, buttonHeight);
        }
        tempLayoutParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        tempLayoutParams.rightMargin = subRightMargin + 8;
        subButton = new ImageView(getContext());
        subButton.setImageResource(R.drawable.warelist_count_sub_selector);
        subButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // When the count is already 0, onSub is never called.
                if (number <= 0) {
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                if (changeListener != null) {
                    changeListener.onSub();
                }
                setCountText(countText, String.valueOf(number));
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        addView(subButton, tempLayoutParams);
        subButton.setPadding(iconPadding, iconPadding, iconPadding, iconPadding);
    }

    private void initCountText() {
        FrameLayout.LayoutParams layoutParams;
        if (wrapContent) {
            layoutParams = new FrameLayout.LayoutParams(buttonWidth, FrameLayout.LayoutParams.WRAP_CONTENT);
        } else {
            layoutParams = new FrameLayout.LayoutParams(buttonWidth, buttonHeight);
        }
        layoutParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        layoutParams.rightMargin = textRightMargin + 6;
        countText = new TextView(getContext());
        setCountText(countText, String.valueOf(number));
        countText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        countText.setGravity(Gravity.CENTER);
        countText.setTextColor(getResources().getColor(R.color.color_title_important));
        addView(countText, layoutParams);
    }

    /**
     * If already expanded, this only refreshes the add icon's state. Otherwise the count slides in
     * from textRightMargin + buttonWidth pixels to the right and the minus icon from
     * subRightMargin, and both animations are created once and reused.
     */
    public void expand() {
        DMLog.i("NumberAddButton", "expandAnimation");
        subButton.setVisibility(VISIBLE);
        countText.setVisibility(VISIBLE);

        if (animating) {
            updateAddEnabled();
            return;
        }
        animating = true;
        updateAddEnabled();
        if (expandTextAnim == null) {
            expandTextAnim = new TranslateAnimation(textRightMargin + buttonWidth, 0, 0, 0);
            expandTextAnim.setDuration(300);
        }
        countText.startAnimation(expandTextAnim);
        if (expandSubAnim == null) {
            expandSubAnim = new TranslateAnimation(subRightMargin, 0, 0, 0);
            expandSubAnim.setDuration(300);
        }
        subButton.startAnimation(expandSubAnim);

    }


    /**
     * Does nothing unless expanded. animating is cleared right away, so repeated calls during the
     * slide-out do not restart it, and shrinkListener hides both views when the animation ends.
     */
    private void shrink() {
        if (!animating) {
            return;
        }
        DMLog.i("NumberAddButton", "shrinkAnimation");
        if (shrinkTextAnim == null) {
            shrinkTextAnim = new TranslateAnimation(0, textRightMargin + buttonWidth, 0, 0);
            shrinkTextAnim.setAnimationListener(shrinkListener);
            shrinkTextAnim.setDuration(300);
        }
        countText.startAnimation(shrinkTextAnim);
        if (shrinkSubAnim == null) {
            shrinkSubAnim = new TranslateAnimation(0, subRightMargin, 0, 0);
            shrinkSubAnim.setAnimationListener(shrinkListener);
            shrinkSubAnim.setDuration(300);
        }
        subButton.startAnimation(shrinkSubAnim);

        animating = false;
    }

    public void setNumber(int number) {
        setNumber(number, true);
    }


    /**
     * Worked cases with animation: from 0 to 3 calls expand; from 3 to 5 takes the last branch and
     * shows both views; 5 to 5 returns early; 3 to 0 while expanded starts shrink, then the last
     * branch sets both views to GONE. Without animation, the minus icon is shown only for values
     * above 0, and setCountText hides a 0.
     */
    public void setNumber(int number, boolean withAnimation) {
        // This check uses the old number; the second call below repeats it with the new one.
        updateAddEnabled();
        if (number == 0 && animating && withAnimation) {
            shrink();
        } else if (this.number == number && withAnimation) {
            return;
        }
        if (!withAnimation) {
            animating = number > 0;
            subButton.setVisibility(number > 0 ? VISIBLE : GONE);
            countText.setVisibility(VISIBLE);
        } else if (number > 0 && !animating) {
            expand();
        } else if (number == 0 && animating) {
            shrink();
        } else {
            DMLog.i("NumberAddButton", "setNumber : " + number);
            subButton.setVisibility(number < 1 ? GONE : VISIBLE);
            countText.setVisibility(number < 1 ? GONE : VISIBLE);
        }
        // number is stored only after the visibility work, because the branches above compare the
        // new value with the old one.
        this.number = number;
        updateAddEnabled();
        setCountText(countText, String.valueOf(number));
    }

    public int getNumber() {
        return number;
    }

    public void setIsBrowsered(boolean browsered) {
        this.browsered = browsered;
        updateAddEnabled();
    }

    /**
     * Works from the field number, so it must run after number is updated. At 999 or more the add
     * icon is disabled and swapped to its disabled image.
     */
    private void updateAddEnabled() {
        if (number >= 999) {
            addButton.setEnabled(false);
            addButton.setImageResource(R.drawable.warelist_count_disadd_icon_selector);
        } else {
            addButton.setEnabled(true);
            addButton.setImageResource(R.drawable.warelist_count_add_icon_selector);
        }
    }

    /**
     * Collapses at once, without animation and without calling the listener.
     */
    public void reset() {
        number = 0;
        animating = false;
        subButton.setVisibility(GONE);
        countText.setVisibility(GONE);
        setCountText(countText, String.valueOf(number));
    }

    /**
     * Adding 0.5 before truncating rounds to the nearest pixel; for example, 37 dp at density 1.5
     * gives 55.5 + 0.5, which becomes 56.
     */
    public static final int dpToPx(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Shared by both shrink animations, so its callbacks run once for each of them. The start
     * callback makes both views visible so they can be seen sliding out; the end callback hides
     * them and refreshes the add icon.
     */
    Animation.AnimationListener shrinkListener = new Animation.AnimationListener() {

        @Override
        public void onAnimationStart(Animation animation) {
            subButton.setVisibility(VISIBLE);
            countText.setVisibility(VISIBLE);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            animating = false;
            subButton.setVisibility(GONE);
            countText.setVisibility(GONE);
            updateAddEnabled();
            DMLog.i("NumberAddButton", "shrinkAnimation gone");
        }
    };

    public void setNumberChangeListener(OnNumberChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    /**
     * The owner implements these callbacks and is expected to apply the change by calling
     * setNumber.
     */
    public static interface OnNumberChangeListener {
        public void onAdd();

        public void onSub();
    }

    /**
     * A value of "0" makes the text INVISIBLE, so it keeps its layout space and its old text; any
     * other value is shown and set.
     */
    private void setCountText(TextView textView, String number) {
        if (textView == null) {
            return;
        }
        if (!StringUtil.isEmpty(number) && number.equalsIgnoreCase("0")) {
            textView.setVisibility(INVISIBLE);
        } else {
            textView.setVisibility(VISIBLE);
            textView.setText(number);

        }

    }
}
