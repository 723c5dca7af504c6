/*
 * A store tile with a logo, a name and a check icon. setImageUrlAndStoreName restyles all three
 * together for the selected or unselected state. Nothing is styled until a caller invokes it after
 * construction.
 */
package com.wm.priberix.views.homepage.storeaddr;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priberix.framework.utils.AndroidUtil;
import com.priberix.image.main.GAImageView;
import com.wm.priberix.R;

public class AddressStoreInfoView extends RelativeLayout {
    public GAImageView logoView;
    private TextView nameView;
    private ImageView checkIcon;
    private int position;

    /**
     * Child views are found in initViews before the constructor returns, so logoView is usable
     * right away; position is kept as given.
     */
    public AddressStoreInfoView(Context context, int position) {
        super(context);

        initViews();
        this.position = position;
    }

    private void initViews() {
        // Inflating with this as the root attaches the layout's children to the tile itself, which
        // is why the findViewById calls below can reach them.
        inflate(getContext(), R.layout.address_store_info, this);

        logoView = (GAImageView) findViewById(R.id.im_item_store_logo);
        nameView = (TextView) findViewById(R.id.tv_item_store_name);
        checkIcon = (ImageView) findViewById(R.id.iv_current_store_icon);
    }

    public void setImageUrlAndStoreName(String logo, String name, boolean isSelected) {
        // Selected tiles get a 44 dp logo ringed in orange, a bold 11 sp orange name and a visible
        // check icon. Unselected tiles get a 39 dp grey-ringed logo, a normal 10 sp grey name and
        // the icon set to GONE.
        if (isSelected) {
            logoView.setCircleImageUrl(logo, AndroidUtil.dp2px(getContext(), 44), AndroidUtil.dp2px(getContext(), 44), "#FF680A", 1);
            nameView.setText(name);
            nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            nameView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            nameView.setTextColor(getResources().getColor(R.color.color_ff680a));
            checkIcon.setVisibility(View.VISIBLE);
        } else {
            logoView.setCircleImageUrl(logo, AndroidUtil.dp2px(getContext(), 39), AndroidUtil.dp2px(getContext(), 39), "#DDDDDD", 1);
            nameView.setText(name);
            nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            nameView.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
            nameView.setTextColor(getResources().getColor(R.color.color_666666));
            checkIcon.setVisibility(View.GONE);
        }
    }
}
