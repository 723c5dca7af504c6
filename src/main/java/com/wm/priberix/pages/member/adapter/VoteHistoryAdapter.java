/*
 * Lists past vote activities, each drawn by a VoteHistoryItemView whose height depends on how many
 * comments the activity carries. The shared itemParams holds the screen width and a working
 * height. getView recomputes that height for every row and then copies it into a fresh params
 * object, so rows never share one height. Data arrives through loadItems, which appends or
 * replaces pages.
 */
package com.wm.priberix.pages.member.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.priberix.framework.utils.AndroidUtil;
import com.wm.priberix.business.dto.homepage.VoteActivityPo;
import com.wm.priberix.pages.member.view.VoteHistoryItemView;

import java.util.ArrayList;
import java.util.List;

public class VoteHistoryAdapter extends BaseAdapter {

    private Context context;
    private List<VoteActivityPo> items;
    private AbsListView.LayoutParams itemParams;

    public VoteHistoryAdapter(Context context) {
        this.context = context;
        items = new ArrayList<>();
        // Width is the full screen; the 460 dp height is only a starting value, because getView
        // overwrites it for each row.
        int itemWidth = AndroidUtil.getScreenWidth(context);
        int itemHeight = AndroidUtil.dp2px(context, 460);
        itemParams = new AbsListView.LayoutParams(itemWidth, itemHeight);
    }

    /**
     * Null or empty pages are ignored, so they neither clear the list on refresh nor send a
     * notice.
     */
    public void loadItems(List<VoteActivityPo> items, boolean isRefresh) {
        if (items != null && !items.isEmpty()) {
            if (isRefresh) {
                this.items.clear();
            }

            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return getVoteActivity(i);
    }

    public VoteActivityPo getVoteActivity(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        if (convertView == null) {
            convertView = new VoteHistoryItemView(context);
        }
        VoteHistoryItemView itemView = (VoteHistoryItemView) convertView;

        VoteActivityPo item = items.get(i);
        // 设置投票活动的高度
        // 基本项的高度固定是360，评论项目大小1是70，评论大于1是100，评论数不为零时有10间距
        if (item.comments == null || item.comments.isEmpty()) {
            itemParams.height = AndroidUtil.dp2px(context, 360);
        } else {
            if (item.comments.size() == 1) {
                itemParams.height = AndroidUtil.dp2px(context, 430);
            } else {
                itemParams.height = AndroidUtil.dp2px(context, 460);
            }
        }
        // This runs after the comment-based height. For example, one comment in the list with a
        // commentCount of 0 gives 430 minus 10, so 420 dp; no comments with a count of 0 gives 350
        // dp.
        if (item.commentCount == 0) {
            itemParams.height -= AndroidUtil.dp2px(context, 10);
        }
        // 每个条目使用独立的布局参数，避免高度互相覆盖
        itemView.setLayoutParams(new AbsListView.LayoutParams(itemParams));
        // 设置活动数据
        itemView.setData(item);
        return convertView;
    }
}
