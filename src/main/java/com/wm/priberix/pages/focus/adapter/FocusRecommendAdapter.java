/*
 * Feeds a staggered-grid RecyclerView with a flat list of IndexConfigPo floors. A floor of type 74
 * is replaced by the entries of its subConfigList as it is added, so each of those cards takes its
 * own list position; every other floor is kept as one entry. getItemViewType maps each entry's
 * type to a view type, onCreateViewHolder builds the matching cell, and onBindViewHolder sets
 * layout params and data according to the cell's class. updateContent finds a type-74 entry by
 * topic and content id, then either removes it or swaps in new content.
 */
package com.wm.priberix.pages.focus.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.priberix.framework.utils.AndroidUtil;
import com.wm.priberix.business.dto.homepage.GroupFeaturePo;
import com.wm.priberix.business.dto.homepage.IndexConfigPo;
import com.wm.priberix.business.dto.homepage.RecommendContentInfo;
import com.wm.priberix.pages.focus.view.RecommendContentItemView;
import com.wm.priberix.pages.home.HomePageViewType;
import com.wm.priberix.views.CommonListBottomView;
import com.wm.priberix.views.homepage.HomePageListItemEmptyFloor;
import com.wm.priberix.views.homepage.HomePageListItemRecommendTopicFloor;
import com.wm.priberix.views.recyclerview.FixedViewHolder;

import java.util.ArrayList;
import java.util.List;

