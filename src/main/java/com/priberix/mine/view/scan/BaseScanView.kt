/*
 * Abstract RelativeLayout that also implements ScanUI, adding nothing beyond two forwarding view
 * constructors.
 */
package com.priberix.mine.view.scan

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout

abstract class BaseScanView : RelativeLayout, ScanUI {
    constructor(context: Context?) : super(context) {}
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {}
}
