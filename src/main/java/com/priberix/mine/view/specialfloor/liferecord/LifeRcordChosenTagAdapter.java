/*
 * Adapter that shows a list of user tags, one row per tag with its name and image, all from one
 * item layout. setData hands over the list, which the adapter keeps as given, and getItemCount and
 * onBindViewHolder both read from it. The isVertical flag is fixed at construction and picks the
 * image margins applied on each bind. Those margins use pixel values converted from dp once in the
 * constructor.
 */
package com.priberix.mine.view.specialfloor.liferecord;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priberix.garouter.view.DMViewUtil;
import com.priberix.image.main.GAImageView;
import com.priberix.mine.R;
import com.priberix.mine.R2;
import com.wm.priberix.business.dto.my.UserTagBean;

import java.util.List;

/**
 * 生活记录选择标签的适配器
 */
public class LifeRcordChosenTagAdapter extends RecyclerView.Adapter<LifeRcordChosenTagAdapter.MyViewHolder> {

    private List<UserTagBean> dataList;
    private final Context context;
    /**
     * Margin sizes in pixels, converted once from 15, 35 and 10 dp so that binding does not repeat
     * the conversion.
     */
    private int dp15;
    private int dp35, dp10;

    // true 时图片四边距均为15dp，false 时图片左右边距为35dp、上下边距为10dp
    private final boolean isVertical;

    public LifeRcordChosenTagAdapter(Context context, boolean isVertical) {
        this.context = context;
        this.dp15 = DMViewUtil.dip2px(15);
        this.dp35 = DMViewUtil.dip2px(35);
        this.dp10 = DMViewUtil.dip2px(10);
        this.isVertical = isVertical;

    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mine_layout_item_life_record, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // A null entry is skipped, leaving the holder's views as they were.
        UserTagBean beanv = dataList.get(position);
        if (beanv != null) {
            holder.tvWareName.setText(beanv.tagName);

            // The cast requires the image view's parent in the item layout to be a LinearLayout,
            // or a ClassCastException is thrown. Margins are set on every bind because holders are
            // reused across rows.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.netImageView.getLayoutParams();
            if (isVertical) {
                layoutParams.leftMargin = layoutParams.rightMargin = layoutParams.topMargin = layoutParams.bottomMargin = dp15;
            } else {
                layoutParams.leftMargin = layoutParams.rightMargin = dp35;
                layoutParams.topMargin = layoutParams.bottomMargin = dp10;
            }

            // Setting the params again makes the changed margins take effect on the next layout
            // pass.
            holder.netImageView.setLayoutParams(layoutParams);

            holder.netImageView.setNormalImageUrl(beanv.tagImgUrl);
        }
    }

    @Override
    public int getItemCount() {

        // A list that was never set gives zero rows, so the adapter can be attached before
        // setData.
        return null == dataList ? 0 : dataList.size();
    }

    /**
     * Holder whose three fields are filled by ButterKnife.bind through the generated binding
     * class.
     */
    static class MyViewHolder extends RecyclerView.ViewHolder {

        @BindView(R2.id.tv_ware_name)
        TextView tvWareName;
        @BindView(R2.id.net_image_view)
        GAImageView netImageView;
        @BindView(R2.id.root_layout)
        LinearLayout rooLayout;

        public MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }

    /**
     * Keeps the caller's list itself, so later changes to that list show up on the next bind.
     */
    public void setData(List<UserTagBean> dataList) {
        this.dataList = dataList;
    }


}
