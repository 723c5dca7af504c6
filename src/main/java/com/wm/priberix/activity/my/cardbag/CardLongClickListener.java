package com.wm.priberix.activity.my.cardbag;

import android.view.View;
import android.widget.AdapterView;

import com.wm.priberix.dto.cardbag.CardInfo;

/**
 * A long press on a card asks whether to unbind it (a valid card, status 1) or to delete it (an
 * invalid one). The footer row has no card and is ignored.
 */
final class CardLongClickListener implements AdapterView.OnItemLongClickListener {

    private final CardBagActivity activity;

    CardLongClickListener(CardBagActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        if (position < 0 || position >= activity.adapter.getCount()) {
            return false;
        }
        CardInfo card = (CardInfo) activity.adapter.getItem(position);
        if (card.getStatus() == 1) {
            activity.showConfirmDialog("确定要解绑这张卡吗？", "取消", "解绑", card);
        } else {
            activity.showConfirmDialog("确定要删除这张卡吗？", "取消", "删除", card);
        }
        return true;
    }
}
