package com.symetor.framework.ui.view;

import android.view.View;

/**
 * 组件库控件（如引导页按钮）的点击监听。
 */
public interface CcbOnClickListener extends View.OnClickListener {
}
