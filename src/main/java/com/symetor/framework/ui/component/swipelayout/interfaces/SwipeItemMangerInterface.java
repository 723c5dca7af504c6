/*
 * The contract for controlling which rows of a swipe list are open, by adapter position or by
 * SwipeLayout, together with the Single or Multiple mode. getOpenItems and getOpenLayouts return
 * raw lists.
 */
package com.symetor.framework.ui.component.swipelayout.interfaces;

import com.symetor.framework.ui.component.swipelayout.SwipeLayout;
import com.symetor.framework.ui.component.swipelayout.util.Attributes;

import java.util.List;

/**
 * Which items of a swipe list are open.
 */
public interface SwipeItemMangerInterface {
    void openItem(int position);

    void closeItem(int position);

    void closeAllExcept(SwipeLayout layout);

    void closeAllItems();

    List getOpenItems();

    List getOpenLayouts();

    void removeShownLayouts(SwipeLayout layout);

    boolean isOpen(int position);

    Attributes.Mode getMode();

    void setMode(Attributes.Mode mode);
}
