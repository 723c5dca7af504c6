/*
 * A container that folds a long comment to a few lines with a toggle child and animates its own
 * height between folded and full text. setText stores the text and marks the view for measuring.
 * onMeasure then measures the full text. If it runs past maxLines, onMeasure records the full and
 * folded heights and shows the toggle. A posted task then cuts the text to two laid-out lines plus
 * "...". A click flips the state, saves it per list position when a state array was given, and
 * runs ExpandAnimation between the recorded heights. In the code, `expanded == true` is the folded
 * state.
 */
package com.wm.priberix.waredetail.comment;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranevia.tool.screen.ScreenUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.dranevia.tool.density.DensityUtil;
import com.wm.priberix.R;

/**
 * 可展开折叠的文本
 */
public class CommentExpandableTextView extends RelativeLayout implements View.OnClickListener {

    /**
     * Starting alpha for the text during the animation when no attribute overrides it;
     * ExpandAnimation raises it to 1.
     */
    static final float DEFAULT_ANIM_ALPHA_START = 0.7f;
    private static final String TAG = CommentExpandableTextView.class.getSimpleName();
    private static int counter = 0;
    // 默认折叠
    private boolean expanded = true;
    /**
     * Line count above which the text is folded; it defaults to 2 from the attributes.
     */
    private int maxLines;
    private int animDuration;
    private float collapsedAlpha;
    private TextView textView;
    private View toggleView;
    private ExpandIndicator expandIndicator;
    /**
     * Set by setText so that the next onMeasure measures the new text; cleared as soon as that
     * pass begins.
     */
    private boolean needsMeasure;
    /**
     * True from the click until the animation ends; onInterceptTouchEvent uses it to keep touches
     * away from the children meanwhile.
     */
    private boolean animating;
    /**
     * Shared per-position state array passed in by the three-argument setText; null when only the
     * one-argument setText is used.
     */
    private SparseBooleanArray expandStates;
    private int position;
    private int textViewId = R.id.expandable_text;
    private int toggleViewId = R.id.expand_collapse;
    private OnExpandStateChangeListener expandListener;
    /**
     * The complete text as last passed to setText; the view may show a shortened copy of it.
     */
    private CharSequence fullText;
    private boolean clickableText;
    /**
     * Full height of every text line plus the text view's compound top and bottom padding, taken
     * from measureTextHeight.
     */
    private int extraHeight;
    /**
     * Height of this layout with the text folded; it is the target when folding again.
     */
    private int collapsedHeight;
    /**
     * Difference between this layout's height and the text view's height; ExpandAnimation
     * subtracts it when limiting the text view's height.
     */
    private int paddingOffset;

    public CommentExpandableTextView(final Context context) {
        this(context, null);
    }

