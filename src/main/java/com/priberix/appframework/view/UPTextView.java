/*
 * Wraps a single Android TextView in a UPView and turns string attribute values into TextView
 * settings, using inherited parsers for sizes, colors and booleans. A width or height of -3 means
 * the view sizes itself to its text. Width is the measured text plus horizontal padding, capped by
 * an optional maximum, and height comes from measuring the inner TextView at that width.
 * layoutChildren places the TextView inside the padding at the top, the bottom or the vertical
 * center, chosen by contentGravity bits.
 */
package com.priberix.appframework.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

public class UPTextView extends UPView {

    /**
     * The only child; every text, font and gravity setting is applied to it rather than to this
     * container.
     */
    private TextView mTextView;
    /**
     * Pixel cap for wrap-content width; it stays 0 until setMaxWidth is called, and 0 or less
     * means no cap.
     */
    private float mMaxWidth;

    public UPTextView(Context context) {
        super(context);
        mTextView = new TextView(context);
        mTextView.setBackgroundColor(Color.TRANSPARENT);
        // The child's final bounds are set explicitly in layoutChildren.
        mTextView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        this.addView(mTextView);
    }

    public void setMaxWidth(String maxWidth) {
        mMaxWidth = parseSize(maxWidth);
    }

    public void setFontColor(String fontColor) {
        mTextView.setTextColor(parseColor(fontColor));
    }

    public void setFontSize(String size) {
        float fontSize = parseSize(size);
        // The pixel unit keeps the parsed size as it is, with no further scaling by the TextView.
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
    }

    public void setText(String text) {
        mTextView.setText(text);
        // Wrap-content width and height depend on the text, so a layout pass is requested before
        // redrawing.
        notifyLayout();
        invalidate();
    }

    public void setLineSpace(String lineSpace) {
        float lineSpaceExtra = parseSize(lineSpace);
        // The parsed value is added to each line as extra pixels, and the multiplier 1.0 keeps
        // normal line height.
        mTextView.setLineSpacing(lineSpaceExtra, 1.0f);

    }

    public void setFontBold(String fontBold) {
        boolean bold = parseBoolean(fontBold);
        if (bold) {
            mTextView.getPaint().setFakeBoldText(true);
        } else {
            mTextView.getPaint().setFakeBoldText(false);
        }
    }


    @Override
    public float measureWidth() {
        float width;

        // -3 means the width wraps the text
        if (layoutParam.width == -3.0f) {
            String text = mTextView.getText().toString();
            //TODO measureText is not the actual width here
            float textWidth = mTextView.getPaint().measureText(text);
            // Example: text measuring 180 px with 10 px padding on each side gives 200; with
            // mMaxWidth 150 the width is capped at 150.
            width = textWidth + layoutParam.padding.hspace();
            if (width > mMaxWidth && mMaxWidth > 0) {
                width = mMaxWidth;
            }
        } else {
            width = super.measureWidth();
        }
        return width;
    }

    @Override
    public float measureHeight() {
        float height;
        if(layoutParam.height == -3.0f){
            height = measureTextWrapHeight();
        }
        else{
            height = super.measureHeight();
        }
        return height;
    }

    private float measureTextWrapHeight(){
        // Text width is the view width minus horizontal padding, e.g. 150 - 20 = 130, measured
        // EXACTLY so that lines wrap to it.
        float maxWidth = measureWidth() - layoutParam.padding.hspace();
        int wspace = MeasureSpec.makeMeasureSpec((int)maxWidth,MeasureSpec.EXACTLY);
        // Height is left unconstrained so the TextView reports the full height of all wrapped
        // lines.
        int hspace = MeasureSpec.makeMeasureSpec(1024*100,MeasureSpec.UNSPECIFIED);
        mTextView.measure(wspace, hspace);
        return mTextView.getMeasuredHeight() + layoutParam.padding.vspace();
    }

    @Override
    public void setContentGravity(String gravityString) {
        super.setContentGravity(gravityString);

        // Each bit maps to one Android flag (1 left, 2 top, 4 right, 8 bottom, 0x10 horizontal
        // center, 0x20 vertical center, 0x40 center), and set bits combine with OR; the bits are
        // read after super has run.
        int gravity = 0;

        if ((layoutParam.contentGravity & 4) != 0) {
            gravity |= Gravity.RIGHT;
        }
        if ((layoutParam.contentGravity & 8) != 0) {
            gravity |= Gravity.BOTTOM;
        }
        if ((layoutParam.contentGravity & 1) != 0) {
            gravity |= Gravity.LEFT;
        }
        if ((layoutParam.contentGravity & 2) != 0) {
            gravity |= Gravity.TOP;
        }
        if ((layoutParam.contentGravity & 0x10) != 0) {
            gravity |= Gravity.CENTER_HORIZONTAL;
        }
        if ((layoutParam.contentGravity & 0x20) != 0) {
            gravity |= Gravity.CENTER_VERTICAL;
        }
        if ((layoutParam.contentGravity & 0x40) != 0) {
            gravity |= Gravity.CENTER;
        }

        mTextView.setGravity(gravity);
    }

    @Override
    public void layoutChildren() {

        int left = this.getLeft();
        int top = this.getTop();
        int right = this.getRight();
        int bottom = this.getBottom();

        // The bottom bit is checked first, so it wins over centering. Example: height 100, bottom
        // padding 10 and text 30 give a child spanning 60 to 90.
        if ((layoutParam.contentGravity & 8) != 0) {
            float textHeight = measureTextWrapHeight();
            float boundsHeight = bottom - top;
            float y = boundsHeight - layoutParam.padding.bottom;
            float x = layoutParam.padding.left;
            int leftIndex = (int) x;
            int topIndex = (int) (y - textHeight);
            int rightIndex = (int) (right - left - layoutParam.padding.right);
            int bottomIndex = (int) y;

            mTextView.layout(leftIndex,topIndex,rightIndex,bottomIndex);
        } else if (((layoutParam.contentGravity & 0x40) == 0) && ((layoutParam.contentGravity & 0x20) == 0)) {
            float textHeight = measureTextWrapHeight();

            int leftIndex = (int) layoutParam.padding.left;
            int topIndex = (int) (layoutParam.padding.top);
            int rightIndex = (int) (right - left - layoutParam.padding.right);
            int bottomIndex = (int) (textHeight + layoutParam.padding.top);

            mTextView.layout(leftIndex,topIndex,rightIndex,bottomIndex);
        } else {
            float boundsHeight = bottom - top;
            float boundsHeightWithoutPadding = (boundsHeight - (layoutParam.padding.vspace()));
            float textHeight = measureTextWrapHeight();
            // Example: height 100, top and bottom padding 10 and text 30 give startY (80 - 30) / 2
            // = 25, so the child spans 35 to 65.
            float startY = (boundsHeightWithoutPadding - textHeight) / 2;

            int leftIndex = (int) layoutParam.padding.left;
            int topIndex = (int) (layoutParam.padding.top + startY);
            int rightIndex = (int) (right - left - layoutParam.padding.right);
            int bottomIndex = (int) (startY + layoutParam.padding.top + textHeight);

            mTextView.layout(leftIndex,topIndex,rightIndex,bottomIndex);
        }
    }
}
