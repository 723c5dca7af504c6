/*
 * Shows a courier reward section with two horizontal lists, one of fixed reward amounts and one of
 * rewarded people's avatars. initViews inflates the layout, binds the fields and gives each
 * RecyclerView its own horizontal LinearLayoutManager and adapter. Both adapters work from
 * constant data. MyAdapter reads a four-element amount array, and RewardedPeopleListAdapter
 * reports a fixed count of five and shows a local placeholder avatar.
 */
package com.priberix.order.courier;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.priberix.image.main.GAImageView;
import com.priberix.order.R;
import com.priberix.order.R2;

public class CourierRewardView extends FrameLayout {

    @BindView(R2.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R2.id.tv_custom_reward_amount)
    TextView tvCustomRewardAmount;
    @BindView(R2.id.recycler_view_rewarded_number_of_people)
    RecyclerView recyclerViewRewardedNumber;
    @BindView(R2.id.tv_rewarded_number_of_people)
    TextView tvRewardedNumberOfPeople;
    @BindView(R2.id.lottie_animation_view)
    LottieAnimationView lottieAnimationView;

    //打赏金额适配器
    private MyAdapter adapter;
    //已打赏人头像适配器
    private RewardedPeopleListAdapter rewardedPeopleListAdapter;

    public CourierRewardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        inflate(context, R.layout.order_courier_home_reward, this);
        ButterKnife.bind(this);
        // A LayoutManager can serve only one RecyclerView, which is why a second manager is
        // created below for the rewarded-people list.
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
        // Both lists are made non-focusable and kept out of nested scrolling, so they neither take
        // focus nor join the parent's scrolling. Fixed size lets adapter changes skip a relayout
        // of the RecyclerView itself.
        recyclerView.setFocusable(false);
        recyclerViewRewardedNumber.setFocusable(false);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);
        recyclerViewRewardedNumber.setNestedScrollingEnabled(false);
        recyclerViewRewardedNumber.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new MyAdapter();
        recyclerView.setAdapter(adapter);

        recyclerViewRewardedNumber.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        rewardedPeopleListAdapter = new RewardedPeopleListAdapter();
        recyclerViewRewardedNumber.setAdapter(rewardedPeopleListAdapter);
    }

    static class MyAdapter extends RecyclerView.Adapter<MyViewHolder> {

        /**
         * Amounts appear in array order. getItemCount returns the array length, so every bound
         * position indexes inside the array.
         */
        private static final int[] strs = {30, 50, 100, 200};

        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = View.inflate(parent.getContext(), R.layout.order_item_courier_reward, null);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
            // The int amount is converted to text, so 30 shows as "30".
            holder.tvRewardAmount.setText(String.valueOf(strs[position]));
        }

        @Override
        public int getItemCount() {
            return strs.length;
        }
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        /**
         * Looked up once per holder so binding does not search the item view each time.
         */
        TextView tvRewardAmount;

        public MyViewHolder(View view) {
            super(view);
            tvRewardAmount = (TextView) view.findViewById(R.id.tv_reward_amount);
        }
    }

    static class RewardedPeopleListAdapter extends RecyclerView.Adapter<RewarderPeopleListViewHolder> {

        @NonNull
        @Override
        public RewarderPeopleListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View inflate = View.inflate(parent.getContext(), R.layout.order_item_rewarded_people, null);
            return new RewarderPeopleListViewHolder(inflate);
        }

        @Override
        public void onBindViewHolder(@NonNull RewarderPeopleListViewHolder holder, int position) {
            // The cast assumes the avatar's parent in the item layout is a FrameLayout.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) holder.netImageView.getLayoutParams();
            // The first avatar gets no left margin so the row starts flush with the list edge.
            if (position == 0) {
                layoutParams.leftMargin = 0;
                holder.netImageView.setLayoutParams(layoutParams);
            }
            // With the count fixed at five, positions 0 to 3 show the avatar and position 4 shows
            // the ellipsis text instead.
            if (getItemCount() >= 4) {
                if (position >= 4) {
                    holder.netImageView.setVisibility(View.GONE);
                    holder.tvEllipsis.setVisibility(View.VISIBLE);
                } else {
                    holder.netImageView.setVisibility(View.VISIBLE);
                    holder.tvEllipsis.setVisibility(View.GONE);
                    // Every visible avatar uses the same local icon_avater drawable.
                    holder.netImageView.setLocalImageUrl(R.drawable.icon_avater);
                }
            } else {
                holder.netImageView.setVisibility(View.VISIBLE);
                holder.tvEllipsis.setVisibility(View.GONE);
                holder.netImageView.setLocalImageUrl(R.drawable.icon_avater);
            }

        }

        @Override
        public int getItemCount() {
            // A constant count that is not driven by any data. It is what makes the ellipsis
            // branch above reachable at position 4.
            return 5;
        }
    }

    static class RewarderPeopleListViewHolder extends RecyclerView.ViewHolder {
        /**
         * Both child views are found by id once, when the holder is created.
         */
        GAImageView netImageView;
        TextView tvEllipsis;

        public RewarderPeopleListViewHolder(View view) {
            super(view);
            netImageView = (GAImageView) view.findViewById(R.id.net_image_view);
            tvEllipsis = (TextView) view.findViewById(R.id.tv_more_ellipsis);
        }
    }
}