public class FocusRecommendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Half the screen width and wrap-content height, shared by every content card and empty-floor
     * cell.
     */
    private ViewGroup.LayoutParams contentLayoutParams;
    /**
     * One shared full-span instance whose height buildTopicLayoutParams rewrites before each topic
     * bind, so all topic cells hold the same object.
     */
    private StaggeredGridLayoutManager.LayoutParams topicLayoutParams;
    /**
     * Full-span footer params with a fixed height of 83 dp.
     */
    private StaggeredGridLayoutManager.LayoutParams bottomLayoutParams;
    private Context context;
    private List<IndexConfigPo> items;

    public FocusRecommendAdapter(Context context) {
        this.context = context;
        this.items = new ArrayList<>();
        // Two columns share the screen, so a 1080 px wide screen gives 540 px per card.
        int itemWidth = AndroidUtil.getScreenWidth(context) / 2;
        contentLayoutParams = new ViewGroup.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        topicLayoutParams = new StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Full span lets the topic floor stretch across every staggered column instead of taking
        // one.
        topicLayoutParams.setFullSpan(true);

        bottomLayoutParams = new StaggeredGridLayoutManager.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                AndroidUtil.dp2px(this.context, 83));

        bottomLayoutParams.setFullSpan(true);
    }

    /**
     * Replaces the whole list and flattens it again, so a full notifyDataSetChanged is used rather
     * than range notifications.
     */
    public void replaceItems(List<IndexConfigPo> items) {
        this.items.clear();
        addFlattened(items);
        notifyDataSetChanged();
    }

    /**
     * 把推荐内容流中的card都加到list里面来。
     */
    private void addFlattened(List<IndexConfigPo> flattenedItems) {
        for (IndexConfigPo floor : flattenedItems) {
            if (floor.type == 74 /*推荐做flattened处理*/) {
                // A type-74 floor whose subConfigList is null or empty adds nothing, and the floor
                // itself is dropped too.
                if (floor.subConfigList != null && floor.subConfigList.size() > 0) {
                    items.addAll(floor.subConfigList);
                }
            } else {
                items.add(floor);
            }
        }
    }

    public void appendItems(List<IndexConfigPo> items) {
        // The size before adding is where the new entries begin, so the notification starts at the
        // first appended position.
        int positionStart = this.items.size();
        addFlattened(items);
        notifyItemRangeChanged(positionStart, this.items.size());
    }

    public void addItem(IndexConfigPo item) {
        int positionStart = this.items.size();
        this.items.add(item);
        notifyItemRangeChanged(positionStart, this.items.size());
    }

    /**
     * Returns the position of the matching card, or -1 when type, topicId or contentId is empty or
     * no card matches. Type "1" removes the card and type "2" replaces its showContent. Any other
     * type changes nothing but still returns the found position. With isAdapterRefresh false the
     * list changes without any notify call, and the caller must refresh the view itself.
     */
    public int updateContent(RecommendContentInfo newContent, boolean isAdapterRefresh) {
        if (TextUtils.isEmpty(newContent.type) || TextUtils.isEmpty(newContent.topicId) || TextUtils.isEmpty(newContent.contentId)) {
            return -1;
        }

        int floorStreamIndex = -1;
        int floorCount = getItemCount();
        // Only entries of type 74 are compared, and the first one whose topicId and contentId both
        // match wins.
        for (int i = 0; i < floorCount; i++) {
            IndexConfigPo floor = items.get(i);
            if (floor.type == 74) {
                RecommendContentInfo oldContent = floor.showContent;
                if (newContent.topicId.equals(oldContent.topicId)
                        && newContent.contentId.equals(oldContent.contentId)) {
                    floorStreamIndex = i;
                    break;
                }
            }
        }

        if (floorStreamIndex != -1) {
            if ("1".equals(newContent.type) /*删除*/) {
                items.remove(floorStreamIndex);
                if (isAdapterRefresh) {
                    notifyItemRemoved(floorStreamIndex);
                    // Rows after the removed one each move up a position, so they are rebound;
                    // removing index 3 from 10 entries leaves 9 and rebinds 6 rows starting at 3.
                    notifyItemRangeChanged(floorStreamIndex, items.size() - floorStreamIndex);
                }
            } else if ("2".equals(newContent.type) /*更新*/) {
                items.get(floorStreamIndex).showContent = newContent;
                if (isAdapterRefresh) {
                    notifyItemChanged(floorStreamIndex);
                }
            }
        }
        return floorStreamIndex;
    }

    public void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }

    public List<IndexConfigPo> getItems() {
        return items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewGroup cell;
        // View type 51 is the topic floor, 52 a content card and 1000 the list footer; any other
        // type falls back to an empty floor cell.
        switch (viewType) {
            case 51:
                cell = new HomePageListItemRecommendTopicFloor(this.context);
                break;
            case 52:
                cell = new RecommendContentItemView(this.context);
                break;
            case 1000:
                cell = new CommonListBottomView(this.context);
                break;
            default:
                cell = new HomePageListItemEmptyFloor(this.context);
                break;

        }
        return new FixedViewHolder(cell);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        IndexConfigPo floor = items.get(position);
        View view = holder.itemView;
        // Binding branches on the cell's class, not on the view type, so each branch matches the
        // cell that onCreateViewHolder built for that type.
        if (view instanceof HomePageListItemRecommendTopicFloor) {
            ((HomePageListItemRecommendTopicFloor) view).setLayoutParams(buildTopicLayoutParams(floor));
            ((HomePageListItemRecommendTopicFloor) view).initFloor(floor);
            ((HomePageListItemRecommendTopicFloor) view).setData(floor);
            ((HomePageListItemRecommendTopicFloor) view).getTitleLayout().setBackgroundColor(Color.TRANSPARENT);
            ((HomePageListItemRecommendTopicFloor) view).getContentLayout().setBackgroundColor(Color.TRANSPARENT);
        } else if (view instanceof RecommendContentItemView) {
            ((RecommendContentItemView) view).setLayoutParams(contentLayoutParams);
            ((RecommendContentItemView) view).setData(floor);
        } else if (view instanceof CommonListBottomView) {
            ((CommonListBottomView) view).setLayoutParams(bottomLayoutParams);
        } else {
            ((HomePageListItemEmptyFloor) view).setLayoutParams(contentLayoutParams);
            ((HomePageListItemEmptyFloor) view).setData(floor);
        }
    }

    /**
     * Height in dp is 166 plus the group margin plus 40 when a title shows. A margin of 10 with a
     * title gives 216 dp, which is then converted to pixels. The shared topicLayoutParams is
     * changed and returned rather than copied.
     */
    private StaggeredGridLayoutManager.LayoutParams buildTopicLayoutParams(IndexConfigPo floor) {
        int height = 166;
        GroupFeaturePo groupFeaturePo = floor.groupFeature;
        if (groupFeaturePo != null) {
            height += groupFeaturePo.margin;
            if (groupFeaturePo.showTitle) {
                height += 40;
            }
        }
        topicLayoutParams.height = AndroidUtil.dp2px(context, height);
        return topicLayoutParams;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        IndexConfigPo floor = items.get(position);
        // Type 1000 bypasses the HomePageViewType mapping so it reaches the footer case in
        // onCreateViewHolder.
        if (floor.type == 1000){
            return 1000;
        }
        return HomePageViewType.getViewType(floor.type);
    }
}
