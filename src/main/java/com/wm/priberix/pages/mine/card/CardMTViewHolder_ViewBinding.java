/*
 * Wires CardMTViewHolder's annotated fields to views in an inflated row and clears them again. The
 * constructor looks up each id in source with the required-view helper and assigns the typed view,
 * passing the field name for its error text. unbind nulls the stored target and every field, and
 * throws IllegalStateException if it is called a second time.
 */
package com.wm.priberix.pages.mine.card;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priberix.image.main.GAImageView;
import com.wm.priberix.R;

public class CardMTViewHolder_ViewBinding implements Unbinder {
  /**
   * Stays non-null until unbind, which uses its null state to reject repeated calls.
   */
  private CardMTViewHolder target;

  public CardMTViewHolder_ViewBinding(CardMTViewHolder target, View source) {
    this.target = target;

    // A missing id or a view that is not a GAImageView fails here, before bindData ever reads the
    // field.
    target.mIconImg = Utils.findRequiredViewAsType(source, R.id.card_bag_mt_digtal_icon, "field 'mIconImg'", GAImageView.class);
    target.mMoneyTv = Utils.findRequiredViewAsType(source, R.id.card_bag_mt_digtal_money, "field 'mMoneyTv'", TextView.class);
    target.mNumTv = Utils.findRequiredViewAsType(source, R.id.card_bag_item_body_mt_num, "field 'mNumTv'", TextView.class);
    target.mTimeTv = Utils.findRequiredViewAsType(source, R.id.card_bag_item_body_mt_time, "field 'mTimeTv'", TextView.class);
    target.mTagTv = Utils.findRequiredViewAsType(source, R.id.text_remind_days, "field 'mTagTv'", TextView.class);
    target.mIvalidTag = Utils.findRequiredViewAsType(source, R.id.icon_invalid, "field 'mIvalidTag'", ImageView.class);
    target.mGoDetail = Utils.findRequiredViewAsType(source, R.id.card_detail_mt_go_detail, "field 'mGoDetail'", TextView.class);
  }

  @Override
  public void unbind() {
    CardMTViewHolder target = this.target;
    // The target is taken and cleared before the fields are nulled, so only the first unbind call
    // proceeds.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIconImg = null;
    target.mMoneyTv = null;
    target.mNumTv = null;
    target.mTimeTv = null;
    target.mTagTv = null;
    target.mIvalidTag = null;
    target.mGoDetail = null;
  }
}
