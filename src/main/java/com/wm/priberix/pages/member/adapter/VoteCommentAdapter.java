/*
 * Shows vote comments in a list view, each row inflated from item_vote_comment with the user name
 * and the comment text. Pages of comments are appended or swapped in through loadComments, and a
 * newly posted comment goes to the top through addComment. getView reuses rows through a view
 * holder stored as each row's tag.
 */
package com.wm.priberix.pages.member.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wm.priberix.R;
import com.wm.priberix.business.dto.homepage.VoteCommentInfo;

import java.util.ArrayList;
import java.util.List;

public class VoteCommentAdapter extends BaseAdapter {

    private Context context;
    private List<VoteCommentInfo> comments;

    public VoteCommentAdapter(Context context) {
        this.context = context;
        comments = new ArrayList<>();
    }

    /**
     * Null or empty pages are ignored, so they neither clear the list on refresh nor send a
     * notice; otherwise refresh replaces the list and non-refresh appends to it.
     */
    public void loadComments(List<VoteCommentInfo> comments, boolean isRefresh) {
        if (comments != null && !comments.isEmpty()) {
            if (isRefresh) {
                this.comments.clear();
            }

            this.comments.addAll(comments);
            notifyDataSetChanged();
        }
    }

    public void addComment(VoteCommentInfo comment) {
        // Inserting at index 0 puts the new comment first and moves every earlier comment down one
        // position.
        comments.add(0, comment);
        notifyDataSetChanged();
    }

    public void clear() {
        comments.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return comments.size();
    }

    @Override
    public Object getItem(int i) {
        return getComment(i);
    }

    public VoteCommentInfo getComment(int i) {
        return comments.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        VoteCommentViewHolder commentViewHolder = null;
        if (convertView == null) {
            // With a null root, layout attributes on the layout's root element are not applied
            // when inflating.
            convertView = View.inflate(context, R.layout.item_vote_comment, null);
            commentViewHolder = new VoteCommentViewHolder(convertView);
            // The holder is kept as the tag so a reused row can skip the findViewById lookups.
            convertView.setTag(commentViewHolder);
        } else {
            commentViewHolder = (VoteCommentViewHolder) convertView.getTag();
        }

        VoteCommentInfo comment = comments.get(i);
        // The name is followed by a colon and a space; for example, user A with comment hi shows
        // "A: " and "hi". A null field is formatted as the text null.
        commentViewHolder.userNameView.setText(String.format("%1$s: ", comment.userName));
        commentViewHolder.commentView.setText(String.format("%1$s", comment.comment));
        return convertView;
    }

    /**
     * Caches the two text views of one row.
     */
    static class VoteCommentViewHolder {

        private TextView userNameView;
        private TextView commentView;

        public VoteCommentViewHolder(View itemView) {
            userNameView = (TextView) itemView.findViewById(R.id.item_view_user_name);
            commentView = (TextView) itemView.findViewById(R.id.item_view_comment_content);
        }
    }
}
