/*
 * Shows a non-cancelable dialog that lists payment cards, marks the card at the given index with a
 * check icon, and reports the user's choice through CardSelectListener. The constructor builds the
 * views and the inner BankCardAdapter from the same list and index. After that, setSelectedIndex
 * changes only the adapter's copy of the index and redraws. Tapping a row reports that card and
 * its position, and tapping the new-card row calls onNewCardClick; both then close the dialog, as
 * do the close icon and the back key. If no listener has been set, any tap just closes the dialog.
 */
package com.wm.priberix.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priberix.framework.utils.AndroidUtil;
import com.priberix.image.main.GAImageView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.twotoasters.jazzylistview.JazzyListView;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.pay.CashierPayTypeItemInfo;

import java.util.List;

/**
 * 银行卡选择 dialog
 */

public class BankCardChooseDialog extends Dialog implements View.OnClickListener {

    private Context context;

    // 银行卡列表
    private JazzyListView cardList;

    // 关闭图标
    private ImageView closeIcon;

    // 使用新卡 layout
    private RelativeLayout newCardLayout;

    private View newCardLine;

    private List<CashierPayTypeItemInfo> cards;

    /**
     * Initial checked position, handed only to the adapter at construction; later changes made
     * through setSelectedIndex are not written back to this field.
     */
    private int selectedIndex;

    private CardSelectListener listener;

    private BankCardAdapter adapter;

    public BankCardChooseDialog(Context context, List<CashierPayTypeItemInfo> cards, int selectedIndex) {
        super(context, R.style.UnionChooseAccountDialog);
        // Outside touches and the default back handling are both switched off, so only the close
        // icon, a row, the new-card row or the overridden onBackPressed below close the dialog.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        this.context = context;
        this.cards = cards;
        this.selectedIndex = selectedIndex;
        initViews();
    }

    private void initViews() {
        setContentView(R.layout.dialog_choose_bank_card);
        closeIcon =  findViewById(R.id.choose_card_close_icon);
        cardList = findViewById(R.id.bank_card_lv);
        newCardLayout = findViewById(R.id.use_new_card_layout);
        newCardLine = findViewById(R.id.use_new_card_line);
        closeIcon.setOnClickListener(this);
        newCardLayout.setOnClickListener(this);
        adapter = new BankCardAdapter(context, cards, selectedIndex);
        cardList.setAdapter(adapter);
        cardList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSActionInstrumentation.onItemClickEnter(view, position, this);
                // 选择卡
                if (listener != null) {
                    listener.onCardSelected(cards.get(position), position);
                }
                // Dismisses whether or not a listener is set, so a card tap always closes the
                // dialog.
                dismiss();
                NBSActionInstrumentation.onItemClickExit();
            }
        });
    }

    /**
     * Hides both the new-card row and its separator line, leaving only the existing cards to pick
     * from.
     */
    public void hideNewCardEntry() {
        newCardLine.setVisibility(View.GONE);
        newCardLayout.setVisibility(View.GONE);
    }

    /**
     * The adapter always exists here because initViews runs in the constructor; the adapter
     * redraws so that only the row at index shows the check icon, and an index outside the list
     * shows no check at all.
     */
    public void setSelectedIndex(int index) {
        adapter.setSelectedIndex(index);
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Only the close icon and the new-card row use this listener; any other id falls through
        // and does nothing.
        if (v.getId() == R.id.choose_card_close_icon) {
            dismiss();
        } else if (v.getId() == R.id.use_new_card_layout) {
            if (listener != null) {
                listener.onNewCardClick();
            }
            dismiss();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onBackPressed() {
        dismiss();
    }

    public void setListener(CardSelectListener listener) {
        this.listener = listener;
    }


    /**
     * Callbacks for the two choices: an existing card with its list position, or the request to
     * use a new card.
     */
    public interface CardSelectListener {
        void onCardSelected(CashierPayTypeItemInfo card, int index);
        void onNewCardClick();
    }


    /**
     * Supplies one row per card, with the card icon, the title meant for the selected state, a
     * check icon on the selected row, and a divider.
     */
    private class BankCardAdapter extends BaseAdapter {

        private Context context;
        private List<CashierPayTypeItemInfo> cards;
        private int selectedIndex;
        private int itemIconSize;
        private RelativeLayout.LayoutParams layoutParams;

        private BankCardAdapter(Context context, List<CashierPayTypeItemInfo> cards, int selectedIndex) {
            this.context = context;
            this.cards = cards;
            this.selectedIndex = selectedIndex;
            // 27 dp is converted to pixels once and used as both the width and height of every
            // row's card icon.
            itemIconSize = AndroidUtil.dp2px(context, 27);
        }

        private void setSelectedIndex(int selectedIndex) {
            this.selectedIndex = selectedIndex;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // A null list yields zero rows, so getView is not reached for it.
            return cards == null ? 0 : cards.size();
        }

        @Override
        public Object getItem(int position) {
            return cards == null ? null : cards.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // New rows are inflated and their child views cached in a ViewHolder tag; recycled
            // rows reuse the cached views.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.dialog_bank_card_list_item, parent, false);
                holder.icon = convertView.findViewById(R.id.bank_card_item_icon);
                holder.title = convertView.findViewById(R.id.bank_card_item_title);
                holder.chooseIcon = convertView.findViewById(R.id.card_bank_item_choose);
                holder.divider = convertView.findViewById(R.id.divider_horizontal_line);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            CashierPayTypeItemInfo card = cards.get(position);
            holder.icon.setNormalImageUrl(card.payItemIcon, itemIconSize, itemIconSize, R.drawable.ic_bank_card_default);
            holder.title.setText(card.payItemTitleForSelected);
            // Visibility is set in both branches because a recycled row keeps the state of the
            // card it last showed.
            if (position == selectedIndex) {
                holder.chooseIcon.setVisibility(View.VISIBLE);
            } else {
                holder.chooseIcon.setVisibility(View.GONE);
            }
            layoutParams = (RelativeLayout.LayoutParams) holder.divider.getLayoutParams();
            // The last row's divider runs full width and the others are inset by 15 dp; with three
            // cards, for example, rows 0 and 1 get a 15 dp left margin and row 2 gets 0.
            if (position == cards.size() - 1) {
                layoutParams.leftMargin = 0;
                holder.divider.setLayoutParams(layoutParams);
            } else {
                layoutParams.leftMargin = AndroidUtil.dp2px(BankCardChooseDialog.this.context, 15);
                holder.divider.setLayoutParams(layoutParams);
            }
            return convertView;
        }

        class ViewHolder {
            GAImageView icon;
            TextView title;
            ImageView chooseIcon;
            View divider;
        }
    }
}
