/*
 * One brand cell in a grid row: a circular logo and the brand name, which opens a brand route when
 * tapped. Every constructor inflates the layout and binds the annotated fields with ButterKnife.
 * bindBrand then sets the root's width, the text and image, and the click target.
 */
package com.wm.priberix.pages.member.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priberix.framework.BasePage;
import com.priberix.framework.utils.AndroidUtil;
import com.priberix.garouter.navigator.GANavigator;
import com.priberix.image.main.GAImageView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.BrandInfo;

public class BrandInfoAllCellView extends FrameLayout {

    private LayoutInflater inflater;

    /**
     * Converted once from 74 dp and 1 dp to pixels, for the logo size and the value passed as its
     * stroke width.
     */
    private int logoSize;
    private int strokeWidth;

    @BindView(R.id.rl_root)
    RelativeLayout rlRoot;
    @BindView(R.id.iv_logo)
    GAImageView   ivLogo;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    public BrandInfoAllCellView(Context context) {
        super(context);
        initView(context);
    }

    public BrandInfoAllCellView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BrandInfoAllCellView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.brand_info_all_cell_view, this);
        // Binding must come after inflation, because it looks up the annotated views inside this
        // view.
        ButterKnife.bind(this, this);

        logoSize = AndroidUtil.dp2px(context, 74);
        strokeWidth = AndroidUtil.dp2px(context, 1);
    }

    public void bindBrand(BasePage page, final BrandInfo info, int width, final String prefix) {
        // Reuses the root's existing layout params from inflation and changes only the width, so
        // the caller decides how wide each cell is.
        ViewGroup.LayoutParams layoutParams = rlRoot.getLayoutParams();
        layoutParams.width = width;
        rlRoot.setLayoutParams(layoutParams);

        tvTitle.setText(info.name);
        // The logo is requested at 74 dp square, with the colour #EEEEEE and the 1 dp strokeWidth.
        ivLogo.setCircleImageUrl(info.logo, logoSize, logoSize, "#EEEEEE", strokeWidth);
        rlRoot.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The route is the prefix followed directly by the brand id; for example, prefix
                // "brand/" and id 7 give "brand/7".
                GANavigator.getInstance().forward(prefix + info.brandHouseId);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }
}