    public CommentExpandableTextView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
    }

    public CommentExpandableTextView(final Context context, final AttributeSet attrs,
                                     final int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(attrs);
    }

    /**
     * Ignores clicks while the toggle is hidden, because that means the text fits and there is
     * nothing to fold. When unfolding, the target is the current height plus the full text height
     * minus the current text view height. For example, 120 + 200 - 80 gives 240.
     */
    @Override
    public void onClick(final View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        if (toggleView.getVisibility() != View.VISIBLE) {
            NBSActionInstrumentation.onClickEventExit();
            return;
        }
        // Flipping the flag and updating the indicator and saved state before the animation makes
        // a recycled row read the new state at once.
        expanded = !expanded;
        expandIndicator.setExpandedState(expanded);
        if (expandStates != null) {
            expandStates.put(position, expanded);
        }

        animating = true;
        Animation animation;
        if (expanded) {
            // 折叠
            animation = new ExpandAnimation(this, getHeight(), collapsedHeight);
        } else {
            // 展开
            animation = new ExpandAnimation(this, getHeight(), getHeight() + extraHeight - textView.getHeight());
        }
        // Fill-after keeps the last frame's height until onAnimationEnd clears the animation. The
        // explicit layout height set in applyTransformation then holds the size.
        animation.setFillAfter(true);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Puts the whole text back before animating, since the folded view may be showing
                // the shortened "..." copy.
                textView.setText(fullText);
                toggleView.setVisibility(GONE);
                applyAlphaAnimation(textView, collapsedAlpha);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // 取消动画，设置mAnimating的标志位，执行回调
                clearAnimation();
                animating = false;
                if (expandListener != null) {
                    // The listener receives the negation of the field, so it gets true once the
                    // text is unfolded.
                    expandListener.onExpandStateChanged(textView, !expanded);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // Cancels any running height animation so that two do not fight over the layout params.
        clearAnimation();
        startAnimation(animation);
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Swallows all touch events for the whole layout while animating; otherwise children would
        // receive them.
        return animating;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The child views exist only after inflation, so binding has to wait until now rather than
        // happen in the constructor.
        bindViews();
    }

    /**
     * 测量控件
     *
     * @param widthMeasureSpec  宽
     * @param heightMeasureSpec 高
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Skips the extra work unless setText has run since the last pass, so ordinary relayouts
        // keep whatever the animation or earlier measure left.
        if (!needsMeasure || getVisibility() == View.GONE) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        needsMeasure = false;

        // 先隐藏toggleView
        toggleView.setVisibility(View.GONE);
        // Measures with no line limit first so the line count and layout reflect the whole text.
        textView.setMaxLines(Integer.MAX_VALUE);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 没有可以折叠的行数
        if (textView.getLineCount() <= maxLines) {
            // Leaves the toggle gone and the text unlimited, so clicks are ignored for short
            // texts.
            return;
        }

        // 计算文本的完整高度
        extraHeight = measureTextHeight(textView);

        // Re-measures with the line limit and visible toggle to obtain the folded size.
        textView.setMaxLines(maxLines);
        // 设置折叠View为可见
        toggleView.setVisibility(View.VISIBLE);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (!expanded) {
            // Expanded: keep the collapsed sizes for a later collapse, then measure the full text.
            collapsedHeight = getMeasuredHeight();
            paddingOffset = collapsedHeight - textView.getMeasuredHeight();
            // Removing the limit again lets this pass report the full height for the unfolded
            // state.
            textView.setMaxLines(Integer.MAX_VALUE);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
        //noinspection ConstantConditions
        if (expanded) {
            // Runs after layout so that getHeight and the text view's current text are available.
            // Shortening the text inside onMeasure would change what is being measured.
            textView.post(new Runnable() {
                @Override
                public void run() {
                    paddingOffset = getHeight() - textView.getHeight();
                    String text = textView.getText().toString();
                    // Text width is the screen width minus 82dp, which assumes the view's
                    // horizontal insets total 82dp.
                    float textWidth = ScreenUtil.getScreenWidth(getContext()) - DensityUtil.dpToPx(82.0F);
                    int textEnd = getCollapsedTextEnd(fullText, textView.getPaint(), (int) textWidth);
                    String textToDisplay = textView.getText().toString();
                    // 3代表最后省略号的长度
                    if (textEnd - 3 > textToDisplay.length()) {
                        textEnd = textToDisplay.length();
                    } else {
                        textEnd = textEnd - 3;
                    }
                    if (textEnd < 2) {
                        // Too short to shorten; the displayed text stays as it is.
                        return;
                    }
                    // With a cut of at least 2, the result has at least 5 characters, so the span
                    // over characters 0 to 5 always fits.
                    textToDisplay = fullText.subSequence(0, textEnd).toString() + "...";
                    SpannableString spannableText = new SpannableString(textToDisplay);
                    spannableText.setSpan(new TextAppearanceSpan(getContext(), R.style.ware_evaluate_replay), 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    textView.setText(spannableText);
                }
            });
            // 设置收起状态的高度
            collapsedHeight = getMeasuredHeight();
        }
    }

    // 获取折叠后可见文本的结尾
    private int getCollapsedTextEnd(CharSequence fullText, TextPaint textPaint, int textWidth) {
        // Returns the character index where the second laid-out line ends, or 0 when the text is
        // null, empty, or no longer than two lines. The line count is fixed at two here and does
        // not use maxLines.
        if (fullText == null || "".equals(fullText)) {
            return 0;
        }
        StaticLayout layout = new StaticLayout(fullText, textPaint, textWidth, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
        if (layout.getLineCount() > 2) {
            return layout.getLineEnd(1);
        } else {
            return 0;
        }
    }

    public void setOnExpandStateChangeListener(final OnExpandStateChangeListener listener) {
        expandListener = listener;
    }

    /**
     * 设置TextView的文本
     */
    public void setText(final CharSequence text) {
        // Marks the view for a full measure and restores wrap-content height. The animation leaves
        // an explicit pixel height in the layout params, so the view needs parent layout params at
        // this point. Empty text hides the whole view.
        needsMeasure = true;
        fullText = text;
        textView.setText(text);
        setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
        // 清除当前的动画，设置高度
        clearAnimation();
        getLayoutParams().height = LayoutParams.WRAP_CONTENT;
        requestLayout();
    }

    public void setText(final CharSequence text,
                        final SparseBooleanArray collapsedStatus, final int position) {
        // Reads the saved state for this position, treating a missing entry as folded. A click
        // later writes the new state back into the same array.
        this.expandStates = collapsedStatus;
        this.position = position;
        // 读取position对应的状态
        final boolean isExpanded = collapsedStatus.get(position, true);
        clearAnimation();
        // 设置折叠状态
        expanded = isExpanded;
        // 设置折叠指示器
        expandIndicator.setExpandedState(expanded);
        // 设置文本
        setText(text);
    }

    public CharSequence getText() {
        // Returns the text currently shown, which may be the shortened copy rather than the full
        // text.
        if (textView == null) {
            return "";
        }
        return textView.getText();
    }

    /**
     * Reads the styleable entries by index and falls back to the listed defaults. The view starts
     * hidden until setText supplies non-empty text.
     */
    private void readAttributes(final AttributeSet attrs) {
        final TypedArray attributes = getContext()
                .obtainStyledAttributes(attrs, R.styleable.ExpandableTextView);
        // 折叠的最大行
        maxLines = attributes.getInt(8, 2);
        // 动画时长
        animDuration =
                attributes.getInt(1, 300);
        // 动画起始透明度
        collapsedAlpha =
                attributes.getFloat(0, DEFAULT_ANIM_ALPHA_START);
        textViewId =
                attributes.getResourceId(7, R.id.expandable_text);
        toggleViewId =
                attributes.getResourceId(3, R.id.expand_collapse);
        clickableText =
                attributes.getBoolean(5, true);
        expandIndicator = createIndicator(getContext(), attributes);
        attributes.recycle();
        // 默认隐藏
        setVisibility(GONE);
    }

    /**
     * Both child ids must resolve to views, because the text view and toggle are used without null
     * checks. The layout itself, the toggle and, when clickableText is set, the text all route
     * clicks to onClick.
     */
    private void bindViews() {
        textView = (TextView) findViewById(textViewId);
        if (clickableText) {
            textView.setOnClickListener(this);
        } else {
            textView.setOnClickListener(null);
        }
        setOnClickListener(this);
        toggleView = findViewById(toggleViewId);
        expandIndicator.bindView(toggleView);
        expandIndicator.setExpandedState(expanded);
        toggleView.setOnClickListener(this);
    }

    private static boolean supportsViewAlpha() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    private static boolean isLollipopOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /**
     * On API 11 and later this sets the view's alpha directly. Earlier versions instead get a
     * zero-length AlphaAnimation with fill-after, which holds the alpha.
     */
    private static void applyAlphaAnimation(final View view, final float alpha) {
        if (supportsViewAlpha()) {
            view.setAlpha(alpha);
        } else {
            final AlphaAnimation animation = new AlphaAnimation(alpha, alpha);
            animation.setDuration(0);
            animation.setFillAfter(true);
            view.startAnimation(animation);
        }
    }

    private static Drawable getDrawableCompat(final Context context, final int res) {
        final Resources resources = context.getResources();
        if (isLollipopOrLater()) {
            return resources.getDrawable(res, context.getTheme());
        }
        // noinspection deprecation
        return resources.getDrawable(res);
    }

    /**
     * The top of the line after the last line equals the total height of all lines. It needs a
     * non-null layout, so it must be called after the text view has been measured.
     */
    private static int measureTextHeight(final TextView textView) {
        final Layout layout = textView.getLayout();
        int textPadding = textView.getCompoundPaddingTop() + textView.getCompoundPaddingBottom();
        return layout.getLineTop(textView.getLineCount()) + textPadding;
    }

    /**
     * Type 0 builds an image indicator, using the given drawables or one default drawable for both
     * states. Type 1 builds a text indicator that shows "展开" in the folded state and nothing
     * otherwise. Any other type throws.
     */
    private static ExpandIndicator createIndicator(final Context context,
                                                   final TypedArray attributes) {
        // 获取toggle的类型
        int type = attributes.getInt(6, 1);
        final ExpandIndicator indicator;
        switch (type) {
            case 0:
                // 使用的是图片切换式的toggle
                final Drawable more = attributes.getDrawable(4);
                final Drawable less = attributes.getDrawable(2);
                final Drawable moreImg = more == null ?
                        getDrawableCompat(context, R.drawable.arrow_right_order) : more;
                final Drawable lessImg = less == null ?
                        getDrawableCompat(context, R.drawable.arrow_right_order) : less;
                indicator = new ImageToggleIndicator(moreImg, lessImg);
                break;
            case 1:
                // 使用的是文本框切换式的toggle
                indicator = new TextToggleIndicator("展开", "");
                break;
            default:
                throw new IllegalStateException("Must be of enum: ExpandableTextView_expandToggleType, " +
                        "one of EXPAND_INDICATOR_IMAGE_BUTTON or EXPAND_INDICATOR_TEXT_VIEW.");
        }
        return indicator;
    }

    interface ExpandIndicator {

        void setExpandedState(boolean isExpanded);

        void bindView(View view);
    }

    /**
     * Receives the text view and whether the text is now unfolded, once an animation ends.
     */
    public interface OnExpandStateChangeListener {

        /**
         * Called when the expand/collapse animation has been finished
         *
         * @param expanded - true if the TextView has been expanded
         */
        void onExpandStateChanged(TextView textView, boolean expanded);
    }

    /**
     * Shows one of two strings on the bound TextView; bindView must be called before
     * setExpandedState.
     */
    static class TextToggleIndicator implements ExpandIndicator {

        private final String expandedText;
        private final String collapsedText;

        private TextView textView;

        public TextToggleIndicator(final String expandedText, final String collapsedText) {
            this.expandedText = expandedText;
            this.collapsedText = collapsedText;
        }

        @Override
        public void setExpandedState(final boolean isExpanded) {
            this.textView.setText(isExpanded ? expandedText : collapsedText);
        }

        @Override
        public void bindView(final View view) {
            this.textView = (TextView) view;
        }
    }

    /**
     * Swaps between two drawables on the bound ImageButton; bindView must be called before
     * setExpandedState.
     */
    static class ImageToggleIndicator implements ExpandIndicator {

        private final Drawable expandDrawable;
        private final Drawable collapseDrawable;

        private ImageButton imageButton;

        public ImageToggleIndicator(final Drawable expandDrawable,
                                    final Drawable collapseDrawable) {
            this.expandDrawable = expandDrawable;
            this.collapseDrawable = collapseDrawable;
        }

        @Override
        public void setExpandedState(final boolean isExpanded) {
            this.imageButton.setImageDrawable(isExpanded ? expandDrawable : collapseDrawable);
        }

        @Override
        public void bindView(final View view) {
            this.imageButton = (ImageButton) view;
        }
    }

    // 动画
    class ExpandAnimation extends Animation {

        private final View targetView;
        private final int startHeight;
        private final int endHeight;

        public ExpandAnimation(final View targetView, final int startHeight, final int endHeight) {
            this.targetView = targetView;
            this.startHeight = startHeight;
            this.endHeight = endHeight;
            // 设置动画执行时间
            setDuration(animDuration);
        }

        @Override
        protected void applyTransformation(final float interpolatedTime, final Transformation t) {
            // Interpolates linearly. Going from 120 to 240, half-way gives 180. The text view's
            // height limit is then 180 minus paddingOffset.
            final int newHeight = (int) ((endHeight - startHeight) * interpolatedTime + startHeight);
            // 给TextView设置最大的高度
            textView.setMaxHeight(newHeight - paddingOffset);
            // Fades the text from collapsedAlpha to 1 over the animation, for example 0.85
            // half-way from 0.7. The fade is skipped when the start alpha is already exactly 1.
            if (Float.compare(collapsedAlpha, 1.0F) != 0) {
                applyAlphaAnimation(textView, collapsedAlpha
                        + interpolatedTime * (1 - collapsedAlpha));
            }
            targetView.getLayoutParams().height = newHeight;
            targetView.requestLayout();
        }

        @Override
        public void initialize(final int width, final int height, final int parentWidth,
                               final int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
        }

        @Override
        public boolean willChangeBounds() {
            // Returning true tells the framework that the animation resizes the view.
            return true;
        }
    }
}
