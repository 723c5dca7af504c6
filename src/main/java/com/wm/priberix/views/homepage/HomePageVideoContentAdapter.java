/*
 * Supplies the cards of a video floor to a RecyclerView and sizes every card from the screen width
 * and the item count. updateItems stores the list, computes image and card dimensions once for the
 * whole set and refreshes the list. bindItemViewHolder then applies those shared sizes to each
 * reused holder, together with per-position margins, the image, the title, the play icon and the
 * counts. getItemHeight exposes the card height plus its bottom margin so a host can size the list
 * container. Taps forward to the item's resource and post events on the EventBus.
 */
package com.wm.priberix.views.homepage;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priberix.framework.utils.AndroidUtil;
import com.priberix.image.main.GAImageView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.homepage.AdditionalPo;
import com.wm.priberix.business.dto.homepage.IndexConfigPo;
import com.wm.priberix.business.event.CMSUpEvent;
import com.wm.priberix.business.event.RefreshHomeAdapterEvent;
import com.wm.priberix.pages.focus.helper.FocusViewHelper;

import de.greenrobot.event.EventBus;

import java.util.List;

public class HomePageVideoContentAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Null until updateItems runs; getItemCount treats null as empty, so no bind happens before
     * data arrives.
     */
    private List<IndexConfigPo> items;
    /**
     * The five size fields are recomputed together by updateItems and read by every bind. They
     * stay zero until the first update.
     */
    private int imageWidth;
    private int imageHeight;
    private int contentWidth;
    private int contentHeight;
    private int cornerRadius;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemViewHolder((ItemViewHolder)holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public HomePageVideoContentAdapter(Context context) {
        this.context = context;
    }

    public void updateItems(List<IndexConfigPo> items) {
        this.items = items;

        // bindItemViewHolder tests getItemCount() == 1 on the same list, so the two single-item
        // checks always agree.
        boolean onlyOneVideo = items != null && items.size() == 1;
        if (onlyOneVideo) {
            // Writing dp2px(d) as d and the screen width as W: one item gets an image W-40 wide
            // and 200 high inside a card W-20 wide. With margins of 10 on each side, the card
            // spans exactly W.
            imageWidth = AndroidUtil.getScreenWidth(context) - AndroidUtil.dp2px(context, 40);
            imageHeight = AndroidUtil.dp2px(context, 200);
            contentWidth = AndroidUtil.getScreenWidth(context) - AndroidUtil.dp2px(context, 10) - AndroidUtil.dp2px(context, 10);
        } else {
            // With several items the image is W-65 by 175 and the card is W-45 wide. The first
            // card uses margins 10 and 5, so 10 + (W-45) + 5 = W-30 of the width is used, leaving
            // 30 for the next card.
            imageWidth = AndroidUtil.getScreenWidth(context) - AndroidUtil.dp2px(context, 65);
            imageHeight = AndroidUtil.dp2px(context, 175);
            contentWidth = AndroidUtil.getScreenWidth(context) - AndroidUtil.dp2px(context, 45);
        }
        cornerRadius = AndroidUtil.dp2px(context, 6);
        // The card is 90 taller than its image: 290 for one item and 265 for several.
        contentHeight = imageHeight + AndroidUtil.dp2px(context, 90);

        notifyDataSetChanged();
    }

    /**
     * Adds the bottom margin of 8 set in bindItemViewHolder, for example 298 for a single item.
     * The value only holds after updateItems has run.
     */
    public int getItemHeight() {
        return contentHeight + AndroidUtil.dp2px(context, 8);
    }

    public ItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(LayoutInflater.from(context).inflate(R.layout.homepage_video_content_floor_item_view, parent, false));
    }

    public void bindItemViewHolder(ItemViewHolder itemViewHolder, int position) {
        final IndexConfigPo item = items.get(position);
        // The container's params are changed and reapplied on every bind because holders are
        // recycled and would otherwise keep the margins of another position.
        ViewGroup.MarginLayoutParams contentParams = (ViewGroup.MarginLayoutParams) itemViewHolder.contanier.getLayoutParams();
        contentParams.width = contentWidth;
        contentParams.height = contentHeight;
        if (getItemCount() == 1) {
            contentParams.leftMargin = AndroidUtil.dp2px(context, 10);
            contentParams.rightMargin = AndroidUtil.dp2px(context, 10);
        } else {
            // Neighbouring cards each give 5, which makes a gap of 10 between cards to match the
            // 10 at both outer edges.
            if (position == 0) {
                contentParams.leftMargin = AndroidUtil.dp2px(context, 10);
                contentParams.rightMargin = AndroidUtil.dp2px(context, 5);
            } else if (position == getItemCount() - 1) {
                contentParams.leftMargin = AndroidUtil.dp2px(context, 5);
                contentParams.rightMargin = AndroidUtil.dp2px(context, 10);
            } else {
                contentParams.leftMargin = AndroidUtil.dp2px(context, 5);
                contentParams.rightMargin = AndroidUtil.dp2px(context, 5);
            }
        }
        contentParams.bottomMargin = AndroidUtil.dp2px(context, 8);
        itemViewHolder.contanier.setLayoutParams(contentParams);

        RelativeLayout.LayoutParams imageParams = (RelativeLayout.LayoutParams) itemViewHolder.image.getLayoutParams();
        imageParams.width = imageWidth;
        imageParams.height = imageHeight;
        itemViewHolder.image.setLayoutParams(imageParams);
        itemViewHolder.image.setCornerImageUrl(item.spImgUrl, imageWidth, imageHeight, cornerRadius);

        AdditionalPo additional = item.additional;
        if (additional != null && additional.showTitle) {
            itemViewHolder.title.setVisibility(View.VISIBLE);
            itemViewHolder.title.setText(additional.title);
        } else {
            itemViewHolder.title.setVisibility(View.GONE);
        }

        if (additional != null && additional.showPlayIcon) {
            itemViewHolder.playImage.setVisibility(View.VISIBLE);
        } else {
            itemViewHolder.playImage.setVisibility(View.GONE);
        }

        // An empty visitor count is shown as 0, although the check below may then hide the whole
        // row.
        if (TextUtils.isEmpty(item.visitorCount)) {
            itemViewHolder.visitCount.setText(String.format("%1$s人看过",  "0"));
        } else {
            itemViewHolder.visitCount.setText(String.format("%1$s人看过",  item.visitorCount));
        }
        // FocusViewHelper fills the comment and like views before visibility is decided, so their
        // text is set even when the row ends up hidden.
        FocusViewHelper.bindCommentCount(itemViewHolder.commentConut, item.discussCount);
        FocusViewHelper.bindFloorUpvote(itemViewHolder.likeConut, item);

        // The stats row is hidden only when all three counts are empty, and shown otherwise.
        if (TextUtils.isEmpty(item.visitorCount) && TextUtils.isEmpty(item.discussCount) && TextUtils.isEmpty(item.upvoteCount)) {
            itemViewHolder.visitCount.setVisibility(View.GONE);
            itemViewHolder.commentConut.setVisibility(View.GONE);
            itemViewHolder.likeConut.setVisibility(View.GONE);
        } else {
            itemViewHolder.visitCount.setVisibility(View.VISIBLE);
            itemViewHolder.commentConut.setVisibility(View.VISIBLE);
            itemViewHolder.likeConut.setVisibility(View.VISIBLE);
        }

        // A new listener is set on every bind so that it captures this position's item, not the
        // item the recycled holder showed before.
        itemViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Without a resource the tap does nothing: no navigation and no events. The
                // instrumentation exit still runs before the method returns.
                if (TextUtils.isEmpty(item.resource)) {
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                HomePageGotoManager.getInstance().getNavigator().forward(item.resource);
                // Navigation happens first, then a CMSUpEvent carries the item and its resource.
                // The refresh event is posted only for items that have a key, with false as its
                // first argument.
                EventBus.getDefault().post(new CMSUpEvent(item, item.resource));
                if (!TextUtils.isEmpty(item.key)) {
                    EventBus.getDefault().post(new RefreshHomeAdapterEvent(false, item.key));
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        itemViewHolder.likeConut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The bound item goes to FocusViewHelper. This listener is also replaced on every
                // bind.
                FocusViewHelper.handleFloorLike(v, item);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    @Override
    public int getItemCount() {
        // Returns 0 for both a null list and an empty list.
        return items != null && !items.isEmpty() ? items.size() : 0;
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_view_container)
        RelativeLayout contanier;
        @BindView(R.id.item_view_title)
        TextView title;
        @BindView(R.id.item_view_image)
        GAImageView image;
        @BindView(R.id.item_view_play_image)
        ImageView playImage;
        @BindView(R.id.item_view_visit)
        TextView visitCount;
        @BindView(R.id.item_view_comment)
        TextView commentConut;
        @BindView(R.id.item_view_like)
        TextView likeConut;

        private ItemViewHolder(View rootView) {
            super(rootView);

            ButterKnife.bind(this, rootView);
        }
    }
}
