/*
 * Keeps the whole text in originalText and only displays a text built from it. show() measures
 * originalText with a StaticLayout at the width from measureWidth. If the text needs more lines
 * than maxLinesCollapsed, it shows either the whole text plus the close suffix or a cut plus
 * ellipsis and open suffix, each suffix in its own colour. The internal click listener flips
 * expanded and calls show() again. setOriginalText and setMaxLines rebuild at once, while the
 * other setters take effect at the next rebuild.
 */
package com.priberix.live.zhibo.widget.title;

import android.content.Context;
import android.graphics.Color;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * A description that shows at most maxLines lines, cut with "...展开" when longer; a tap on the
 * text switches between the cut and the whole text ("收起" at its end, on a line of its own when
 * closeInNewLine). initWidth gives the width the lines are measured at. Other click listeners set
 * on the view run after the switch.
 */
public class LiveExpandableTextView extends TextView {
    private static final String ELLIPSIS = "...";
    private static final String OPEN_SUFFIX = " 展开";
    private static final String CLOSE_SUFFIX = " 收起";

    private CharSequence originalText = "";
    private int initWidth;
    /**
     * Stays at Integer.MAX_VALUE until setMaxLines is called, so by default no text counts as cut.
     */
    private int maxLinesCollapsed = Integer.MAX_VALUE;
    private boolean hasAnimation;
    private boolean closeInNewLine;
    private int openSuffixColor = Color.BLACK;
    private int closeSuffixColor = Color.BLACK;
    private boolean expanded;
    private OnClickListener outerClickListener;

    public LiveExpandableTextView(Context context) {
        super(context);
        init();
    }

    public LiveExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LiveExpandableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Installed through super so the override below cannot replace it; taps on text that fits
        // do not flip expanded.
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isCut()) {
                    expanded = !expanded;
                    show();
                }
                if (outerClickListener != null) {
                    outerClickListener.onClick(v);
                }
            }
        });
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        outerClickListener = l;
    }

    public void initWidth(int width) {
        initWidth = width;
    }

    @Override
    public void setMaxLines(int maxLines) {
        // The count is stored for the cut rather than passed to TextView, which show() keeps
        // unlimited.
        maxLinesCollapsed = maxLines;
        show();
    }

    public void setHasAnimation(boolean hasAnimation) {
        this.hasAnimation = hasAnimation;
    }

    public void setCloseInNewLine(boolean closeInNewLine) {
        this.closeInNewLine = closeInNewLine;
    }

    public void setOpenSuffixColor(int color) {
        openSuffixColor = color;
    }

    public void setCloseSuffixColor(int color) {
        closeSuffixColor = color;
    }

    public void setOriginalText(CharSequence text) {
        originalText = text == null ? "" : text;
        expanded = false;
        show();
    }

    private int measureWidth() {
        // Example: with no initWidth, a view 360 px wide with 10 px padding on each side measures
        // at 340 px. Before layout the width is 0 or less, and the text counts as not cut.
        return initWidth > 0 ? initWidth : getWidth() - getPaddingLeft() - getPaddingRight();
    }

    private StaticLayout layoutOf(CharSequence text, int width) {
        // Uses the view's own paint, line spacing and font padding so the measured lines match the
        // ones TextView draws at the same width.
        return new StaticLayout(text, getPaint(), width, Layout.Alignment.ALIGN_NORMAL,
                getLineSpacingMultiplier(), getLineSpacingExtra(), getIncludeFontPadding());
    }

    /** Whether the whole text needs more than maxLines lines. */
    private boolean isCut() {
        int width = measureWidth();
        if (width <= 0 || TextUtils.isEmpty(originalText)) {
            return false;
        }
        return layoutOf(originalText, width).getLineCount() > maxLinesCollapsed;
    }

    private void show() {
        super.setMaxLines(Integer.MAX_VALUE);
        if (!isCut()) {
            setText(originalText);
            return;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (expanded) {
            builder.append(originalText);
            if (closeInNewLine) {
                builder.append("\n");
            }
            int start = builder.length();
            // On a new line the suffix loses its leading space; inline, it keeps the space that
            // separates it from the text.
            builder.append(closeInNewLine ? CLOSE_SUFFIX.trim() : CLOSE_SUFFIX);
            builder.setSpan(new ForegroundColorSpan(closeSuffixColor), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            int width = measureWidth();
            StaticLayout layout = layoutOf(originalText, width);
            // End of the last allowed line; for maxLinesCollapsed 2 this is the end of line index
            // 1.
            int end = layout.getLineEnd(maxLinesCollapsed - 1);
            CharSequence cut = originalText.subSequence(0, end);
            // Shorten the last line until the ellipsis and the suffix fit into maxLines lines.
            while (end > 0 && layoutOf(cut + ELLIPSIS + OPEN_SUFFIX, width).getLineCount() > maxLinesCollapsed) {
                // Example: if the cut plus "... 展开" wraps to a third line, chars are dropped from
                // the end one at a time until it fits in two lines or nothing is left.
                end--;
                cut = originalText.subSequence(0, end);
            }
            builder.append(cut).append(ELLIPSIS);
            int start = builder.length();
            builder.append(OPEN_SUFFIX);
            builder.setSpan(new ForegroundColorSpan(openSuffixColor), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        setText(builder);
    }
}
