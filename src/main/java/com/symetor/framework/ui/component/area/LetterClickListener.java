/*
 * Callback that receives each entry of IndexView.LETTERS as the finger reaches it, such as "A" or
 * "#".
 */
package com.symetor.framework.ui.component.area;

/**
 * 字母索引点击
 */
public interface LetterClickListener {

    void letterClicked(String letter);
}
