/*
 * Tracks which positions of a ListView or RecyclerView are on screen and reports each one through
 * a callback once it leaves the screen, passing its start time and how long it stayed visible.
 * initVisibleItemMap stamps the first visible range and remembers the view. Each later setBuryItem
 * call re-reads the range from that view, stamps newly visible positions, reports those no longer
 * visible and then drops them. clearDataAndBuryPoint reports whatever is still tracked and empties
 * the lists. All of this state lives in one shared instance, so it follows one list at a time.
 */
package com.priberix.framework.databury.impression;

import android.view.ViewGroup;
import android.widget.ListView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.priberix.framework.utils.DMLog;

import java.util.ArrayList;

public class ListViewImpressionBuryManager {
    public static final String TAG = ListViewImpressionBuryManager.class.getSimpleName();
    /**
     * Single shared instance; it is created lazily by getInstance.
     */
    private static ListViewImpressionBuryManager listItemImpressionBury;
    /**
     * Visible range, rewritten by setFirstAndLastPosition; with a layout manager that is neither
     * linear nor staggered the previous values are kept.
     */
    private int mFirstVisiblePosition;
    private int mLastVisiblePosition;
    /**
     * Positions that became visible and are not yet reported, each with the millisecond time it
     * first showed.
     */
    private ArrayList<Item> beforeVisibleItems = new ArrayList<>();
    private ArrayList<Integer> currentVisibleItems = new ArrayList<>();
    /**
     * Positions reported during the current pass; they are removed only after the report loop so
     * indexes into beforeVisibleItems stay stable while it runs.
     */
    private ArrayList<Integer> deleteItems = new ArrayList<>();
    private ListView mListView;
    private RecyclerView mRecyclerView;
    private OnElementImpressionBury onElementImpressionBury;

    private ListViewImpressionBuryManager() {
    }

    /**
     * The method is synchronized, so two first calls cannot create two instances.
     */
    public synchronized static ListViewImpressionBuryManager getInstance() {
        if (listItemImpressionBury == null) {
            listItemImpressionBury = new ListViewImpressionBuryManager();
        }
        return listItemImpressionBury;
    }

    /**
     * 初始化第一次曝光时屏幕可见的item项包含firtsItem-lastItem
     */
    public void initVisibleItemMap(ViewGroup viewGroup) {
        if (viewGroup == null) {
            return;
        }
        // Both view references are cleared so only the view passed now is kept; otherwise
        // setBuryItem, which checks the RecyclerView first, could re-read an old view.
        mRecyclerView = null;
        mListView = null;
        beforeVisibleItems.clear();
        setFirstAndLastPosition(viewGroup);
        // A single visible item (first == last) is tracked like any other range.
        // Only an empty or inverted range leaves the list empty.
        if (mFirstVisiblePosition < 0 || mLastVisiblePosition < 0 || mLastVisiblePosition < mFirstVisiblePosition) {
            return;
        }
        // For example, a first position of 3 and a last of 6 add positions 3, 4, 5 and 6, each
        // stamped with the current time.
        for (int temp = mFirstVisiblePosition; temp <= mLastVisiblePosition; temp++) {
            beforeVisibleItems.add(new Item(temp, System.currentTimeMillis()));
        }
    }

    /**
     * 记录曝光滑动后的item点
     * firstVisibalePosition：当前屏幕可见的item的第一个点
     * lastVisibalePosition：当前屏幕可见的item的最后一个点
     * currentVisibleItems：记录当前屏幕可见的item的position包含第一点-最后一点的所有item点
     * beforeVisibleItems： 之前已可见且尚未暴光的item点及其暴光开始时间
     * position：暴光的item点
     * time：暴光开始时间
     * beforeVisibleItems包含的position比currentVisibleItems多的点 就是暴光的点 多多少个点就暴光了多少个点
     * 暴光一个点
     *
     * @param onElementImpressionBury 暴光接口
     */
    public void setBuryItem(OnElementImpressionBury onElementImpressionBury) {
        this.onElementImpressionBury = onElementImpressionBury;
        // Both scratch lists are rebuilt on every call; only beforeVisibleItems carries over
        // between calls.
        currentVisibleItems.clear();
        deleteItems.clear();
        if (mRecyclerView != null) {
            setFirstAndLastPosition(mRecyclerView);
        } else if (mListView != null) {
            setFirstAndLastPosition(mListView);
        }
        // On an empty or inverted range, nothing is reported and the tracked items keep their
        // start times for a later call. A single visible item counts like any other range.
        if (mFirstVisiblePosition < 0 || mLastVisiblePosition < 0 || mLastVisiblePosition < mFirstVisiblePosition) {
            return;
        }
        for (int temp = mFirstVisiblePosition; temp <= mLastVisiblePosition; temp++) {
            currentVisibleItems.add(temp);
        }

        // Only positions not already tracked are added, so an item that stays on screen keeps its
        // original start time.
        for (int i = 0; i < currentVisibleItems.size(); i++) {
            boolean isBefore = false;
            for (int j = 0; j < beforeVisibleItems.size(); j++) {
                //判断当前屏幕item的点是否在原来列表中的点，不在就加入原来列表中在加入时间戳，方便后期查看曝光时间
                if (beforeVisibleItems.get(j).position == currentVisibleItems.get(i)) {
                    isBefore = true;
                }
            }
            if (!isBefore) {
                beforeVisibleItems.add(new Item(currentVisibleItems.get(i), System.currentTimeMillis()));
            }
        }

        DMLog.i(TAG, "--加入新的--beforVisibleItems.size=" + beforeVisibleItems.size() + "--beforVisibleItems--" + beforeVisibleItems.toString());

        //查询需要曝光的item点暴光
        for (int i = 0; i < beforeVisibleItems.size(); i++) {
            int item = beforeVisibleItems.get(i).position;
            boolean isCurrent = false;
            for (int j = 0; j < currentVisibleItems.size(); j++) {
                if (currentVisibleItems.get(j) == item) {
                    isCurrent = true;
                }
            }
            if (!isCurrent) {
                //暴光
                itemImpressionBuryPoint(i);
            }
        }

        //删除已经暴光的item
        deleteBuryPointItems();
    }

