package com.priberix.mine.view.user;

import com.wm.priberix.business.dto.LabelItem;

/**
 * An entry of the mine module's single wheel picker: the text shown for it (LabelItem) and the key
 * it stands for.
 */
public interface WheelData extends LabelItem {

    Object getKey();
}
