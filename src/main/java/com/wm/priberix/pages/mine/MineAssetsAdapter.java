/*
 * Shows a row of asset entries, one ActionBtnGroup per RecyclerView item. The adapter inflates
 * item_mine_assets for each holder and passes the group at that position to
 * MyViewHolder.bindGroup. bindGroup fills the value, name, red dot and tag according to login
 * state, and attaches a click handler. A click sends tracking events, runs an action chosen by the
 * group's key, and then opens the group's url or the login page. The list is set through setItems
 * and is read again on every bind.
 */
package com.wm.priberix.pages.mine;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.priberix.garouter.navigator.GANavigator;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;
import com.priberix.framework.views.span.SimpleSpannableString;
import com.priberix.framework.databury.BuryPointApi;
import com.wm.priberix.business.dot.DotManager;
import com.wm.priberix.business.dto.my.ActionBtnGroup;
import com.priberix.framework.databury.ThrdStatisticsAPI;
import com.wm.priberix.business.statistics.event.ActionTracker;
import com.wm.priberix.business.http.NetImageView;
import com.wm.priberix.business.user.UserManager;
import com.wm.priberix.business.util.StringUtil;
import com.wm.priberix.pages.mine.user.DMLoginPage;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;

public class MineAssetsAdapter extends RecyclerView.Adapter {

    /**
     * Stays null until setItems is called; getItemCount treats null as an empty list, so no bind
     * happens.
     */
    private List<ActionBtnGroup> items;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates MyViewHolder instances.
        bindItemView((MyViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createMyViewHolder(parent, viewType);
    }

    @NonNull
    public MyViewHolder createMyViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mine_assets, parent, false));
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public void bindItemView(@NonNull MyViewHolder holder, int position) {
        holder.bindGroup(items.get(position), position);
    }

    /**
     * Stores the list reference as passed and does not notify the adapter, so a redraw depends on
     * the caller.
     */
    public void setItems(List<ActionBtnGroup> items) {
        this.items = items;
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.tv_assets_label)
        TextView tvValue;
        @Bind(R.id.tv_assets_name)
        TextView tvName;
        @Bind(R.id.iv_red_dot)
        ImageView ivRedDot;
        @Bind(R.id.niv_tag)
        NetImageView nivTag;
        @Bind(R.id.tv_tag)
        TextView tvTag;

        private Context context;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            context = itemView.getContext();
            ButterKnife.bind(this, itemView);
        }

        /**
         * A null group leaves every view of the holder as it was.
         */
        private void bindGroup(final ActionBtnGroup group, final int position) {
            if (group != null) {
                tvName.setText(group.label);

                final String topText = group.topText;
                // Login state is read once per bind, so the value and tag reflect the state at
                // bind time; the click handler checks it again.
                final boolean isLogin = UserManager.getInstance().isLoggedIn();

                if (isLogin) {
                    // A "price" value is a long in hundredths and goes through formatPrice; any
                    // other type shows the raw number. Logged-out users see a placeholder instead.
                    if (TextUtils.equals("price", group.valueType)) {
                        tvValue.setText(formatPrice(group.value));
                    } else {
                        tvValue.setText(String.valueOf(group.value));
                    }
                } else {
                    tvValue.setText("- -");
                }

                // The dot shows only when the group asks for it and DotManager still holds this
                // dot id; a click on the coupon item hides the same id.
                if (group.redDot && DotManager.getInstance().hasDot(536870912)) {
                    ivRedDot.setVisibility(View.VISIBLE);
                } else {
                    ivRedDot.setVisibility(View.GONE);
                }

                // For the point item, all tag and click setup is skipped while PointGuide is
                // disabled, and those views keep their earlier state. Every other key always goes
                // through.
                if (!isPointKey(group.key) || PointGuide.getInstance().isEnabled()){
                    if (!isLogin) {
                        tvTag.setVisibility(View.GONE);
                        nivTag.setVisibility(View.GONE);
                    } else if (!StringUtil.isEmpty(topText)) {
                        // Highlight the digits in the tag text
                        SimpleSpannableString spannableString = new SimpleSpannableString(topText);
                        // Each digit is styled on its own one-character range; for example, in
                        // "Get 3 off" only index 4 is bold and size 11.
                        for (int i = 0; i < topText.length(); i++) {
                            char c = topText.charAt(i);
                            if (c >= '0' && c <= '9') {
                                spannableString.setTextStyleBoldSpan(i, i + 1);
                                spannableString.setAbsoluteSizeSpan(11, i, i + 1);
                            }
                        }
                        // The text tag and the image tag exclude each other: a non-empty topText
                        // shows the text, otherwise topIconUrl is loaded into the image.
                        tvTag.setVisibility(View.VISIBLE);
                        nivTag.setVisibility(View.GONE);
                        tvTag.setText(spannableString);
                    } else {
                        tvTag.setVisibility(View.GONE);
                        nivTag.setVisibility(View.VISIBLE);
                        nivTag.setImageUrl(group.topIconUrl);
                    }

                    setClickListener(group, group.key, position);
                }
            }
        }

        private void setClickListener(final ActionBtnGroup group, final String key, final int position) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    ActionTracker tracker = new ActionTracker(context, null, group.label);
                    tracker.send();
                    HashMap<String, String> params = new HashMap<>();
                    // The reported order is one-based, so position 0 is sent as "1".
                    params.put("layer_second_order_no", String.valueOf(position + 1));
                    BuryPointApi.onElementClick(group.url, group.label, group.label, params);

                    // At most one key-specific action runs, and then control always reaches the
                    // navigation step below.
                    if (isPointKey(key)) {
                        PointGuide.getInstance().onPointClick();
                    } else if (isCouponKey(key)) {
                        DotManager.getInstance().hideDot(536870912, ivRedDot);
                    } else if (isCardKey(key)) {
                        ThrdStatisticsAPI.onEvent(context, "card_package");
                    } else if (isMoneyKey(key)) {

                    }

                    // Login is checked at click time, so a user who logged out after the bind is
                    // sent to the login page instead of the group's url.
                    if (!UserManager.getInstance().isLoggedIn()) {
                        DMLoginPage.actionToLogin();
                    } else {
                        GANavigator.getInstance().forward(group.url);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }

        private boolean isPointKey(String key) {
            return TextUtils.equals("myPagePoint", key);
        }

        private boolean isCouponKey(String key) {
            return TextUtils.equals("myPageCoupon", key);
        }

        private boolean isCardKey(String key) {
            return TextUtils.equals("myPageCard", key);
        }

        private boolean isMoneyKey(String key) {
            return TextUtils.equals("myPageMoney", key);
        }

        /**
         * Example: 12345 becomes 123.45 and then "¥123.45". The sign at range 0..1 gets size 12.
         */
        private SimpleSpannableString formatPrice(long priceLong) {
            DecimalFormat df = new DecimalFormat("#0.00");
            String priceStr = df.format(priceLong / 100.0);
            priceStr = "¥" + priceStr;
            SimpleSpannableString spannableString = new SimpleSpannableString(priceStr);

            spannableString.setTextStyleSpan(0, 0, 1);
            spannableString.setAbsoluteSizeSpan(12, 0, 1);
            // With "#0.00" the last two characters are the decimals (the "45" above) and also get
            // size 12. The string is at least "¥0.00", five characters long.
            if (spannableString.length() > 2) {
                spannableString.setAbsoluteSizeSpan(12, spannableString.length() - 2, spannableString.length());
            }
            return spannableString;
        }
    }
}
