/*
 * Holds a text child and a toggle child, cuts long text to a set number of lines, and animates
 * between the collapsed height and the full height on click. setText marks the view for
 * re-measuring. The next onMeasure then measures the text with no line limit, decides whether the
 * toggle is needed, and records the full text height and the collapsed height. When collapsed, it
 * also posts a task that replaces the shown text with a shortened copy. onClick flips the state,
 * optionally stores it in a SparseBooleanArray shared by list rows and keyed by position, and runs
 * ExpandAnimation, which resizes this layout on each frame while touches are intercepted.
 * Attributes are read in the constructors, but the children are looked up only in onFinishInflate,
 * so setText must come after inflation.
 */
package com.wm.priberix.views;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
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

import com.priberix.framework.utils.AndroidUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;

public class CommentExpandableTextView extends RelativeLayout
        implements View.OnClickListener {
    private static final String TAG = CommentExpandableTextView.class.getSimpleName();
    private static int sCount = 0;
    // 最大显示几行的文本
    private int maxCollapsedLines;
    // 动画持续时长
    private int animationDuration;
    /**
     * Current state, where true means collapsed; onClick flips it and the three-argument setText
     * restores it from the shared array.
     */
    private boolean collapsed = true;
    // 折叠后的高度
    private int collapsedHeight;
    // 起始透明度
    private float collapsedAlpha;
    /**
     * True from a click until onAnimationEnd; while true, onInterceptTouchEvent keeps all touches
     * from the children.
     */
    private boolean animating;
    // 是否可以点击文本（可以点击文本展开/收起）
    private boolean textClickable;
    // 点击控件，监听回调
    private OnExpandStateChangeListener expandStateListener;

    // 折叠/展开元素的id
    private int expandableTextId = R.id.expandable_text;
    private int expandCollapseId = R.id.expand_collapse;

    /**
     * Optional state store shared across list rows and keyed by position; a missing key reads as
     * collapsed.
     */
    private SparseBooleanArray expandStates;
    private int position;
    /**
     * Set by setText so that only the next onMeasure does the multi-pass measuring; later layout
     * passes take the plain branch.
     */
    private boolean needsMeasure;
    /**
     * Height of this layout minus the text view's height; ExpandAnimation subtracts it to turn a
     * layout height into a max height for the text.
     */
    private int extraHeight;
    /**
     * Height of the text with no line limit plus its compound padding; it is the basis of the
     * expand target.
     */
    private int fullTextHeight;
    /**
     * Untruncated text from the last setText; the shown text may be a shortened copy, so the
     * animation puts this back.
     */
    private CharSequence fullText;
    private ExpandIndicator indicator;
    protected TextView expandableText;
    protected View toggleView;

    /**
     * 动画进行中拦截触摸事件，不再向子控件传递
     *
     * @param e
     * @return boolean true:拦截 false：不拦截
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        return animating;
    }

    public interface OnExpandStateChangeListener {
        /**
         * Called when the expand/collapse animation has been finished
         *
         * @param textView   - TextView being expanded/collapsed
         * @param isExpanded - true if the TextView has been expanded
         */
        void onExpandStateChanged(TextView textView, boolean isExpanded);
    }

    /**
     * Hides how the toggle shows its state; createIndicator picks an image or a text
     * implementation, and bindView must run before setExpanded.
     */
    interface ExpandIndicator {
        void bindView(View indicatorView);

        void setExpanded(boolean expanded);
    }

    @Override
    public void onClick(View view) {
        // The instrumentation enter and exit calls bracket the handler, so the early return calls
        // exit too.
        NBSActionInstrumentation.onClickEventEnter(view, this);
        // A hidden toggle means the text fits within maxCollapsedLines, so the click is ignored;
        // onAnimationStart also hides the toggle, and only the measuring pass after setText shows
        // it again.
        if (toggleView.getVisibility() != View.VISIBLE) {
            NBSActionInstrumentation.onClickEventExit();
            return;
        }
        collapsed = !collapsed;
        indicator.setExpanded(collapsed);

        // Stores the new state so that a recycled row gets it back through the three-argument
        // setText.
        if (expandStates != null) expandStates.put(position, collapsed);

        // Set before the animation starts so touches are intercepted from the first frame.
        animating = true;

        Animation animation;
        // ExpandAnimation是自己手动实现的
        if (collapsed) {
            // Collapsing animates from the current height back to the height saved in onMeasure.
            animation = new ExpandAnimation(this, getHeight(), collapsedHeight);
        } else {
            // Expanding adds the hidden part of the text; for example, a 120 px layout with an 80
            // px text view and 200 px of full text gives a target of 240 px.
            animation = new ExpandAnimation(
                    this, getHeight(), getHeight() + fullTextHeight - expandableText.getHeight());
        }

        animation.setFillAfter(true);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation arg0) {
                // 显示全部文字
                expandableText.setText(fullText);
                // The full text is set first so the growing box reveals it, and alpha starts at
                // collapsedAlpha so it can fade up during the frames.
                toggleView.setVisibility(GONE);
                setViewAlpha(expandableText, collapsedAlpha);
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Reports the final state; the listener gets true when the text is now expanded.
                clearAnimation();
                animating = false;
                if (expandStateListener != null)
                    expandStateListener.onExpandStateChanged(expandableText, !collapsed);
            }
        });

        // Cancels any running animation so the new one starts from the current height.
        clearAnimation();
        startAnimation(animation);
        NBSActionInstrumentation.onClickEventExit();
    }

    public CommentExpandableTextView(Context context) {
        this(context, null);
    }

    public CommentExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only the attributes are read here; the child views don't exist until inflation finishes.
        readAttributes(attrs);
    }

    public CommentExpandableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs);
    }

    /*
    加载子容器（这里是TextView和ImageButton）
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // findViewById finds the children only after inflation, so both configured child ids must
        // be present in the inflated layout.
        initViews();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Once
        if (!needsMeasure || getVisibility() == GONE) {
            // Plain measuring when no new text is pending or the view is hidden.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        // Cleared first so later passes, including those from the animation's requestLayout calls,
        // don't redo the measuring and reset the sizes.
        needsMeasure = false;
        // Measure original
        toggleView.setVisibility(GONE);
        // First pass with the toggle hidden and no line cap gives the real line count.
        expandableText.setMaxLines(Integer.MAX_VALUE);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Don't need the toggle if no more line then max
        if (expandableText.getLineCount() <= maxCollapsedLines) return;
        // Read from the uncapped layout before the cap below is applied.
        fullTextHeight = getFullTextHeight(expandableText);
        // Second pass with the line cap and the toggle visible gives the collapsed size.
        expandableText.setMaxLines(maxCollapsedLines);
        // Measure again
        toggleView.setVisibility(VISIBLE);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (!collapsed) {
            // Expanded: keep the collapsed sizes for a later collapse, then measure the full text.
            collapsedHeight = getMeasuredHeight();
            extraHeight = collapsedHeight - expandableText.getMeasuredHeight();
            expandableText.setMaxLines(Integer.MAX_VALUE);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
        // Save the collapsed height
        if (collapsed) {
            // Posted so it runs after layout, when getHeight returns real values; it rewrites the
            // shown text as a shortened copy.
            expandableText.post(new Runnable() {
                @Override
                public void run() {
                    // Recorded here for ExpandAnimation, which subtracts it from the layout
                    // height.
                    extraHeight = getHeight() - expandableText.getHeight();
                    String txt = expandableText.getText().toString();
                    // fullText为文字全部
                    float width = AndroidUtil.getScreenWidth(getContext()) - AndroidUtil.dp2px(getContext(), 82);
                    // The width used is the screen width minus 82 dp, not the view's own width;
                    // the result is where the second line ends, or 0 when the text fits in two
                    // lines.
                    int collapseLineEnd = findCollapseLineEnd(fullText, expandableText.getPaint(), (int) width);
                    txt = expandableText.getText().toString();
                    // Drops three characters to make room for the ellipsis; for example, a second
                    // line ending at offset 40 keeps 37 characters.
                    int subEnd = collapseLineEnd - 3;
                    // A result of 0 from findCollapseLineEnd gives -3 here, so text of two lines
                    // or fewer returns early with the full text still shown.
                    if (subEnd < 2) {
                        // Too short to shorten; the displayed text stays as it is.
                        return;
                    }
                    // Caps the cut at the length of the currently shown text.
                    if (subEnd > txt.length()) {
                        subEnd = txt.length();
                    }
                    // The copy is cut from fullText, not from the shown text, and then gets the
                    // ellipsis appended.
                    String newTxt = fullText.subSequence(0, subEnd) + "...";
                    SpannableString spannableString = new SpannableString(newTxt);
                    // Applies the reply text appearance to the first five characters.
                    spannableString.setSpan(
                            new TextAppearanceSpan(getContext(), R.style.ware_evaluate_replay), 0, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    expandableText.setText(spannableString);
                }
            });

            // 折叠时候的高度
            collapsedHeight = getMeasuredHeight();
        }
    }

    /*
       取出原文本中查看全文前面part.
    */
    private int findCollapseLineEnd(CharSequence s, TextPaint paint, int width) {
        // Lays s out at the given width and returns the end offset of line two when there are more
        // than two lines; null, empty, or text of up to two lines gives 0.
        int result = 0;
        if (s == null || "".equals(s)) {
            return result;
        }

        // Uses a spacing multiplier of 1, no extra spacing and no font padding.
        StaticLayout staticLayout = new StaticLayout(s, paint, width, Layout.Alignment.ALIGN_NORMAL, 1, 0, false);
        int cnt = staticLayout.getLineCount();
        if (cnt > 2) {
            result = staticLayout.getLineEnd(1);
        }
        return result;
    }

    public void setOnExpandStateChangeListener(OnExpandStateChangeListener listener) {
        expandStateListener = listener;
    }

    public void setText(CharSequence text) {
        // Flags the next onMeasure for the full measuring passes.
        needsMeasure = true;
        fullText = text;
        expandableText.setText(text);
        // Null or empty text hides the whole view, and onMeasure then skips the extra passes.
        setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        clearAnimation();
        // Undoes the fixed height that ExpandAnimation wrote into the layout params; this needs
        // the view to already have layout params from a parent.
        getLayoutParams().height = LayoutParams.WRAP_CONTENT;
        requestLayout();
    }

    public void setText(CharSequence text, SparseBooleanArray collapsedStatus, int position) {
        expandStates = collapsedStatus;
        this.position = position;
        // Positions that were never stored default to collapsed.
        boolean status = collapsedStatus.get(position, true);
        // Stops any animation left over from the row's previous use before the state is restored.
        clearAnimation();
        collapsed = status;
        indicator.setExpanded(collapsed);
        // Called last so that the measuring pass sees the restored collapsed flag.
        setText(text);
    }

    public CharSequence getText() {
        // Before inflation there is no text child, so this returns an empty string.
        if (expandableText == null) return "";
        return expandableText.getText();
    }

    private void readAttributes(AttributeSet attrs) {
        // Attributes are read by raw index within the styleable; the defaults are 2 collapsed
        // lines, 300 ms, alpha 0.7 and clickable text.
        final TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.ExpandableTextView);
        // 折叠时最多显示的行数
        maxCollapsedLines = a.getInt(8, 2);
        // 动画持续时长
        animationDuration = a.getInt(1, 300);
        collapsedAlpha = a.getFloat(0, 0.7f);
        expandableTextId = a.getResourceId(7, R.id.expandable_text);
        expandCollapseId = a.getResourceId(3, R.id.expand_collapse);
        textClickable = a.getBoolean(5, true);
        // Must run before recycle, because createIndicator reads its values from the same array.
        indicator = createIndicator(getContext(), a);
        a.recycle();

        // 默认是不显示view
        //如果需要显示，后面在需要显示的地方通过setVisibility(View.VISIBLE)设置
        setVisibility(GONE);
    }

    private void initViews() {
        // Both children are found by the ids taken from the attributes, or by the default ids when
        // those are missing.
        expandableText = (TextView) findViewById(expandableTextId);

        // 可以点击文本（可以点击文本展开/收起）
        if (textClickable) expandableText.setOnClickListener(this);
        else expandableText.setOnClickListener(null);

        // 整个的评论内容部分可以点击
        setOnClickListener(this::onClick);
        // 展开收起部分
        toggleView = findViewById(expandCollapseId);
        // Binds first, because the indicator has no view until bindView runs.
        indicator.bindView(toggleView);
        indicator.setExpanded(collapsed);
        toggleView.setOnClickListener(this);
    }

    /**
     * 动画效果布局的效果的实现逻辑类
     */
    class ExpandAnimation extends Animation {
        /**
         * Changes the target's layout height linearly in interpolated time from fromHeight to
         * toHeight over animationDuration.
         */
        private final int fromHeight;
        private final int toHeight;
        private final View target;

        public ExpandAnimation(View target, int start, int end) {
            this.target = target;
            fromHeight = start;
            toHeight = end;
            setDuration(animationDuration);
        }

        @Override
        protected void applyTransformation(
                float interpolatedTime, Transformation transformation) {
            // Example: animating from 120 to 240 px at interpolated time 0.5 gives 180 px.
            int newHeight = (int) ((toHeight - fromHeight) * interpolatedTime + fromHeight);
            // The text's max height follows the layout height minus extraHeight, so the text clips
            // as the box changes.
            expandableText.setMaxHeight(newHeight - extraHeight);
            // Skipped when collapsedAlpha is 1; otherwise alpha rises from collapsedAlpha to 1 in
            // both directions, for example 0.7, then 0.85 halfway.
            if (Float.compare(collapsedAlpha, 1f) != 0) {
                float alpha = collapsedAlpha + (interpolatedTime * (1 - collapsedAlpha));
                setViewAlpha(expandableText, alpha);
            }

            // Writes a fixed height into the layout params; it stays after the animation ends
            // until setText restores WRAP_CONTENT.
            target.getLayoutParams().height = newHeight;
            target.requestLayout();
        }

        @Override
        public void initialize(int width, int height, int parentWidth, int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
        }

        @Override
        public boolean willChangeBounds() {
            // Tells the framework that this animation changes the view's size.
            return true;
        }
    }

    private static boolean isHoneycombOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    private static boolean isLollipopOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    private static void setViewAlpha(View view, float alpha) {
        // Before Honeycomb there is no setAlpha, so a zero-length AlphaAnimation kept after its
        // end holds the value.
        if (isHoneycombOrLater()) {
            view.setAlpha(alpha);
        } else {
            AlphaAnimation alphaAnimation = new AlphaAnimation(alpha, alpha);
            alphaAnimation.setDuration(0);
            alphaAnimation.setFillAfter(true);
            view.startAnimation(alphaAnimation);
        }
    }

    private static Drawable getDrawableCompat(Context context, int id) {
        Resources resources = context.getResources();
        if (isLollipopOrLater()) {
            // The theme-aware overload of getDrawable is used from Lollipop onward.
            return resources.getDrawable(id, context.getTheme());
        } else {
            return resources.getDrawable(id);
        }
    }

    private static int getFullTextHeight(TextView textView) {
        // Bottom of the last line (the line top at index lineCount) plus compound top and bottom
        // padding; the text view must already have a layout from a measure.
        return textView.getLayout().getLineTop(
                textView.getLineCount()) + (textView.getCompoundPaddingTop()
                + textView.getCompoundPaddingBottom());
    }

    /**
     * Chooses the toggle's indicator from the same typed array; the type defaults to the text
     * indicator, and any type other than 0 or 1 throws.
     */
    private static ExpandIndicator createIndicator(Context context, TypedArray typedArray) {
        // 0: 图片按钮, 1: 文字
        int indicatorType = typedArray.getInt(6, 1);
        switch (indicatorType) {
            case 0:
                Drawable expand = typedArray.getDrawable(4);
                Drawable collapse = typedArray.getDrawable(2);
                // A missing state drawable falls back to the same default arrow for expanded and
                // collapsed.
                if (expand == null)
                    expand = getDrawableCompat(context, R.drawable.common_ic_arrow_right_order);

                if (collapse == null)
                    collapse = getDrawableCompat(context, R.drawable.common_ic_arrow_right_order);

                return new ImageExpandIndicator(expand, collapse);
            case 1:
                // Shows the given literal when setExpanded receives true and an empty string
                // otherwise.
                return new TextExpandIndicator("\u5c55\u5f00", "");
            default:
                throw new IllegalStateException("Must be of enum: " +
                        "ExpandableTextView_expandToggleType, one of EXPAND_INDICATOR_IMAGE_BUTTON" +
                        " or EXPAND_INDICATOR_TEXT_VIEW.");
        }
    }

    // 控制“展开”文字
    static class TextExpandIndicator implements ExpandIndicator {
        /**
         * Null until bindView runs, so setExpanded must come after binding.
         */
        private TextView textView;
        private final String expandedText;
        private final String collapsedText;

        public TextExpandIndicator(String expandedText, String collapsedText) {
            this.expandedText = expandedText;
            this.collapsedText = collapsedText;
        }

        @Override
        public void setExpanded(boolean expanded) {
            textView.setText(expanded ? expandedText : collapsedText);
        }

        @Override
        public void bindView(View indicatorView) {
            // The toggle child must be a TextView for this cast to succeed.
            textView = (TextView) indicatorView;
        }
    }

    // 控制展开/收起图标
    static class ImageExpandIndicator implements ExpandIndicator {
        private ImageButton imageButton;
        private final Drawable expandedIcon;
        private final Drawable collapsedIcon;

        public ImageExpandIndicator(Drawable expandedIcon, Drawable collapsedIcon) {
            this.expandedIcon = expandedIcon;
            this.collapsedIcon = collapsedIcon;
        }

        @Override
        public void setExpanded(boolean expanded) {
            imageButton.setImageDrawable(expanded ? expandedIcon : collapsedIcon);
        }

        @Override
        public void bindView(View indicatorView) {
            // The toggle child must be an ImageButton for this cast to succeed.
            imageButton = (ImageButton) indicatorView;
        }
    }
}
