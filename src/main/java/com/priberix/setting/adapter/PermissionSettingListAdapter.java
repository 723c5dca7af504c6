/*
 * Shows a list of system permissions, each row giving the permission's name, an explanation and,
 * on Android 6.0 and above, whether it is allowed. Rows with no known state keep an invisible
 * status slot so the layout keeps its spacing. Tapping any row sends a click event chosen by the
 * permission code and then calls NotificationUtil.gotoSettingNotificationForResult with request
 * code 10012. setData replaces the list and triggers a redraw.
 */
package com.priberix.setting.adapter;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.priberix.framework.databury.BuryPointApi;
import com.priberix.framework.utils.NotificationUtil;
import com.priberix.setting.R;
import com.priberix.setting.po.PermissionSettingInfo;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.List;

public class PermissionSettingListAdapter extends BaseAdapter {

    private Context mContext;
    private List<PermissionSettingInfo> permissionSettingInfos;
    private String choiceItem;

    public PermissionSettingListAdapter(Context context) {
        mContext = context;
    }

    /**
     * Keeps the given list reference and redraws; null leaves the list empty through getCount.
     */
    public void setData(List<PermissionSettingInfo> infos) {
        permissionSettingInfos = infos;
        notifyDataSetChanged();
    }

    public void setChoiceCode(String choiceItem) {
        this.choiceItem = choiceItem;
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
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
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
        // Reads the field directly rather than through getItem; the position comes from the list
        // and stays within getCount.
        final PermissionSettingInfo info = permissionSettingInfos.get(position);
        viewHolder.permission_list_item_content.setText(info.permissionName);
        viewHolder.permission_list_item_tip.setText(info.permissionExplain);
        // isOpened is a Boolean whose null means the state is unknown; INVISIBLE rather than GONE
        // keeps the label's space so text alignment matches the other rows.
        if (info.isOpened == null) {
            viewHolder.permission_list_item_open.setVisibility(View.INVISIBLE);
        } else {
            // Build.VERSION_CODES.M is API level 23, where runtime permissions begin, so only
            // those devices show the allowed or not-opened label.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                viewHolder.permission_list_item_open.setVisibility(View.VISIBLE);
                // Auto-unboxing is safe here because the null case was handled above.
                if (info.isOpened) {
                    viewHolder.permission_list_item_open.setText("已允许");
                    // Allowed permissions get the annotation text color and closed ones get the
                    // main orange color, and both branches set the color because recycled rows
                    // keep the previous one.
                    viewHolder.permission_list_item_open.setTextColor(mContext.getResources().getColor(R.color.color_text_annotation));
                } else {
                    viewHolder.permission_list_item_open.setText("未开启");
                    viewHolder.permission_list_item_open.setTextColor(mContext.getResources().getColor(R.color.color_main_orange));
                }
            } else {
                //低于6.0不做显示
                viewHolder.permission_list_item_open.setVisibility(View.INVISIBLE);
            }
        }
        // Hides the divider only under the final row and restores it elsewhere, since recycled
        // rows may carry either state.
        if (position == permissionSettingInfos.size() - 1) {
            viewHolder.permission_list_item_line.setVisibility(View.GONE);
        }else {
            viewHolder.permission_list_item_line.setVisibility(View.VISIBLE);
        }
        // A new listener is attached on every bind, replacing the old one, so a recycled row's
        // click always uses the info captured for its current position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks the start of click handling for instrumentation; it is paired with
                // onClickEventExit at the end of onClick.
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Codes 1 through 6 each send their own element-click event, and any other code
                // sends none but still continues to the settings call below.
                switch (info.code) {
                    case 1:
                        BuryPointApi.onElementClick("", "sysauthority_location", "系统权限-位置");
                        break;
                    case 2:
                        BuryPointApi.onElementClick("", "sysauthority_memory", "系统权限-储存");
                        break;
                    case 3:
                        BuryPointApi.onElementClick("", "sysauthority_contacts", "系统权限-通讯录");
                        break;
                    case 4:
                        BuryPointApi.onElementClick("", "sysauthority_info", "系统权限-设备信息");
                        break;
                    case 5:
                        BuryPointApi.onElementClick("", "sysauthority_camera", "系统权限-相机");
                        break;
                    case 6:
                        BuryPointApi.onElementClick("", "sysauthority_mic", "系统权限-麦克风");
                        break;
                }
                // Runs for every code after the switch, passing 10012 as the request code.
                NotificationUtil.gotoSettingNotificationForResult(mContext, 10012);
                NBSActionInstrumentation.onClickEventExit();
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
