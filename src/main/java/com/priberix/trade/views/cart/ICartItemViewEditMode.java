/*
 * Callers pick which method to call by the mode they are in; the interface itself holds no state.
 */
package com.priberix.trade.views.cart;

/**
 * 购物车一行（门店、商品）在两种模式下的选中与数量：编辑模式下只改本地的勾选和数量（由 CartEditorManager
 * 收集），普通模式下每次改动都向购物车发请求
 */
public interface ICartItemViewEditMode {

    void checkedInEditMode();

    void checkedInNormalMode();

    void countInEditMode(int count);

    void countInNormalMode(int count);

    /** 当前模式下显示的数量 */
    int getCount();

    /** 当前模式下是否选中 */
    boolean getChecked();
}
