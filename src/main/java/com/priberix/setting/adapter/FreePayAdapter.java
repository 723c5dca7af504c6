/*
 * Adapts a list of FreePayInfo entries into rows for password-free payment options, each showing a
 * logo, title, subtitle and an open state. Each row's state comes from the numeric status: 2 and 3
 * show a text label, and any other value shows the open icon instead. Each row also gets a rounded
 * background whose normal and pressed colors come from the entry, falling back to fixed greens
 * when either color is missing. setFreePayInfos replaces the list and redraws it.
 */
package com.priberix.setting.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priberix.framework.utils.AndroidUtil;
import com.priberix.image.main.GAImageView;
import com.priberix.setting.R;
import com.wm.priberix.business.dto.FreePayInfo;

import java.util.List;

/**
 * 免密支付adapter;
 */

public class FreePayAdapter extends BaseAdapter {

    private Context mContext;
    private List<FreePayInfo> mFreePayInfos;
    /**
     * Logo size in pixels, converted from 30dp and used for both width and height.
     */
    private int widthAndHeight;

    /**
     * The list may be given here or later through setFreePayInfos; a null list gives an empty
     * adapter.
     */
    public FreePayAdapter(Context context, List<FreePayInfo> freePayInfos) {
    this.mContext = context;
    this.mFreePayInfos = freePayInfos;
        widthAndHeight = AndroidUtil.dp2px(context, 30);
    }

    public void setFreePayInfos(List<FreePayInfo> freePayInfos){
        mFreePayInfos = freePayInfos;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Null means zero rows; an empty list also yields zero through size().
        return mFreePayInfos == null ? 0 : mFreePayInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return mFreePayInfos == null ? null: mFreePayInfos.get(position);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.setting_freepay_item, viewGroup, false);
            viewHolder.freepay_layout = convertView.findViewById(R.id.freepay_Layout);
            viewHolder.freepay_icon =  convertView.findViewById(R.id.freepay_icon);
            viewHolder.freepay_title =  convertView.findViewById(R.id.freepay_title);
            viewHolder.freepay_subtitle =  convertView.findViewById(R.id.freepay_subtitle);
            viewHolder.freepay_open = convertView.findViewById(R.id.freepay_open);
            viewHolder.freepay_opened = convertView.findViewById(R.id.freepay_opened);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // getItem returns Object, so the cast restores the FreePayInfo type that the list holds.
        FreePayInfo freePayInfo = (FreePayInfo)getItem(position);
        viewHolder.freepay_icon.setNormalImageUrl(freePayInfo.thirdpayLogo,widthAndHeight,widthAndHeight);
        viewHolder.freepay_title.setText(freePayInfo.title);
        viewHolder.freepay_subtitle.setText(freePayInfo.subTitle);
        // Status 2 hides the open icon and shows the label "已开通" (opened), and status 3 shows
        // "处理中" (processing) in the same slot. Both the icon and the label are set in every branch
        // because recycled rows keep the visibility left over from their last binding.
        if (freePayInfo.status == 2) {
           //设置已开通
            viewHolder.freepay_open.setVisibility(View.GONE);
            viewHolder.freepay_opened.setText("已开通");
            viewHolder.freepay_opened.setVisibility(View.VISIBLE);
        } else if (freePayInfo.status == 3) {
            viewHolder.freepay_open.setVisibility(View.GONE);
            viewHolder.freepay_opened.setText("处理中");
            viewHolder.freepay_opened.setVisibility(View.VISIBLE);
        } else {
            viewHolder.freepay_open.setVisibility(View.VISIBLE);
            viewHolder.freepay_opened.setVisibility(View.GONE);
        }
        // A fresh StateListDrawable is built on each bind, so the colors follow the current entry
        // even when the row view is recycled.
        viewHolder.freepay_layout.setBackground(addStateDrawable(freePayInfo.backgroundColor,freePayInfo.selectedColor));
        return convertView;
    }

    static class ViewHolder {
        RelativeLayout freepay_layout;
        GAImageView freepay_icon;
        TextView freepay_title;
        TextView freepay_subtitle;
        ImageView freepay_open;
        TextView freepay_opened;
    }

    /**
     * Builds a background with a 4dp corner radius that shows selectedColor while pressed and
     * color otherwise.
     */
    private StateListDrawable addStateDrawable( String color ,String selectedColor) {
        // If either color is empty, both are replaced together, so a partial pair never mixes a
        // server color with a default one.
        if (TextUtils.isEmpty(color) || TextUtils.isEmpty(selectedColor)) {
            color = "#4ed444";
            selectedColor = "#3ac730";
        }

        GradientDrawable normalGrab = new GradientDrawable();
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so
        // non-empty colors must be valid color strings such as "#RRGGBB".
        normalGrab.setColor(Color.parseColor(color));
        normalGrab.setCornerRadius(AndroidUtil.dp2px(mContext, 4));

        GradientDrawable pressedGrab = new GradientDrawable();
        pressedGrab.setColor(Color.parseColor(selectedColor));
        pressedGrab.setCornerRadius(AndroidUtil.dp2px(mContext, 4));

        StateListDrawable stateListDrawable = new StateListDrawable();
        // StateListDrawable uses the first entry whose states all match, so order matters: a
        // pressed, enabled row matches this entry, a pressed but disabled row matches the next
        // one, and an enabled, unpressed row falls through to the normal entry.
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled}, pressedGrab);
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, pressedGrab);
        stateListDrawable.addState(new int[]{android.R.attr.state_enabled}, normalGrab);
        // 默认的非点击状态
        stateListDrawable.addState(new int[]{}, normalGrab);
        return stateListDrawable;
    }
}
