/*
 * Adapts the inherited FootPrintExpandableAdapter to a listener interface with this module's own
 * method names. setOnItemClickListener wraps the given OnItemClickListener in a FootPrintListener
 * that forwards each of the four inherited events to it, and getCount reports the number of
 * children across all groups.
 */
package com.priberix.mine.view.wanted.footprint;

import android.content.Context;

import com.priberix.image.main.TagsImageView;
import com.wm.priberix.business.dto.my.FavVO;
import com.wm.priberix.pages.mine.user.adapter.FootPrintExpandableAdapter;

/**
 * The footprint / cart-history list (stores as groups, wares as children) under the names the
 * module's footprint view uses: {@link FootPrintExpandableAdapter}.
 */
public class FootPrintAdapter extends FootPrintExpandableAdapter {

    /**
     * Receives group toggles, child clicks, child toggles and add-to-cart requests; the positions
     * arrive unchanged from the inherited adapter.
     */
    public interface OnItemClickListener {
        void onGroupViewClick(boolean isSelect, int groupPosition);

        void onChildViewClick(FavVO favVO);

        void onChildSelect(boolean isChecked, int groupPosition, int childDataPosition);

        void addWareSimple(String storeId, String sku, int count, FavVO favVO, TagsImageView tivAnim);
    }

    public FootPrintAdapter(Context context, boolean isFootPrint) {
        super(context, isFootPrint);
    }

    /**
     * Each call replaces the inherited listener with a new wrapper; the wrapper calls the given
     * listener without a null check, so it must not be null.
     */
    public void setOnItemClickListener(final OnItemClickListener listener) {
        setListener(new FootPrintListener() {
            @Override
            public void onWareClick(FavVO item) {
                listener.onChildViewClick(item);
            }

            @Override
            public void onTagImageClick(String storeId, String sku, int num, FavVO item, TagsImageView tagImage) {
                listener.addWareSimple(storeId, sku, num, item, tagImage);
            }

            @Override
            public void onGroupToggle(boolean checked, int groupPos) {
                listener.onGroupViewClick(checked, groupPos);
            }

            @Override
            public void onChildToggle(boolean checked, int groupPos, int childPos) {
                listener.onChildSelect(checked, groupPos, childPos);
            }
        });
    }

    /** The wares listed (all groups' children). */
    public int getCount() {
        return getTotalChildCount();
    }
}
