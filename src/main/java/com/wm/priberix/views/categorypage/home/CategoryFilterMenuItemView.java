/*
 * A filter-menu tab view that inflates its own layout, binds the root and title views, and shows a
 * Property4BS on the title. The title shows the property's own name in the normal color, or, when
 * hasChildSelected is true, the selected child's name in the highlight color. The arrow icon at
 * the title's right edge follows both that selected state and the open or closed state given to
 * updateArrowDrawable. bindProperty must run before hasChildSelected, getChildProperty or
 * updateArrowDrawable, because those read property without a null check.
 */
package com.wm.priberix.views.categorypage.home;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.wm.priberix.R;
import com.wm.priberix.business.dto.Property4BS;

public class CategoryFilterMenuItemView extends FrameLayout{

    @BindView(R.id.rl_root)
    RelativeLayout rlRoot;

    @BindView(R.id.tv_title)
    TextView tvTitle;

    /**
     * Both colors are resolved once in initView. selectedColor is used only when a child is
     * selected, and normalColor otherwise.
     */
    private int normalColor;
    private int selectedColor;

    private LayoutInflater inflater;

    public Property4BS property;

    public CategoryFilterMenuItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public CategoryFilterMenuItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }


    public CategoryFilterMenuItemView(Context context) {
        super(context);
        initView();
    }

    /**
     * Inflating with this as the root attaches the layout as children of this FrameLayout.
     * ButterKnife.bind then fills rlRoot and tvTitle from that tree, so it must come after the
     * inflate.
     */
    private void initView(){
        inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.view_category_filter_menu_item, this);
        ButterKnife.bind(this, this);

        this.selectedColor = getResources().getColor(R.color.color_ff680a);
        this.normalColor = getResources().getColor(R.color.color_222222);
    }

    /**
     * The title text, color and arrow icon all depend on hasChildSelected. The center flag chooses
     * between centering the title and aligning it to the left edge, vertically centered.
     */
    public void bindProperty(Property4BS property, boolean center) {
        this.property = property;
        if(!hasChildSelected()) {
            tvTitle.setText(property.propertyName);
            tvTitle.setTextColor(normalColor);
            tvTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.category_filter_down, 0);
        } else {
            Property4BS childProperty = property.getChildSelect();
            tvTitle.setText(childProperty.propertyName);
            tvTitle.setTextColor(selectedColor);
            tvTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.category_filter_down_select, 0);
        }

        // The rules are added to the title's existing params and none are removed. Rules from an
        // earlier bind on the same view therefore stay set alongside the new ones.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)tvTitle.getLayoutParams();
        if(center) {
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
        } else {
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            params.addRule(RelativeLayout.CENTER_VERTICAL);
        }
        tvTitle.setLayoutParams(params);
    }

    /**
     * This is true only when getChildSelect returns a child and that child's isChildAllPro is
     * false. A null child, or one where isChildAllPro is true, counts as no selection.
     */
    public boolean hasChildSelected() {
        Property4BS childProperty = property.getChildSelect();
        return childProperty != null && !childProperty.isChildAllPro();
    }

    /**
     * A view that has not been bound returns an empty string instead of null, and getPropertyName
     * does the same.
     */
    public String getProperty(){
        return property == null ? "" : property.propertyId;
    }

    public String getPropertyName(){
        return property == null ? "" : property.propertyName;
    }

    public Property4BS getChildProperty() {
        return property.getChildSelect();
    }

    /**
     * isDown picks the down or up arrow, and the selected state picks the plain or _select
     * variant. Together they give four possible icons.
     */
    public void updateArrowDrawable(boolean isDown) {
        if(!hasChildSelected())
            tvTitle.setCompoundDrawablesWithIntrinsicBounds(0,0, isDown ? R.drawable.category_filter_down : R.drawable.category_filter_up,0);
        else
            tvTitle.setCompoundDrawablesWithIntrinsicBounds(0,0, isDown ? R.drawable.category_filter_down_select : R.drawable.category_filter_up_select,0);
    }
}
