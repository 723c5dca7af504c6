/*
 * Inflates the courier reward layout into itself, binds its views and sets up two horizontal
 * lists: one of reward amounts and one row of rewarded-people avatars. Both adapters work from
 * constants rather than outside data: four amounts, and five people slots, the last of which shows
 * an ellipsis.
 */
package com.wm.priberix.views.order;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.priberix.image.main.GAImageView;
import com.wm.priberix.R;

public class CourierRewardView extends FrameLayout {

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.tv_custom_reward_amount)
    TextView tvCustomRewardAmount;
    @BindView(R.id.recycler_view_rewarded_number_of_people)
    RecyclerView recyclerViewRewardedNumber;
    @BindView(R.id.tv_rewarded_number_of_people)
    TextView tvRewardedNumberOfPeople;
    @BindView(R.id.lottie_animation_view)
    LottieAnimationView lottieAnimationView;

    private RewardAmountAdapter amountAdapter;
    private RewardPeopleAdapter peopleAdapter;

    public CourierRewardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        // Inflation must happen before binding, since ButterKnife looks up the annotated fields
        // among the inflated children.
        inflate(context, R.layout.courier_home_reward, this);
        ButterKnife.bind(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context,
                LinearLayoutManager.HORIZONTAL, false);
        // Neither list takes focus or joins nested scrolling, and each reports a fixed size, so
        // adapter changes do not resize the list itself.
        recyclerView.setFocusable(false);
        recyclerViewRewardedNumber.setFocusable(false);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);
        recyclerViewRewardedNumber.setNestedScrollingEnabled(false);
        recyclerViewRewardedNumber.setHasFixedSize(true);
        recyclerView.setLayoutManager(linearLayoutManager);
        amountAdapter = new RewardAmountAdapter();
        recyclerView.setAdapter(amountAdapter);

        // Each RecyclerView needs its own LayoutManager, because one instance cannot be attached
        // to two lists.
        recyclerViewRewardedNumber.setLayoutManager(new LinearLayoutManager(context,
                LinearLayoutManager.HORIZONTAL, false));

        peopleAdapter = new RewardPeopleAdapter();
        recyclerViewRewardedNumber.setAdapter(peopleAdapter);
    }

    static class RewardAmountAdapter extends RecyclerView.Adapter {

        /**
         * Amounts shown in order, one per item; the item count follows this array's length.
         */
        private static final int[] AMOUNTS = new int[]{30, 50, 100, 200};

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return onCreateAmountViewHolder(parent, viewType);
        }

        public RewardAmountViewHolder onCreateAmountViewHolder(ViewGroup parent, int viewType) {
            // Inflated with a null root, so the item root's layout_ attributes are not applied at
            // inflation.
            View view = View.inflate(parent.getContext(), R.layout.item_courier_reward, null);
            return new RewardAmountViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The cast holds because onCreateViewHolder only creates RewardAmountViewHolder.
            onBindAmountViewHolder((RewardAmountViewHolder) holder, position);
        }

        public void onBindAmountViewHolder(RewardAmountViewHolder holder, int position) {
            holder.amountView.setText(String.valueOf(AMOUNTS[position]));
        }

        @Override
        public int getItemCount() {
            return AMOUNTS.length;
        }
    }

    static class RewardAmountViewHolder extends RecyclerView.ViewHolder {

        TextView amountView;

        public RewardAmountViewHolder(View itemView) {
            super(itemView);

            // Looks up the amount text once per holder so binding does not search the view tree
            // again.
            amountView = (TextView) itemView.findViewById(R.id.tv_reward_amount);
        }
    }

    static class RewardPeopleAdapter extends RecyclerView.Adapter {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return onCreatePeopleViewHolder(parent, viewType);
        }

        public RewardPeopleViewHolder onCreatePeopleViewHolder(ViewGroup parent, int viewType) {
            View view = View.inflate(parent.getContext(), R.layout.item_rewarded_people, null);
            return new RewardPeopleViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindPeopleViewHolder((RewardPeopleViewHolder) holder, position);
        }

        public void bindPeopleViewHolder(RewardPeopleViewHolder holder, int position) {
            // The cast assumes the avatar's parent in item_rewarded_people is a FrameLayout. Only
            // position 0 has its left margin set to 0; other positions keep the margin from the
            // layout.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) holder.avatarView.getLayoutParams();
            if (position == 0) {
                layoutParams.leftMargin = 0;
                holder.avatarView.setLayoutParams(layoutParams);
            }
            int length = getItemCount();
            // With the fixed count of 5 the length test always holds, so only position 4 shows the
            // ellipsis and positions 0 to 3 show the local default avatar.
            if (length >= 4 && position >= 4) {
                holder.avatarView.setVisibility(GONE);
                holder.ellipsisView.setVisibility(VISIBLE);
            } else {
                holder.avatarView.setVisibility(VISIBLE);
                holder.ellipsisView.setVisibility(GONE);
                holder.avatarView.setLocalImageUrl(R.drawable.icon_avater);
            }
        }

        @Override
        public int getItemCount() {
            // Fixed at five slots: four avatars followed by one ellipsis.
            return 5;
        }
    }

    static class RewardPeopleViewHolder extends RecyclerView.ViewHolder {

        GAImageView avatarView;
        TextView ellipsisView;

        public RewardPeopleViewHolder(View itemView) {
            super(itemView);
            avatarView = (GAImageView) itemView.findViewById(R.id.giv_avatar);
            ellipsisView = (TextView) itemView.findViewById(R.id.tv_more_ellipsis);
        }
    }
}
