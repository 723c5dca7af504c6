/*
 * Backs a list with data given through setData, which keeps the list by reference and redraws at
 * once. getView reuses row views through a holder stored as the row's tag, fills in name and
 * explanation, picks one of three states for the status label and hides the divider under the last
 * row. Every row gets the same click, which opens the notification settings with request code
 * 10012 whatever its permission.
 */
package com.wm.priberix.pages.mine.user.adapter;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.priberix.framework.utils.NotificationUtil;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.my.PermissionSettingInfo;

import java.util.List;

/**
 * Rows of the permission settings page: name, explanation and whether the permission is on
 * (shown from Android 6.0, once the page has checked it). A tap opens the system settings; the
 * page checks again when it returns.
 */
public class PermissionAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Null until setData is called; getCount then reports 0, so no row is asked for before data
     * arrives.
     */
    private List<PermissionSettingInfo> permissionSettingInfos;

    public PermissionAdapter(Context context) {
        mContext = context;
    }

    public void setData(List<PermissionSettingInfo> infos) {
        permissionSettingInfos = infos;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return permissionSettingInfos == null ? 0 : permissionSettingInfos.size();
    }

    @Override
    public PermissionSettingInfo getItem(int i) {
        return permissionSettingInfos == null ? null : permissionSettingInfos.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // A fresh row inflates the layout and caches its four views in a holder; a recycled row
        // takes the holder back from its tag, so the view lookups run once per row view.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.setting_permission_setting_list_item, viewGroup, false);
            viewHolder.permission_list_item_content = convertView.findViewById(R.id.permission_list_item_content);
            viewHolder.permission_list_item_tip = convertView.findViewById(R.id.permission_list_item_tip);
            viewHolder.permission_list_item_open = convertView.findViewById(R.id.permission_list_item_open);
            viewHolder.permission_list_item_line = convertView.findViewById(R.id.permission_list_item_line);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        PermissionSettingInfo info = permissionSettingInfos.get(position);
        viewHolder.permission_list_item_content.setText(info.permissionName);
        viewHolder.permission_list_item_tip.setText(info.permissionExplain);
        // INVISIBLE rather than GONE keeps the label's space, so rows without a shown state line
        // up with the rest.
        if (info.isOpened == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            viewHolder.permission_list_item_open.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.permission_list_item_open.setVisibility(View.VISIBLE);
            // Unboxes the Boolean; the null case was taken by the branch above, so this cannot
            // throw.
            if (info.isOpened) {
                viewHolder.permission_list_item_open.setText("已允许");
                viewHolder.permission_list_item_open.setTextColor(mContext.getResources().getColor(R.color.color_text_annotation));
            } else {
                viewHolder.permission_list_item_open.setText("未开启");
                viewHolder.permission_list_item_open.setTextColor(mContext.getResources().getColor(R.color.color_main_orange));
            }
        }
        // With three rows, positions 0 and 1 show the divider and position 2 hides it, so no line
        // sits under the list's end.
        viewHolder.permission_list_item_line.setVisibility(position == permissionSettingInfos.size() - 1 ? View.GONE : View.VISIBLE);
        // Set on every bind, replacing the listener of a recycled row; position is not used, so
        // each row does the same thing.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NotificationUtil.gotoSettingNotificationForResult(mContext, 10012);
            }
        });
        return convertView;
    }

    static class ViewHolder {
        TextView permission_list_item_content;
        TextView permission_list_item_tip;
        TextView permission_list_item_open;
        View permission_list_item_line;
    }
}
