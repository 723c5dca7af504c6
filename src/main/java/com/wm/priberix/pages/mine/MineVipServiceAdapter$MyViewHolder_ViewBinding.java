/*
 * Connects the adapter's view holder fields to views inside an inflated item. The constructor
 * looks up the title text, the image and the root layout by id in source and casts each one to its
 * field type. If a view is missing, it fails with an exception that names the field. unbind nulls
 * those fields and drops the holder reference, and a second call throws IllegalStateException.
 */
package com.wm.priberix.pages.mine;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priberix.image.main.GAImageView;
import com.wm.priberix.R;

public class MineVipServiceAdapter$MyViewHolder_ViewBinding implements Unbinder {
    private MineVipServiceAdapter.MyViewHolder target;

    public MineVipServiceAdapter$MyViewHolder_ViewBinding(MineVipServiceAdapter.MyViewHolder target, View source) {
        this.target = target;
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.netImageView = Utils.findRequiredViewAsType(source, R.id.gnet, "field 'netImageView'", GAImageView.class);
        target.rootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'rootLayout'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        MineVipServiceAdapter.MyViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.tvTitle = null;
        target.netImageView = null;
        target.rootLayout = null;
    }
}
