package com.wm.priberix.views.common.wheelview;

/**
 * Told by {@link WheelView} each time its current item changes.
 */
public interface OnWheelChangedListener {

    void onChanged(WheelView wheel, int oldValue, int newValue);
}
