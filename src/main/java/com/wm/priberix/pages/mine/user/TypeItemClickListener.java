package com.wm.priberix.pages.mine.user;

import android.view.View;
import android.widget.AdapterView;

import com.wm.priberix.business.dto.my.FeedbackTypeInfo;

/**
 * Choice of the feedback page's problem type: the tapped type is the one selected (and sent).
 */
class TypeItemClickListener implements AdapterView.OnItemClickListener {

    private final FeedbackPage page;

    TypeItemClickListener(FeedbackPage page) {
        this.page = page;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        for (int i = 0; i < page.mTypeInfos.size(); i++) {
            page.mTypeInfos.get(i).isSelect = i == position;
        }
        FeedbackTypeInfo info = page.mTypeInfos.get(position);
        page.mType = info.id;
        page.mTypeAdapter.notifyDataSetChanged();
    }
}
