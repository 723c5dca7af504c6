/*
 * Adapts a list of AuthInfo records into rows of an Android list, one row per authorized foreign
 * app. setAuthInfos swaps in a new list and asks the list to redraw, and getCount, getItem and
 * getView all read that same shared field. getView inflates a row or reuses a recycled one, fills
 * in the app's round icon, its name and the authorization start time, and hides the divider under
 * the last row only.
 */
package com.priberix.setting.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.priberix.framework.utils.AndroidUtil;
import com.priberix.gaauthentication.data.AuthInfo;
import com.priberix.image.main.GAImageView;
import com.priberix.setting.R;

import java.util.List;

/**
 * Descripttion:授权管理adapter;
 */
public class AuthManagerAdapter extends BaseAdapter {

    private List<AuthInfo> mAuthInfos;
    private Context mContext;
    /**
     * Icon width and height in pixels, each converted once from 32dp in the constructor so that
     * getView does not repeat the conversion for every row.
     */
    private int imageWidth;
    private int imageHeight;

    public AuthManagerAdapter(Context context) {
        mContext = context;
        imageWidth = AndroidUtil.dp2px(context, 32);
        imageHeight = AndroidUtil.dp2px(context, 32);
    }

    /**
     * Stores the caller's list reference as is and triggers a redraw; passing null is allowed and
     * makes the list show no rows.
     */
    public void setAuthInfos(List<AuthInfo> authInfos) {
        mAuthInfos = authInfos;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list and an empty list both count as zero rows; otherwise the count is the list
        // size.
        return mAuthInfos == null || mAuthInfos.isEmpty() ? 0 : mAuthInfos.size();
    }

    @Override
    public AuthInfo getItem(int i) {
        // Returns null when there is no list; otherwise the index is passed straight to List.get,
        // so it must be in range.
        return mAuthInfos == null || mAuthInfos.isEmpty() ? null : mAuthInfos.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        // A null convertView means a new row must be inflated, and its child views are cached in a
        // ViewHolder tag so recycled rows skip the findViewById lookups.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.setting_auth_manager_item, viewGroup, false);
            viewHolder.auth_image = convertView.findViewById(R.id.auth_info_image);
            viewHolder.auth_title = convertView.findViewById(R.id.auth_info_title);
            viewHolder.auth_desc = convertView.findViewById(R.id.auth_info_desc);
            viewHolder.auth_divider_line = convertView.findViewById(R.id.auth_info_divider_line);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        AuthInfo authInfo = getItem(position);
        viewHolder.auth_image.setCircleImageUrl(authInfo.getForeignAppIcon(), imageWidth, imageHeight, "#EEEEEE", 1);
        viewHolder.auth_title.setText(authInfo.getForeignAppName());
        // Builds the subtitle as "授权时间：" (authorization time) followed by the start time string,
        // substituted into the %1$s slot.
        viewHolder.auth_desc.setText(String.format("授权时间：%1$s", authInfo.getAuthStartTime()));
        // Only the last row hides its divider, e.g. with 3 rows position 2 is hidden; the else
        // branch is needed because a recycled row may still carry GONE from an earlier last
        // position.
        if (position == getCount() - 1) {
            viewHolder.auth_divider_line.setVisibility(View.GONE);
        } else {
            viewHolder.auth_divider_line.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    static class ViewHolder {
        GAImageView auth_image;
        TextView auth_title;
        TextView auth_desc;
        View auth_divider_line;

    }
}
