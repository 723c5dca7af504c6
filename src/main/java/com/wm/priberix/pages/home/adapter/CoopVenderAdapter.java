/*
 * Shows cooperating vendors as image tiles that open the vendor's url on tap. Tile width and
 * height come from ScreenDimens once in the constructor and are shared by every tile through one
 * LayoutParams object. The constructor and setVendors both pad the caller's list in place to a
 * multiple of three. That list must therefore be non-null and accept add, even though getItemCount
 * tolerates null.
 */
package com.wm.priberix.pages.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priberix.image.main.GAImageView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.OfflineVendorBean;
import com.wm.priberix.business.util.ScreenDimens;
import com.wm.priberix.pages.main.Main;

import java.util.List;

/**
 * 扫一扫合作商家适配器
 */

public class CoopVenderAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<OfflineVendorBean> vendors;
    private int imageWidth;
    private int imageHeight;
    private LinearLayout.LayoutParams layoutParams;

    public CoopVenderAdapter(Context context, List<OfflineVendorBean> vendors) {
        this.context = context;
        this.vendors = vendors;
        // The size is computed once, so every bind reuses the same values instead of querying
        // ScreenDimens again.
        imageWidth = ScreenDimens.getInstance().getWidthDivided(20, 3.0F);
        imageHeight = ScreenDimens.getInstance().scaleByRatio(315, 105, imageWidth);
        // This one LayoutParams instance is applied to every tile view.
        layoutParams = new LinearLayout.LayoutParams(imageWidth, imageHeight);
        padVendors(this.vendors);
    }

    public void setVendors(List<OfflineVendorBean> vendors) {
        this.vendors = vendors;
        // Padding is idempotent: passing the same list again finds its size already a multiple of
        // three and adds nothing.
        padVendors(this.vendors);
        notifyDataSetChanged();
    }

    /**
     * Blank entries have an empty image and url, so they draw nothing and ignore taps. A size of 5
     * gains one blank (giving 6); a size of 4 gains two (giving 6); a size of 3 gains none.
     */
    private void padVendors(List<OfflineVendorBean> vendors) {
        if (vendors.size() % 3 == 2) {
            OfflineVendorBean bean = new OfflineVendorBean();
            bean.imgUrl = "";
            bean.url = "";
            vendors.add(bean);
        } else if (vendors.size() % 3 == 1) {
            OfflineVendorBean bean = new OfflineVendorBean();
            bean.imgUrl = "";
            bean.url = "";
            vendors.add(bean);
            // The same blank instance fills both padding slots.
            vendors.add(bean);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createVendorHolder(parent, viewType);
    }

    public CoopViewHolder createVendorHolder(ViewGroup parent, int viewType) {
        return new CoopViewHolder(LayoutInflater.from(context).inflate(R.layout.scanbar_codepage_vender_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because createVendorHolder is the only place holders are made.
        bindVendorHolder((CoopViewHolder) holder, position);
    }

    public void bindVendorHolder(CoopViewHolder holder, int position) {
        final OfflineVendorBean vendor = vendors.get(position);
        // The params are set on every bind, so recycled views keep the computed size whatever the
        // layout file declares.
        holder.venderImage.setLayoutParams(layoutParams);
        // Blank padding entries pass an empty url here.
        holder.venderImage.setNormalImageUrl(vendor.imgUrl, imageWidth, imageHeight);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The empty url of a padding entry makes its tap do nothing.
                if (!TextUtils.isEmpty(vendor.url)) {
                    Main.getInstance().getGANavigator().forward(vendor.url);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return vendors == null ? 0 : vendors.size();
    }

    static class CoopViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.codepage_coop_vender_iamge)
        GAImageView venderImage;

        CoopViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
