/*
 * Inflates a layout holding a ware name and left and right images, binds them, and exposes only a
 * setter for the name's gravity; the images are reached through the package-visible fields.
 */
package com.wm.priberix.pages.mine.user.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priberix.image.main.GAImageView;
import com.wm.priberix.R;

public class MineTwoWareView extends FrameLayout {
    @BindView(R.id.tv_ware_name)
    TextView  tvWareName;
    @BindView(R.id.niv_left)
    GAImageView nivLeft;
    @BindView(R.id.niv_right)
    GAImageView nivRight;

    public MineTwoWareView(Context context) {
        this(context, null);
    }

    public MineTwoWareView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.mine_two_ware_view, this);
        ButterKnife.bind(this, MineTwoWareView.this);
    }

    /**
     * The value is handed to the TextView unchanged, so it takes the usual android.view.Gravity
     * flags.
     */
    public void setTitleGravity(int gravity){
        tvWareName.setGravity(gravity);
    }
}