    /**
     * 点暴光
     *
     * @param position 第几个点
     */
    private void itemImpressionBuryPoint(int position) {
        //先判断列表剩余点是否大于当前点，防止数组角标越界
        if (beforeVisibleItems.size() > position) {
            // Elapsed milliseconds since the item first showed, turned into a string; the callback
            // receives the start time and this duration as strings.
            String duration = System.currentTimeMillis() - beforeVisibleItems.get(position).time + "";
            int linePosition = beforeVisibleItems.get(position).position;
            if (onElementImpressionBury != null) {
                DMLog.i(TAG, "--滑动后--曝光的item=" + beforeVisibleItems.get(position).position);
                onElementImpressionBury.ElementImpressionBury(linePosition, beforeVisibleItems.get(position).time + "", duration);
            }
            //记录待删除的已经曝光的点
            deleteItems.add(beforeVisibleItems.get(position).position);
        }
    }

    /**
     * 暴光剩余的点并清除数据
     */
    public void clearDataAndBuryPoint(ListViewImpressionBuryManager.OnElementImpressionBury onElementImpressionBury) {
        this.onElementImpressionBury = onElementImpressionBury;
        // Each remaining item is reported by index; nothing is removed inside the loop, and both
        // lists are cleared afterwards.
        for (int position = 0; position < beforeVisibleItems.size(); position++) {
            //暴光
            itemImpressionBuryPoint(position);
        }
        beforeVisibleItems.clear();
        currentVisibleItems.clear();
    }

    /**
     * 删除已经暴光的点
     */
    private void deleteBuryPointItems() {
        // Positions in beforeVisibleItems are unique because only untracked ones are added, so
        // each reported position matches at most one entry.
        for (int i = 0; i < deleteItems.size(); i++) {
            int deleteItem = -1;
            for (int j = 0; j < beforeVisibleItems.size(); j++) {
                if (beforeVisibleItems.get(j).position == deleteItems.get(i)) {
                    deleteItem = j;
                }
            }
            if (deleteItem != -1) {
                //删除已曝光的点
                beforeVisibleItems.remove(deleteItem);
            }
        }
    }


    /**
     * Returns the largest entry, such as 9 for {7, 9, 8}; the array is read at index 0, so it must
     * not be empty.
     */
    private int findMax(int[] positions) {
        int max = positions[0];
        for (int si : positions) {
            if (si > max) {
                max = si;
            }
        }
        return max;
    }


    private void setFirstAndLastPosition(ViewGroup viewGroup) {
        // The view is stored so that later setBuryItem calls can query the same list again.
        if (viewGroup instanceof ListView) {
            mListView = (ListView) viewGroup;
            // ListView counts partly visible rows in this range.
            mFirstVisiblePosition = mListView.getFirstVisiblePosition();
            mLastVisiblePosition = mListView.getLastVisiblePosition();
        } else if (viewGroup instanceof RecyclerView) {
            mRecyclerView = (RecyclerView) viewGroup;
            RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();

            if (layoutManager instanceof LinearLayoutManager) {
                LinearLayoutManager recyclerViewLayoutManager = (LinearLayoutManager) layoutManager;
                // LinearLayoutManager, and so GridLayoutManager, also counts partly visible items
                // and returns -1 when nothing is shown, which the callers' negative checks turn
                // into an early return.
                mFirstVisiblePosition = recyclerViewLayoutManager.findFirstVisibleItemPosition();
                mLastVisiblePosition = recyclerViewLayoutManager.findLastVisibleItemPosition();
            } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                StaggeredGridLayoutManager recyclerViewLayoutManager = (StaggeredGridLayoutManager) layoutManager;
                // One slot per span; the same array is filled again for the last positions.
                int[] staggeredGridFirstVisibleRange = new int[recyclerViewLayoutManager.getSpanCount()];
                // Only fully visible items count here, and the first position is taken from span 0
                // alone.
                mFirstVisiblePosition = recyclerViewLayoutManager.findFirstCompletelyVisibleItemPositions(staggeredGridFirstVisibleRange)[0];
                int[] staggeredGridLastVisibleRange = recyclerViewLayoutManager.findLastCompletelyVisibleItemPositions(staggeredGridFirstVisibleRange);
                // The last position is the highest across all spans, since spans end at different
                // positions.
                mLastVisiblePosition = findMax(staggeredGridLastVisibleRange);
            }
        }
    }

    public interface OnElementImpressionBury {
        /**
         * 暴光
         *
         * @param itemPosition 暴光第几个点
         * @param startTime    曝光开始时间
         * @param endTime      曝光时间
         */
        void ElementImpressionBury(int itemPosition, String startTime, String endTime);
    }

    /**
     * 属性：
     * posion:第几个点
     * time:曝光开始时间
     */
    private static class Item {
        /**
         * Adapter position of the item as reported by the view.
         */
        public int position;
        /**
         * Boxed millisecond timestamp taken from System.currentTimeMillis when the item was first
         * seen.
         */
        public Long time;

        public Item(int position, Long time) {
            this.position = position;
            this.time = time;
        }

        @Override
        public String toString() {
            return "Item{" +
                    "position=" + position +
                    ", time=" + time +
                    '}';
        }
    }
}
