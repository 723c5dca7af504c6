/*
 * Renders the list of AppActionBtn entries on the mine page as function tiles in a RecyclerView.
 * Each tile shows a title plus an icon image, a numeric value or a wallet layout, along with an
 * optional tag or red-dot badge and a dot indicator. The adapter reads the update-check result and
 * the login state once, when it is constructed. setItems must supply the list before any holder is
 * created, because createFuncViewHolder reads its size. bindItem runs the tag step first because
 * it sets tagShown, which loadWalletImage then reads to size the wallet icon, and clicks go to the
 * listener passed to setClickListener along with the bound position and entry.
 */
package com.wm.priberix.pages.mine;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.StringUtil;
import com.priberix.framework.views.span.SimpleSpannableString;
import com.priberix.garouter.view.DMViewUtil;
import com.priberix.image.main.GAImageView;
import com.priberix.setting.po.VersionInfoCheck;
import com.priberix.setting.update.VersionCheckManager;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.my.AppActionBtn;
import com.wm.priberix.business.user.UserManager;
import com.wm.priberix.pages.mine.highlight.SpanHighlighter;

import java.text.DecimalFormat;
import java.util.List;

public class MineFuncAdapter extends RecyclerView.Adapter {

    /**
     * Entries shown; while null, the adapter reports no items, so no holders are created or bound.
     */
    private List<AppActionBtn> items;
    private FuncClickListener clickListener;
    /**
     * Taken from the parent in createFuncViewHolder and used by loadWalletImage for dp conversion,
     * so it is only set once a holder has been created.
     */
    private Context context;
    /**
     * Set on each bind: true only when the entry has tag text and red-dot mode is off.
     * loadWalletImage reads it straight afterwards in the same bind.
     */
    private boolean tagShown;
    /**
     * When true, tag text goes as plain text into the redDot view instead of the highlighted tag
     * frame.
     */
    private boolean redDotMode;
    /**
     * Key of the entry most recently bound; compared against the wallet key to pick the layout
     * branch.
     */
    private String currentKey;
    /**
     * Login state captured in the constructor and used only for the dot indicator. bindValue
     * instead asks UserManager for the current state at bind time.
     */
    private boolean isLoggedIn;

    /**
     * Whether a newer app version was reported when the adapter was built; stays false if no check
     * result existed then.
     */
    private boolean hasUpdate;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((FuncViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createFuncViewHolder(parent, viewType);
    }

    public MineFuncAdapter() {
        VersionInfoCheck versionInfoCheck = VersionCheckManager.getInstance().getVersionCheckResult();
        if (versionInfoCheck != null) {
            hasUpdate = versionInfoCheck.getHasUpdate();
        }
        isLoggedIn = UserManager.getInstance().isLoggedInNormally();
    }

    public void setItems(List<AppActionBtn> items) {
        this.items = items;
    }

    public FuncViewHolder createFuncViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        // The inflated item is not attached here; RecyclerView attaches it itself. items must be
        // non-null at this point.
        return new FuncViewHolder(context, LayoutInflater.from(context).inflate(R.layout.mine_func_item, parent, false), items.size());
    }

