/*
 * Wires CardBagViewHolder's annotated fields to views in an inflated row and clears them again.
 * The constructor looks up each id in source and assigns the typed view to the matching holder
 * field, using the required-view helpers with the field name for their error text. unbind nulls
 * every field and the stored target, so a second call throws IllegalStateException.
 */
package com.wm.priberix.pages.mine.card;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priberix.image.main.GAImageView;
import com.wm.priberix.R;

public class CardBagViewHolder_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; that null is what marks the bindings as cleared.
   */
  private CardBagViewHolder target;

  public CardBagViewHolder_ViewBinding(CardBagViewHolder target, View source) {
    this.target = target;

    // Each lookup is a required one, so a missing id or a view of another type fails here rather
    // than later in bindData.
    target.iconShop = Utils.findRequiredViewAsType(source, R.id.icon_shop, "field 'iconShop'", GAImageView.class);
    target.textLabelTitle = Utils.findRequiredViewAsType(source, R.id.text_label_title, "field 'textLabelTitle'", TextView.class);
    target.textLabelSubTitle = Utils.findRequiredViewAsType(source, R.id.text_label_title_sub, "field 'textLabelSubTitle'", TextView.class);
    target.textCardMoney = Utils.findRequiredViewAsType(source, R.id.text_card_money, "field 'textCardMoney'", TextView.class);
    target.textScore = Utils.findRequiredViewAsType(source, R.id.text_score, "field 'textScore'", TextView.class);
    target.imgGoPay = Utils.findRequiredViewAsType(source, R.id.img_go_pay, "field 'imgGoPay'", GAImageView.class);
    // mArrow is declared as a plain View, so it needs no type check.
    target.mArrow = Utils.findRequiredView(source, R.id.icon_arrow, "field 'mArrow'");
  }

  @Override
  public void unbind() {
    CardBagViewHolder target = this.target;
    // Makes unbind a one-shot call; a repeated call fails loudly instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iconShop = null;
    target.textLabelTitle = null;
    target.textLabelSubTitle = null;
    target.textCardMoney = null;
    target.textScore = null;
    target.imgGoPay = null;
    target.mArrow = null;
  }
}
