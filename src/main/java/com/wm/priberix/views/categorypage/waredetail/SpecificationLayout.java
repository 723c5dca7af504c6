/*
 * Lays out specification entries side by side. Each entry is a centred key above its value, with
 * thin vertical lines between neighbours. setSpecification appends three entries built from fixed
 * strings, separated by two lines, after any children already present.
 */
package com.wm.priberix.views.categorypage.waredetail;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priberix.framework.utils.AndroidUtil;
import com.wm.priberix.R;

public class SpecificationLayout extends LinearLayout {
    private int padding;

    public SpecificationLayout(Context context) {
        this(context, null);
    }

    public SpecificationLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SpecificationLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setOrientation(LinearLayout.HORIZONTAL);
        // 5dp, used above and below the row and between each key and its value.
        padding = AndroidUtil.dp2px(getContext(), 5);
        setPadding(0, padding, 0, padding);
    }

    public void setSpecification(){
        // The loop adds five children: entry, line, entry, line, entry. The check skips the line
        // after the last entry. Existing children are not removed, so a second call appends five
        // more.
        int num = 3;
        for (int i = 0; i < num; i++) {
            addView(createSpecItem("产地", "中国"));
            if (i != num - 1){
                addView(getVerticalLine());
            }
        }
    }

    private View createSpecItem(String key, String value){
        LinearLayout root = new LinearLayout(getContext());
        // Zero width with weight 1 makes the entries share equally the width left after the 1px
        // lines, whatever the length of their text.
        LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
        params.weight = 1;

        TextView lable = new TextView(getContext());
        lable.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        lable.setText(key);
        lable.setGravity(Gravity.CENTER);

        TextView content = new TextView(getContext());
        content.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        content.setText(value);
        content.setPadding(0, padding, 0, 0);
        content.setGravity(Gravity.CENTER);

        root.setOrientation(VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.addView(lable);
        root.addView(content);
        root.setLayoutParams(params);

        return root;
    }

    private View getVerticalLine(){
        // One pixel wide and as tall as the row. The margins of 6 are raw pixels, not converted
        // from dp as the padding is.
        LayoutParams params = new LayoutParams(1, LayoutParams.MATCH_PARENT);
        params.topMargin = 6;
        params.bottomMargin = 6;
        View line = new View(getContext());
        line.setBackgroundResource(R.color.dark_line);
        line.setLayoutParams(params);
        return line;
    }
}
