/*
 * Segmented radio control that gives its children left, middle, right or single-segment
 * backgrounds according to their position within a visible count.
 */
package com.wm.priberix.views.categorypage.home;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioGroup;

import com.wm.priberix.R;

public class SegmentedRadioGroup extends RadioGroup{
    public SegmentedRadioGroup(Context context) {
        super(context);
    }

    public SegmentedRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Styles every inflated child once inflation is done; callers may later restyle a smaller
        // visible count.
        updateSegmentBackground(0);
    }

    /**
     * Sets left/middle/right segment backgrounds; a count of 0 means all children.
     */
    public void updateSegmentBackground(int segmentCount) {
        if (segmentCount == 0) {
            segmentCount = super.getChildCount();
        }
        // A count of 3 gives left, middle and right; 2 gives left and right only; 1 uses the
        // single-segment drawable. Children at or beyond segmentCount keep their current
        // backgrounds.
        if (segmentCount > 1) {
            super.getChildAt(0).setBackgroundResource(R.drawable.segment_radio_left_new);
            for (int index = 1; index < (segmentCount - 1); index++) {
                super.getChildAt(index).setBackgroundResource(R.drawable.segment_radio_middle_new);
            }
            super.getChildAt((segmentCount - 1)).setBackgroundResource(R.drawable.segment_radio_right_new);
        } else if (segmentCount == 1) {
            super.getChildAt(0).setBackgroundResource(R.drawable.segment_button_new);
        }
    }

}
