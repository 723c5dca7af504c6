/*
 * Binds a MyViewHolder's five view fields to children of its item layout and clears them again.
 * bind looks up each view by its resource id in the source and casts it to the field's type.
 * unbind drops the same five references.
 */
package com.wm.priberix.pages.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.wm.priberix.R;
import com.wm.priberix.business.http.NetImageView;

public class MineAssetsAdapter$MyViewHolder$$ViewBinder<T extends MineAssetsAdapter.MyViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // findRequiredView reports the quoted field name when the id is absent, so each of the
        // five ids must exist in the inflated item layout.
        target.tvValue = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_assets_label, "field 'tvValue'"), R.id.tv_assets_label, "field 'tvValue'");
        target.tvName = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_assets_name, "field 'tvName'"), R.id.tv_assets_name, "field 'tvName'");
        target.ivRedDot = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_red_dot, "field 'ivRedDot'"), R.id.iv_red_dot, "field 'ivRedDot'");
        target.nivTag = (NetImageView) finder.castView((View) finder.findRequiredView(source, R.id.niv_tag, "field 'nivTag'"), R.id.niv_tag, "field 'nivTag'");
        target.tvTag  = (TextView) finder.castView((View) finder.findRequiredView(source,R.id.tv_tag,"field 'tvTag'"),R.id.tv_tag,"field 'tvTag'");
    }

    @Override
    public void unbind(T target) {
        // Nulling every field lets the holder stop referencing its views once it is unbound.
        target.tvValue = null;
        target.tvName = null;
        target.ivRedDot = null;
        target.nivTag = null;
        target.tvTag = null;
    }
}
