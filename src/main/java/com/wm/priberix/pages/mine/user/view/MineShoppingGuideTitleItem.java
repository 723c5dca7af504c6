/*
 * Section header view that inflates its layout into itself, binds the icon, title, subtitle and
 * "more" views, and then reads an initial title and subtitle from XML attributes. Each text setter
 * hides its view when given an empty string and shows it with the text otherwise, so callers can
 * reset either line later. setImgIcon ignores negative resource ids.
 */
package com.wm.priberix.pages.mine.user.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priberix.framework.utils.StringUtil;
import com.priberix.image.main.GAImageView;
import com.wm.priberix.R;

public class MineShoppingGuideTitleItem extends FrameLayout {
    @BindView(R.id.niv_icon)
    GAImageView netImageView;
    @BindView(R.id.tv_title_name)
    TextView   tvTitleName;
    @BindView(R.id.tv_more)
    TextView   tvMore;
    @BindView(R.id.tv_subTitle_name)
    TextView   tvSubTitleName;

    public MineShoppingGuideTitleItem(Context context) {
        this(context, null);
    }

    public MineShoppingGuideTitleItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.item_mine_shopping_guide_title, this);
        ButterKnife.bind(this, MineShoppingGuideTitleItem.this);
        // The strings are read by index, 1 for the title and 0 for the subtitle; when an attribute
        // has no value, getString returns null and that line is hidden.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.MineShoppingGuideTitleItemw);
        String     title = ta.getString(1);
        String sub_title = ta.getString(0);
        // recycle must come after both reads, because the array goes back to a pool and must not
        // be used again.
        ta.recycle();
        setTitleName(title);
        setSubTitleName(sub_title);
    }

    public void setSubTitleName(String sub_title) {
        if (StringUtil.isEmpty(sub_title)) {
            tvSubTitleName.setVisibility(GONE);
        } else {
            tvSubTitleName.setVisibility(VISIBLE);
            tvSubTitleName.setText(sub_title);
        }
    }

    public void setTitleName(String name) {
        if (StringUtil.isEmpty(name)) {
            tvTitleName.setVisibility(GONE);
        } else {
            tvTitleName.setVisibility(VISIBLE);
            tvTitleName.setText(name);
        }
    }

    /**
     * Only negative ids are skipped; zero is still passed to setImageResource.
     */
    public void setImgIcon(int resId) {
        if (resId < 0) {
            return;
        }
        netImageView.setImageResource(resId);
    }
}
