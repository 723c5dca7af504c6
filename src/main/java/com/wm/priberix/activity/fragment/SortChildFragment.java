/*
 * Shows the child categories of one second-level category in a list, each row holding a title and
 * a SortChildItem fed with that row's own child list. setData must supply the category before
 * loading: load() then reports ERROR for no category, EMPTY for no children and SUCCEED otherwise,
 * and createLoadedView builds the adapter from that category's list. Calls to setData after the
 * adapter exists swap the list in place and scroll back to the top.
 */
package com.wm.priberix.activity.fragment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.wm.priberix.R;
import com.wm.priberix.base.BaseFragment;
import com.wm.priberix.base.BaseListAdapter;
import com.wm.priberix.dto.Classify2;
import com.wm.priberix.dto.Classify3;
import com.wm.priberix.view.LoadingPage;
import com.wm.priberix.view.SortChildItem;

import java.util.List;

/**
 *
 * ClassName: SortChildFragment <br/>
 * Function: 分类二级列表 <br/>
 */
public class SortChildFragment extends BaseFragment {
    private final static String TAG = SortChildFragment.class.getSimpleName();
    private final static String TAG_CLASSIFY2 = "tag_classify2";
    private ListView jlv_child;
    private SortChildAdapter mSortChildAdapter;
    /**
     * Category being shown; it is read by load() and createLoadedView and replaced by setData.
     */
    private Classify2 mClassify2;

    @Override
    protected void loadMain() {
    }

    @Override
    protected LoadingPage.LoadResult load() {
        // A category whose child list is null or empty counts as empty, not as an error.
        if(mClassify2 == null){
            return LoadingPage.LoadResult.ERROR;
        }else if(mClassify2.childCategoryList != null && mClassify2.childCategoryList.size() > 0){
            return LoadingPage.LoadResult.SUCCEED;
        }
        return LoadingPage.LoadResult.EMPTY;
    }

    @Override
    protected View createLoadedView() {
        View view = View.inflate(mActivity, R.layout.fragment_sort_child, null);
        jlv_child = (ListView) view.findViewById(R.id.jlv_child);
        // Relies on load() having returned SUCCEED, since mClassify2 is read here without a null
        // check.
        mSortChildAdapter = new SortChildAdapter(mActivity, mClassify2.childCategoryList);
        jlv_child.setAdapter(mSortChildAdapter);
        return view;
    }

    /**
     * 更新Fragment的UI
     * @param classify2
     */
    public void setData(Classify2 classify2) {
        mClassify2 = classify2;
        // Before the view is built, only the field is stored and load() picks it up later; after
        // that, classify2 must not be null because its list is read directly.
        if (mSortChildAdapter != null) {
            mSortChildAdapter.setList(mClassify2.childCategoryList);
            //滑动到顶部
            jlv_child.setSelection(0);
        }
    }

    class SortChildAdapter extends BaseListAdapter<Classify3> {

        public SortChildAdapter(Context context, List<Classify3> list) {
            super(context, list);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A new row inflates its layout and keeps its two child views in a holder; a recycled
            // row reuses the holder stored as its tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(mActivity, R.layout.fragment_sort_child_item, null);
                holder.sci_content = (SortChildItem) convertView.findViewById(R.id.sci_content);
                holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Each row's nested list is handed to SortChildItem, so every row draws its own
            // grandchild categories.
            Classify3 item = mList.get(position);
            holder.tv_title.setText(item.categoryName);
            holder.sci_content.setData(item.childCategoryList);

            return convertView;
        }

        class ViewHolder {
            SortChildItem sci_content;
            TextView tv_title;
        }
    }
}
