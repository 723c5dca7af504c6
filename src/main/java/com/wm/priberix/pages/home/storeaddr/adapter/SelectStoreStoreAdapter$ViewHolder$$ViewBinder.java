/*
 * Binds SelectStoreStoreAdapter.ViewHolder to a row view. bind looks up each of the six views by
 * id under source and casts it into the matching holder field. unbind clears those same fields.
 */
package com.wm.priberix.pages.home.storeaddr.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.wm.priberix.R;
import com.wm.priberix.business.http.NetImageView;

public class SelectStoreStoreAdapter$ViewHolder$$ViewBinder<T extends SelectStoreStoreAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws if an id is absent from the inflated layout, so each id here must
   * exist in the row layout. The quoted field name only labels the error message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.store_logo_iv, "field 'logoIV'");
    target.logoIV = finder.castView(view, R.id.store_logo_iv, "field 'logoIV'");
    view = finder.findRequiredView(source, R.id.store_current_tv, "field 'currentTV'");
    target.currentTV = finder.castView(view, R.id.store_current_tv, "field 'currentTV'");
    view = finder.findRequiredView(source, R.id.cart_store_name_tv, "field 'nameTV'");
    target.nameTV = finder.castView(view, R.id.cart_store_name_tv, "field 'nameTV'");
    view = finder.findRequiredView(source, R.id.store_address_tv, "field 'addressTV'");
    target.addressTV = finder.castView(view, R.id.store_address_tv, "field 'addressTV'");
    view = finder.findRequiredView(source, R.id.cart_store_devivery_tv, "field 'deliveryTV'");
    target.deliveryTV = finder.castView(view, R.id.cart_store_devivery_tv, "field 'deliveryTV'");
    view = finder.findRequiredView(source, R.id.store_laber_layout, "field 'laberLayout'");
    target.laberLayout = finder.castView(view, R.id.store_laber_layout, "field 'laberLayout'");
  }

  /**
   * Nulls each bound field so the holder no longer keeps the row's views reachable. Every field
   * set in bind is cleared here.
   */
  @Override public void unbind(T target) {
    target.logoIV = null;
    target.currentTV = null;
    target.nameTV = null;
    target.addressTV = null;
    target.deliveryTV = null;
    target.laberLayout = null;
  }
}
