/*
 * Builds one TextView per chat line from a shared list of LiveChatEntity objects that the page
 * owns and changes. The page calls notifyDataSetChanged after changing that list, and the ListView
 * passed in is then scrolled so the last line is selected. Each line's text is rebuilt from the
 * entity on every bind, so a recycled row never keeps an earlier line's text.
 */
package com.priberix.live.zhibo.msg;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

/**
 * The live room's chat list: each line shows "sender: content", the sender in its own color; the
 * list scrolls to the newest line when the data change.
 */
public class LiveChatMsgListAdapter extends BaseAdapter {
    private static final int SENDER_COLOR = Color.parseColor("#FFD76B");

    private final Context context;
    private final ListView listView;
    /**
     * The adapter keeps no copy of this list, so changes the page makes to it show up on the next
     * notifyDataSetChanged.
     */
    private final List<LiveChatEntity> list;

    public LiveChatMsgListAdapter(Context context, ListView listView, List<LiveChatEntity> list) {
        this.context = context;
        this.listView = listView;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView never asks for a row and getItem is not
        // reached with a null list.
        return list == null ? 0 : list.size();
    }

    @Override
    public LiveChatEntity getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView;
        // Only views this adapter built are reused; the white text color is set only once, when a
        // row is first created.
        if (convertView instanceof TextView) {
            textView = (TextView) convertView;
        } else {
            textView = new TextView(context);
            textView.setTextColor(Color.WHITE);
        }
        LiveChatEntity entity = getItem(position);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        String sender = entity.getSenderName();
        // With no sender the line is just the content, with no full-width colon and no colored
        // span.
        if (!TextUtils.isEmpty(sender)) {
            builder.append(sender).append("：");
            // The span runs from 0 to the current length, so it covers the sender and the colon:
            // sender "A" with content "hi" gives "A：hi" with the first two characters colored.
            builder.setSpan(new ForegroundColorSpan(SENDER_COLOR), 0, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (entity.getContent() != null) {
            builder.append(entity.getContent());
        }
        textView.setText(builder);
        return textView;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        // Selecting the last position, count - 1, scrolls to the newest line; an empty list is
        // skipped because position -1 is not valid.
        if (listView != null && getCount() > 0) {
            listView.setSelection(getCount() - 1);
        }
    }
}
