/*
 * Renders one Property4BS as a bordered chip with a title and a close icon, in one of two layouts.
 * updateMenu() gives a compact, bold, content-width chip with the close icon always hidden.
 * updateDrawer() gives a taller chip that fills its width and shows the close icon only when the
 * property is checked. Both store the property in the public field, and both pick the border and
 * title color from its checked flag.
 */
package com.priberix.category.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priberix.category.R;
import com.priberix.category.R2;
import com.wm.priberix.business.dto.Property4BS;
import com.priberix.framework.utils.AndroidUtil;

public class CategoryFilterItemView extends FrameLayout {

    @BindView(R2.id.rl_root)
    RelativeLayout rlRoot;
    @BindView(R2.id.tv_title)
    TextView tvTitle;
    @BindView(R2.id.iv_close)
    ImageView ivClose;

    private LayoutInflater layoutInflater;
    private int colorff680a;
    private int color666666;
    private int color222;

    /**
     * The property last passed to updateMenu() or updateDrawer(); callers can read it back from a
     * tapped view.
     */
    public Property4BS property4BS;

    public CategoryFilterItemView(Context context) {
        super(context);
        init();
    }

    public CategoryFilterItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CategoryFilterItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Colors are resolved once here so each update only assigns cached ints.
     */
    private void init(){
        layoutInflater = LayoutInflater.from(getContext());
        layoutInflater.inflate(R.layout.view_category_filter_item,this);
        ButterKnife.bind(this, this);
        color666666 = getContext().getResources().getColor( R.color.color_666666);
        color222 = getContext().getResources().getColor(R.color.color_222222);
        colorff680a = getContext().getResources().getColor(R.color.color_ff680a);
    }

    /**
     * Expects a non-null property and an rlRoot that already has layout params from the inflated
     * layout. The height is set to 25dp converted to pixels, and the title width follows its text.
     */
    public void updateMenu(Property4BS property4BS){
        this.property4BS = property4BS;

        ViewGroup.LayoutParams params = rlRoot.getLayoutParams();
        params.height = AndroidUtil.dp2px(getContext(),25);
        rlRoot.setLayoutParams(params);

        params = tvTitle.getLayoutParams();
        params.width = FrameLayout.LayoutParams.WRAP_CONTENT;
        tvTitle.setLayoutParams(params);

        tvTitle.setText(property4BS.propertyName);
        tvTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

        int padding = AndroidUtil.dp2px(getContext(), 8);
        tvTitle.setPadding(padding, 0, padding, 0);
        // The close icon is always hidden in this mode, whatever the checked state.
        ivClose.setVisibility(GONE);
        if(property4BS.checked){
            rlRoot.setBackgroundResource(R.drawable.border_category_filter_select);
            tvTitle.setTextColor(colorff680a);
        }else{
            rlRoot.setBackgroundResource(R.drawable.border_category_filter_normal_cc);
            tvTitle.setTextColor(color222);
        }
    }

    /**
     * Height becomes 30dp in pixels, and the title is stretched to the chip's full width with 2dp
     * side padding.
     */
    public void updateDrawer(Property4BS property4BS){
        this.property4BS = property4BS;
        ViewGroup.LayoutParams params = rlRoot.getLayoutParams();
        params.height = AndroidUtil.dp2px(getContext(), 30);
        rlRoot.setLayoutParams(params);

        params = tvTitle.getLayoutParams();
        params.width = FrameLayout.LayoutParams.MATCH_PARENT;
        tvTitle.setLayoutParams(params);

        tvTitle.setText(property4BS.propertyName);
        int padding = AndroidUtil.dp2px(getContext(), 2);
        tvTitle.setPadding(padding, 0, padding, 0);
        // Hidden first, then shown again only in the checked branch, so a recycled chip does not
        // keep an old icon.
        ivClose.setVisibility(GONE);
        if(property4BS.checked){
            rlRoot.setBackgroundResource(R.drawable.border_category_filter_select);
            tvTitle.setTextColor(colorff680a);
            ivClose.setVisibility(VISIBLE);
        }else{
            rlRoot.setBackgroundResource(R.drawable.border_category_filter_normal_cc);
            // Unchecked drawer chips use color666666, while unchecked menu chips use color222.
            tvTitle.setTextColor(color666666);
        }
    }
}
