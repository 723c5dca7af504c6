package com.wm.priberix.views.categorypage.home;

/**
 * The navigation bar's segment taps: the chosen segment's index goes to the bar's segment bar
 * listener, when one is set.
 */
class SegmentControlClickListener implements SegmentControl.OnSegmentControlClickListener {

    private final CategoryPageNavigationBarNew bar;

    SegmentControlClickListener(CategoryPageNavigationBarNew bar) {
        this.bar = bar;
    }

    @Override
    public void onSegmentControlClick(int index) {
        if (bar.mOnSegmentBarClickListener != null) {
            bar.mOnSegmentBarClickListener.onSegmentSelected(index);
        }
    }
}
