/*
 * Shows a list of user tags in a RecyclerView, each item with a tag name and an image. The
 * constructor converts fixed dp margins to pixels once, and setTagBeans supplies the list.
 * onBindViewHolder sets either one uniform margin or separate side and vertical margins around
 * each image, then loads its URL.
 */
package com.wm.priberix.pages.mine.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priberix.garouter.view.DMViewUtil;
import com.priberix.image.main.GAImageView;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.my.UserTagBean;

import java.util.List;

public class LifeRcordChosenTagAdapter extends RecyclerView.Adapter<LifeRcordChosenTagAdapter.MyViewHolder> {
    private final Context context;
    private List<UserTagBean> tagBeans;
    /**
     * Pixel values from the constructor. When uniformMargin is true, itemMargin goes on all four
     * sides. Otherwise sideMargin goes left and right and verticalMargin goes top and bottom.
     */
    private int sideMargin;
    private int verticalMargin;
    private final boolean uniformMargin;
    private int itemMargin;

    public LifeRcordChosenTagAdapter(Context context,boolean uniformMargin) {
        this.context = context;
        itemMargin = DMViewUtil.dip2px(15);
        sideMargin = DMViewUtil.dip2px(35);
        verticalMargin = DMViewUtil.dip2px(10);
        this.uniformMargin = uniformMargin;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View tagRechsole  = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_life_record, parent, false);
        return new MyViewHolder(tagRechsole);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        UserTagBean tagBean = tagBeans.get(position);

        // A null entry leaves a recycled holder with the name, margins and image of its previous
        // item.
        if (tagBean!= null){
            holder.tvWareName.setText(tagBean.tagName);

            // The cast requires the image view's parent in item_life_record to be a LinearLayout.
            // Example: with uniformMargin false the image gets 35dp left and right and 10dp top
            // and bottom, each converted to pixels by dip2px.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.netImageView.getLayoutParams();
            if (uniformMargin) {
                layoutParams.leftMargin = layoutParams.rightMargin = itemMargin;
                layoutParams.topMargin = layoutParams.bottomMargin = itemMargin;
            } else {
                layoutParams.leftMargin = layoutParams.rightMargin = sideMargin;
                layoutParams.topMargin = layoutParams.bottomMargin = verticalMargin;
            }
            holder.netImageView.setLayoutParams(layoutParams);

            holder.netImageView.setNormalImageUrl(tagBean.tagImgUrl);
        }

    }

    @Override
    public int getItemCount() {
        if (tagBeans == null) {
            return 0;
        } else {
            return tagBeans.size();
        }
    }

    /**
     * The list is stored as given and the adapter is not notified here, so rows change only when
     * the RecyclerView is refreshed.
     */
    public void setTagBeans(List<UserTagBean> tagBeanList) {
        this.tagBeans = tagBeanList;
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_ware_name)
        TextView tvWareName;
        @BindView(R.id.root_layout)
        LinearLayout rooLayout;
        @BindView(R.id.net_image_view)
        GAImageView netImageView;

        public MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);

        }
    }
}