    public void bindItem(final FuncViewHolder holder, final int position) {
        // A null entry returns before any view changes, so the holder keeps showing its previous
        // bind.
        final AppActionBtn btn = items.get(position);
        if (btn == null) {
            return;
        }

        holder.mFuncTitle.setText(btn.label);

        currentKey = btn.key;

        String tag = btn.topText;
        // There are three badge states. Tag text with red-dot mode on shows the raw text in
        // redDot. Tag text without red-dot mode shows the digit-highlighted text in the tag frame.
        // No tag hides both, leaving the frame INVISIBLE so it still takes its space.
        if (!StringUtil.isEmpty(tag)) {
            SimpleSpannableString spannableString = SpanHighlighter.highlightDigits(tag, Color.WHITE);
            if (redDotMode) {
                tagShown = false;
                holder.redDot.setText(tag);
                holder.redDot.setVisibility(View.VISIBLE);
                holder.flTag.setVisibility(View.GONE);
            } else {
                tagShown = true;
                holder.redDot.setVisibility(View.GONE);
                holder.flTag.setVisibility(View.VISIBLE);
                holder.tvTag.setText(spannableString);
            }
        } else {
            tagShown = false;
            holder.redDot.setVisibility(View.GONE);
            holder.flTag.setVisibility(View.INVISIBLE);
        }

        String image = btn.image;
        // Padding for each layout is set on flCenter's parent. Every branch sets it, because
        // recycled holders otherwise keep the values from an earlier item.
        View parent = (View) holder.flCenter.getParent();
        if (TextUtils.equals(currentKey, "myPageWallet")) {
            //我的钱包的标题、跟其他item不一样
            holder.mIconMyWallet.setVisibility(View.VISIBLE);
            holder.mFlWallet.setVisibility(View.VISIBLE);
            holder.flCenter.setVisibility(View.GONE);
            holder.mFuncTitle.setVisibility(View.GONE);
            holder.mtvWallet.setText(btn.label);
            holder.mtvWallet.setPadding(0, DMViewUtil.dip2px(4.5f), 0, 0);
            parent.setPadding(0, DMViewUtil.dip2px(8f), 0, DMViewUtil.dip2px(15f));

            loadWalletImage(holder, image);

        } else {
            holder.mIconMyWallet.setVisibility(View.GONE);
            holder.mFlWallet.setVisibility(View.GONE);
            holder.flCenter.setVisibility(View.VISIBLE);
            holder.mFuncTitle.setVisibility(View.VISIBLE);

            // An empty image means the tile shows a value text instead of an icon. In that case
            // the parent's top padding is 8dp, against 1dp for icon tiles.
            if (StringUtil.isEmpty(image)) {
                holder.tvValue.setVisibility(View.VISIBLE);
                holder.mFuncImage.setVisibility(View.GONE);
                boolean isLogedIn = UserManager.getInstance().isLoggedIn();
                parent.setPadding(0, DMViewUtil.dip2px(8f), 0, DMViewUtil.dip2px(15f));


                holder.flCenter.setPadding(0, DMViewUtil.dip2px(10f), 0, 0);
                holder.mFuncTitle.setPadding(0, 0, 0, 0);

                bindValue(holder, btn, isLogedIn);
            } else {

                parent.setPadding(0, DMViewUtil.dip2px(1f), 0, DMViewUtil.dip2px(15f));

                holder.mFuncTitle.setPadding(0, DMViewUtil.dip2px(5f), 0, 0);
                holder.flCenter.setPadding(0, DMViewUtil.dip2px(5f), 0, 0);
                bindImageItem(holder, btn);
            }
        }

        // The dot shows when the entry asks for it and the user was logged in at construction. It
        // also shows when an update is pending and the title equals the fixed text compared here.
        if ((btn.redDot && isLoggedIn) || (hasUpdate && TextUtils.equals("关于多点", btn.label))) {
            holder.ivDot.setVisibility(View.VISIBLE);
        } else {
            holder.ivDot.setVisibility(View.GONE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // position is the one captured at bind time; it is not re-read when the click
                // happens.
                clickListener.onItemClick(holder.itemView, position, btn);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * Sizes the wallet icon by whether a tag was shown in this bind. With a tag, the icon is 21dp
     * square under 8dp of top padding; without one, it is 26dp square under 3dp. Both cases load
     * the image with the same placeholder.
     */
    private void loadWalletImage(final FuncViewHolder holder, String image) {
        ViewGroup.LayoutParams layoutParams = holder.mWalletImage.getLayoutParams();

        if (tagShown) {
            holder.mFlWallet.setPadding(0, DMViewUtil.dip2px(8f), 0, 0);
            layoutParams.width = AndroidUtil.dp2px(context, 21);
            layoutParams.height = AndroidUtil.dp2px(context, 21);
            holder.mWalletImage.setLayoutParams(layoutParams);
            holder.mWalletImage.setNormalImageUrl(image, 0, 0, R.drawable.product_default_small);
        } else {
            holder.mFlWallet.setPadding(0, DMViewUtil.dip2px(3f), 0, 0);
            layoutParams.width = AndroidUtil.dp2px(context, 26);
            layoutParams.height = AndroidUtil.dp2px(context, 26);
            holder.mWalletImage.setLayoutParams(layoutParams);
            holder.mWalletImage.setNormalImageUrl(image, 0, 0, R.drawable.product_default_small);
        }
    }

    private void bindImageItem(final FuncViewHolder holder, AppActionBtn btn) {
        holder.tvValue.setVisibility(View.GONE);
        holder.mFuncImage.setVisibility(View.VISIBLE);
        holder.mFuncImage.setNormalImageUrl(btn.image, 0, 0, R.drawable.framework_icon_default);
    }

    /**
     * Logged-out users see "- -" whatever the value. Logged-in users see a formatted price when
     * valueType is "price", and otherwise the raw number as text.
     */
    private void bindValue(final FuncViewHolder holder, AppActionBtn btn, boolean isLogedIn) {
        if (isLogedIn) {
            if (TextUtils.equals("price", btn.valueType)) {
                holder.tvValue.setText(formatPrice(btn.value));
            } else {
                holder.tvValue.setText((btn.value + ""));
            }
        } else {
            holder.tvValue.setText("- -");
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public void setRedDotMode(boolean redDotMode) {
        this.redDotMode = redDotMode;
    }

    public void setClickListener(FuncClickListener listener) {
        this.clickListener = listener;
    }

    public static class FuncViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.funcImage)
        GAImageView mFuncImage;
        @BindView(R.id.funcTitle)
        TextView mFuncTitle;
        @BindView(R.id.red_dot_iv)
        ImageView ivDot;
        @BindView(R.id.tv_tag)
        TextView tvTag;
        @BindView(R.id.fl_tag)
        View flTag;
        @BindView(R.id.tv_assets_label)
        TextView tvValue;
        @BindView(R.id.fl_center)
        View flCenter;
        @BindView(R.id.view_red_dot)
        TextView redDot;
        @BindView(R.id.icon_my_wallet)
        ImageView mIconMyWallet;
        @BindView(R.id.fl_wallet)
        LinearLayout mFlWallet;
        @BindView(R.id.walletImage)
        GAImageView mWalletImage;
        @BindView(R.id.tv_wallet)
        TextView mtvWallet;

        public FuncViewHolder(Context context, View itemView, int mineFuncTotalCount) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            // The tag frame's layout params are cast to RelativeLayout.LayoutParams, so the item
            // layout must place flTag inside a RelativeLayout. Its left margin is then forced to
            // 10dp.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) flTag.getLayoutParams();
            params.leftMargin = DMViewUtil.dip2px(10f);
            flTag.setLayoutParams(params);
        }
    }

    /**
     * Turns an amount in hundredths into a two-decimal string with a ¥ prefix: for example, 1234
     * becomes "¥12.34" and 5 becomes "¥0.05". The symbol gets a normal text style and size 12.
     * When the string has more than two characters, its last two digits are also set to size 12,
     * leaving the whole-number part at the view's text size.
     */
    private SimpleSpannableString formatPrice(long price) {
        DecimalFormat decimalFormat = new DecimalFormat("#0.00");
        String priceString = decimalFormat.format(price / 100.0);
        SimpleSpannableString ss = new SimpleSpannableString("¥" + priceString);
        ss.setTextStyleSpan(Typeface.NORMAL, 0, 1);
        ss.setAbsoluteSizeSpan(12, 0, 1);
        if (ss.length() > 2) {
            ss.setAbsoluteSizeSpan(12, ss.length() - 2, ss.length());
        }
        return ss;
    }


    /**
     * Receives the tapped item view, its adapter position and the bound entry.
     */
    public interface FuncClickListener {
        void onItemClick(View view, int position, AppActionBtn appActionBtn);
    }

}
