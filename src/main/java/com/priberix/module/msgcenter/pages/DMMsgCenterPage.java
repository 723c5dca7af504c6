/*
 * A page that lists message categories with their unread counts. Each time the page is about to
 * show, it posts the unread-count request and replaces the list with the reply, switching to the
 * empty view when the reply has no rows. Tapping a row that has unread messages posts a mark-read
 * request, sets that category's count to zero locally and redraws. The tap then opens the list
 * page with the escaped id and name.
 */
package com.priberix.module.msgcenter.pages;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.priberix.framework.BasePage;
import com.priberix.framework.network.RequestManager;
import com.priberix.framework.network.listener.RequestListener;
import com.priberix.gacommon.base.UrlEncoder;
import com.priberix.framework.views.CustomActionBar;
import com.priberix.module.msgcenter.api.ApiConst;
import com.priberix.module.msgcenter.vo.MessageCategoryVO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息中心：各类消息及其未读数（MESSAGE_UNREAD_COUNT），点一类即把它标为已读
 * （MESSAGE_UNREAD_MESSAGE_READ）并打开该类的消息列表 DMMsgListPage。每次回到本页都重新取。
 */
public class DMMsgCenterPage extends BasePage {
    private CustomActionBar mActionBar;
    private ListView mListView;
    private LinearLayout mEmptyView;

    /**
     * A one-entry map passed as the second argument of every post this page makes.
     */
    private final HashMap<String, String> mcVersion = new HashMap<>();
    /**
     * Backs the adapter; its contents are replaced whole on each successful load.
     */
    private final List<MessageCategoryVO> mCategories = new ArrayList<>();
    private CategoryAdapter mAdapter;

    public DMMsgCenterPage(@NonNull Context context) {
        super(context);
        mcVersion.put("mcVersion", "2.6.0");
    }

    @Override
    public void onPageInit() {
        super.onPageInit();
        // The title, back action and adapter are set up once here; data loads later in
        // onPageWillBeShown.
        mActionBar.setTitle("消息中心");
        mActionBar.setBackListener(new CustomActionBar.BackListener() {
            @Override
            public void back() {
                backward();
            }
        });
        mAdapter = new CategoryAdapter();
        mListView.setAdapter(mAdapter);
    }

    @Override
    public void onPageWillBeShown() {
        super.onPageWillBeShown();
        setStatusBarDarkFont(true);
        // Reloading on every show refreshes the counts after the user comes back from a category
        // list.
        loadCategories();
    }

    @Override
    public View getActionBarView() {
        return mActionBar;
    }

    private void loadCategories() {
        // The reply is read as one MessageCategoryVO whose categoryList holds the rows.
        RequestManager.getInstance().post(ApiConst.MESSAGE_UNREAD_COUNT, mcVersion, false, "{}", MessageCategoryVO.class, new RequestListener<MessageCategoryVO>() {
            @Override
            public void onLoading() {
            }

            @Override
            public void onSuccess(MessageCategoryVO data) {
                // The list is cleared first, so a null reply or a null list shows the empty view
                // instead of stale rows.
                mCategories.clear();
                if (data != null && data.getCategoryList() != null) {
                    mCategories.addAll(data.getCategoryList());
                }
                mAdapter.notifyDataSetChanged();
                boolean empty = mCategories.isEmpty();
                mListView.setVisibility(empty ? View.GONE : View.VISIBLE);
                mEmptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                // On error only a toast is shown, and the previous rows stay.
                showAlertToast(errorMsg);
            }
        });
    }

    private void openCategory(MessageCategoryVO category) {
        // Reads are reported only for categories with unread messages, so tapping an already read
        // category just navigates.
        if (category.getUnreadCount() > 0) {
            JSONObject params = new JSONObject();
            try {
                params.put("category", category.getCategoryId());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // No listener is passed, and the count is set to zero locally right away, whatever the
            // request's outcome.
            RequestManager.getInstance().post(ApiConst.MESSAGE_UNREAD_MESSAGE_READ, mcVersion, false, params.toString(), Object.class, null);
            category.setUnreadCount(0);
            mAdapter.notifyDataSetChanged();
        }
        // The id and name are escaped so that characters such as & or = cannot break the query
        // string.
        forward("app://DMMsgListPage?categoryId=" + UrlEncoder.escape(category.getCategoryId())
                + "&categoryName=" + UrlEncoder.escape(category.getCategoryName()));
    }

    private class CategoryAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mCategories.size();
        }

        @Override
        public MessageCategoryVO getItem(int position) {
            return mCategories.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is built on each call. The count is appended in full-width brackets only
            // when it is above zero, so a name with 3 unread shows as name（3）.
            final MessageCategoryVO category = getItem(position);
            LinearLayout row = new LinearLayout(getContext());
            row.setOrientation(LinearLayout.VERTICAL);
            TextView title = new TextView(getContext());
            int unread = category.getUnreadCount();
            title.setText(category.getCategoryName() + (unread > 0 ? "（" + unread + "）" : ""));
            title.setTextColor(Color.parseColor("#333333"));
            row.addView(title);
            TextView latest = new TextView(getContext());
            latest.setText(category.getLatestContent());
            latest.setTextColor(Color.parseColor("#999999"));
            row.addView(latest);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The captured category is the one at this position when the row was built.
                    openCategory(category);
                }
            });
            return row;
        }
    }
}
