/*
 * Binds a list of saved-recipe beans to list rows and reuses each row's child views through a
 * ViewHolder kept in the view's tag. Each row shows a cover image, a title, a difficulty/time
 * line, a joined list of main ingredients, a count and an optional check box, and hides the parts
 * whose data is empty. Row clicks and check-box clicks are only forwarded to the registered
 * listeners. The adapter never changes an item's checked state itself, so a check only shows after
 * the caller updates the item and refreshes the list.
 */
package com.wm.priberix.pages.mine.user;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.DMLog;
import com.priberix.image.main.GAImageView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.my.RecipeCollectListBean;
import com.wm.priberix.business.dto.my.RecipeCollectMajorBean;
import com.wm.priberix.business.util.TextViewUtil;

import java.util.List;

public class RecipeCollectAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Kept as the list passed in, not copied, and read directly by getCount and getView, so
     * changes the caller makes show after a refresh; a null list fails at getCount.
     */
    private List<RecipeCollectListBean> items;
    private View emptyView;


    /**
     * The click handlers read the listener fields when the click happens, so a listener set after
     * rows are bound still receives their clicks.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setOnItemCheckListener(OnItemCheckListener listener) {
        itemCheckListener = listener;
    }

    private OnItemClickListener itemClickListener;
    private OnItemCheckListener itemCheckListener;
    private static final String TAG = RecipeCollectAdapter.class.getSimpleName();

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
    }

    public RecipeCollectAdapter(Context mContext, List<RecipeCollectListBean> items) {
        this.mContext = mContext;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids move when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Child views are looked up once per new row; a recycled row takes its holder back from
        // the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.item_cook_collect, null);
            holder.checkLayout = (RelativeLayout) convertView.findViewById(R.id.rel_check);
            holder.checkedImage = (ImageView) convertView.findViewById(R.id.checkedImg);
            holder.cookImage = (GAImageView) convertView.findViewById(R.id.cookImg);
            holder.titleView = (TextView) convertView.findViewById(R.id.titleTv);
            holder.tipsView = (TextView) convertView.findViewById(R.id.tipsTv);
            holder.timeView = (TextView) convertView.findViewById(R.id.timeTv);
            holder.countView = (TextView) convertView.findViewById(R.id.countTv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A null item only logs an error, so a recycled row keeps the content of the item it
        // showed before, while the row click is still rebound below.
        final RecipeCollectListBean item = items.get(position);

        if (item != null) {
            // Both branches of every visibility and image choice are set, because a recycled row
            // still carries the state of its previous item.
            if (item.isShow()) {
                holder.checkLayout.setVisibility(View.VISIBLE);
            } else {
                holder.checkLayout.setVisibility(View.GONE);
            }

            if (item.isChecked()) {
                holder.checkedImage.setBackgroundResource(R.drawable.cart_check_delivery_select);
            } else {
                holder.checkedImage.setBackgroundResource(R.drawable.cart_check_unselect);
            }

            // The listener is set again on every bind so that it captures this row's position and
            // item; it passes the inverse of the current flag as the requested new state.
            holder.checkLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    if (itemCheckListener != null) {
                        itemCheckListener.onItemCheck(position, item, !item.isChecked);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            // The corner radius is 8dp, turned into pixels for the current screen density.
            holder.cookImage.setCornerImageUrl(item.getCookImg(), AndroidUtil.dp2px(mContext, 8));

            String title = item.getCookName();
            // INVISIBLE keeps the title's space, so the row layout does not shift when a title is
            // missing.
            if (TextUtils.isEmpty(title) == true) {
                holder.titleView.setVisibility(View.INVISIBLE);
            } else {
                holder.titleView.setVisibility(View.VISIBLE);
                TextViewUtil.setTextSafely(holder.titleView, title);
            }

            // Difficulty "Easy" with time "20min" gives "Easy|20min"; if only one of them is set,
            // that one is shown alone; if neither is set, the view is hidden.
            if (TextUtils.isEmpty(item.getCookDifficulty()) == true && TextUtils.isEmpty(item.getCookTime()) == true) {
                holder.timeView.setVisibility(View.INVISIBLE);
            } else {
                holder.timeView.setVisibility(View.VISIBLE);
                String infoStr = null;
                if (!TextUtils.isEmpty(item.getCookDifficulty()) && TextUtils.isEmpty(item.getCookTime()) == true) {
                    infoStr = item.getCookDifficulty();
                } else if (TextUtils.isEmpty(item.getCookDifficulty()) && !TextUtils.isEmpty(item.getCookTime())) {
                    infoStr = item.getCookTime();
                } else if (!TextUtils.isEmpty(item.getCookDifficulty()) && !TextUtils.isEmpty(item.getCookTime())) {
                    infoStr = item.getCookDifficulty() + "|" + item.getCookTime();
                }
                TextViewUtil.setTextSafely(holder.timeView, infoStr);
            }

            String majours = buildMajorsText(item.getMajors());
            if (TextUtils.isEmpty(majours) == true) {
                holder.tipsView.setVisibility(View.INVISIBLE);
            } else {
                holder.tipsView.setVisibility(View.VISIBLE);
                TextViewUtil.setTextSafely(holder.tipsView, majours);
            }
            String countNum = item.getDishNum();
            // Unlike the other fields, the count uses GONE and gives its space back.
            if (TextUtils.isEmpty(countNum) == true) {
                holder.countView.setVisibility(View.GONE);
            } else {
                holder.countView.setVisibility(View.VISIBLE);
                TextViewUtil.setTextSafely(holder.countView, countNum);
            }

            // This reads the visibility set just above, so it must stay after those blocks: with
            // both count and time showing, the tips get one line, otherwise two.
            if (holder.countView.getVisibility() == View.VISIBLE && holder.timeView.getVisibility() == View.VISIBLE) {
                holder.tipsView.setLines(1);
            } else {
                holder.tipsView.setLines(2);
            }

        } else {
            DMLog.e(TAG, "bean == null");
        }

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(view, position);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        return convertView;

    }

    /**
     * Caches the row's child views so a recycled row needs no findViewById calls.
     */
    static class ViewHolder {
        RelativeLayout checkLayout;
        ImageView checkedImage;
        GAImageView cookImage;
        TextView titleView;
        TextView tipsView;
        TextView timeView;
        TextView countView;
    }

    /**
     * Returns null for a null or empty list and skips null entries; the separator goes only
     * between titles that were added, so [A, null, B] gives "A、B", and a list of only nulls gives
     * an empty string.
     */
    private String buildMajorsText(List<RecipeCollectMajorBean> majors) {
        if (majors != null && majors.size() > 0) {
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < majors.size(); i++) {
                RecipeCollectMajorBean major = majors.get(i);
                if (major != null) {
                    if (builder.length() > 0) {
                        builder.append("、");
                    }
                    builder.append(major.getTitle());
                }
            }
            return builder.toString();
        }
        return null;
    }

    public interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }

    public interface OnItemCheckListener {
        /**
         * add is the checked state the user asked for, the opposite of the item's current flag.
         */
        public void onItemCheck(int position, RecipeCollectListBean item, boolean add);
    }
}
