/*
 * Draws one Property4BS as a list row with a title, a check mark and a bottom divider. update() is
 * called for each row; it sets the title color and check visibility from the checked flag, and
 * hides the divider on the last row.
 */
package com.priberix.category.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priberix.category.R;
import com.priberix.category.R2;
import com.wm.priberix.business.dto.Property4BS;

public class CategoryFilterMenuContentItemView extends FrameLayout{

  @BindView(R2.id.rl_root)
  RelativeLayout rlRoot;
  @BindView(R2.id.tv_title)
  TextView tvTitle;
  @BindView(R2.id.iv_check)
  ImageView ivCheck;
  @BindView(R2.id.v_divider)
  View vDivider;

  private int colorff680a;
  private int color666666;
  private LayoutInflater layoutInflater;
  /**
   * The property last passed to update(), kept so a clicked row can be mapped back to its data.
   */
  public Property4BS property4BS;

  public CategoryFilterMenuContentItemView(Context context) {
      super(context);
      init();
  }

  public CategoryFilterMenuContentItemView(Context context, AttributeSet attrs) {
      super(context, attrs);
      init();
  }

  public CategoryFilterMenuContentItemView(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
      init();
  }

  /**
   * Colors are read once at construction and reused on every update.
   */
  private void init(){
    layoutInflater = LayoutInflater.from(getContext());
    layoutInflater.inflate(R.layout.view_category_filter_menu_content_item,this);
    ButterKnife.bind(this, this);
    colorff680a = getResources().getColor(R.color.color_ff680a);
    color666666 = getResources().getColor( R.color.color_666666);
  }

  /**
   * Expects a non-null property. Every visible state is reset on each call, so a reused row shows
   * only the new property's state.
   */
  public void update(Property4BS property4BS, boolean isLastItem){
      this.property4BS = property4BS;
    if(property4BS.checked){
      tvTitle.setText(property4BS.propertyName);
      tvTitle.setTextColor(colorff680a);
      ivCheck.setVisibility(View.VISIBLE);
    }else{
      tvTitle.setText(property4BS.propertyName);
      tvTitle.setTextColor(color666666);
      ivCheck.setVisibility(View.GONE);
    }
    // Example: in a three-row list, the caller passes true only for index 2, so only that row
    // hides its divider.
    vDivider.setVisibility(isLastItem ? View.GONE : View.VISIBLE);
  }

}
