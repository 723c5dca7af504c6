package com.priberix.media.picker.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The picker's image cell; the image load frame draws into it.
 */
public class GAImageView extends AppCompatImageView {

    public GAImageView(Context context) {
        super(context);
    }

    public GAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
