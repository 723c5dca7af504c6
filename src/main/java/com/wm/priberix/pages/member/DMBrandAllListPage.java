/*
 * Shows every brand grouped under index letters, in rows of up to four, and lets a side letter bar
 * jump the list to a letter. The page loads the brand map each time it is forwarded to. The
 * response goes to handleBrandData, which either shows the empty state or stores the jump URL and
 * calls fillData. fillData rebuilds the shared row list that SortAdapter and the section header
 * decoration both read. setEmptyViewState switches the overlay between loading, failed (with a
 * retry that calls loadData again), empty and success.
 */
package com.wm.priberix.pages.member;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.priberix.framework.BasePage;
import com.priberix.framework.constants.EmptyStatus;
import com.priberix.framework.network.RequestManager;
import com.priberix.framework.network.listener.RequestListener;
import com.priberix.framework.views.CustomActionBar;
import com.priberix.ui.widget.GAEmptyView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.BrandInfo;
import com.wm.priberix.business.dto.BrandInfoAllDto;
import com.wm.priberix.business.event.BaseEvent;
import com.wm.priberix.business.http.ApiConfig;
import com.wm.priberix.pages.member.model.BrandModel;
import com.wm.priberix.pages.member.view.BrandInfoAllLineView;
import com.wm.priberix.pages.member.view.SectionHeaderDecoration;
import com.wm.priberix.views.LetterIndexBar;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DMBrandAllListPage extends BasePage {

    private CustomActionBar mCustomActionBar;
    private RecyclerView recyclerView;
    private LetterIndexBar letterIndexBar;
    /**
     * A single list instance is shared by the adapter and the section header decoration, so
     * filling it in place updates both. It stays null until initView runs.
     */
    private List<BrandModel> modelList;
    private SortAdapter sortAdapter;
    private LinearLayoutManager layoutManager;
    /**
     * Set from the response before the rows are filled, and handed to every row view when it is
     * bound.
     */
    private String baseGoUrl;
    private GAEmptyView mEmptyView;

    public DMBrandAllListPage(Context context) {
        super(context);
    }

    @Override
    public View getActionBarView() {
        return mCustomActionBar;
    }

    @Override
    public void onPageInit() {
        super.onPageInit();
        // Registration here must stay paired with the unregister call in onPageDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onXMLViewLoaded() {
        super.onXMLViewLoaded();
        // initView dereferences the action bar, recycler view and index bar fields, so they must
        // be set by the time the XML view has loaded.
        initView();
    }

    @Override
    public void onPageDestroy() {
        super.onPageDestroy();
        EventBus.getDefault().unregister(this);

    }

    @Override
    public void onPageDidForwardToMe() {
        super.onPageDidForwardToMe();
        // A request is made each time the page is forwarded to. fillData clears the old rows
        // first, so repeated visits replace the list rather than append to it.
        loadData();
    }

    public void onEventMainThread(BaseEvent event) {

    }

    private void initView() {
        mCustomActionBar.setBackListener(new CustomActionBar.BackListener() {
            @Override
            public void back() {
                backward();
            }
        });

        letterIndexBar.setOnTouchLetterChangeListener(new LetterIndexBar.OnTouchLetterChangeListener() {
            @Override
            public void onLetterChanged(String letter) {
                // Returns the first row whose letter matches, ignoring case. It returns -1 when no
                // row carries that letter, and in that case the list stays where it is.
                int position = sortAdapter.indexOfBrand(letter);
                if (-1 != position) {
                    // Scroll so the first row of the touched letter sits at the top
                    layoutManager.scrollToPositionWithOffset(position, 0);
                }
            }
        });
        modelList = new ArrayList<>();
        layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter and the decoration receive the same modelList object. Later fills reach both
        // without creating a new list.
        sortAdapter = new SortAdapter(getContext(), modelList);
        recyclerView.setAdapter(sortAdapter);
        SectionHeaderDecoration decoration = new SectionHeaderDecoration(getContext(), modelList);
        recyclerView.addItemDecoration(decoration);
    }


    /**
     * Uses a single view type, where each item is one BrandModel row drawn by a
     * BrandInfoAllLineView.
     */
    class SortAdapter extends RecyclerView.Adapter {

        private List<BrandModel> models;

        public SortAdapter(Context context, List<BrandModel> models) {
            this.models = models;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createLineHolder(parent, viewType);
        }

        public LineViewHolder createLineHolder(ViewGroup parent, int viewType) {
            BrandInfoAllLineView view = new BrandInfoAllLineView(parent.getContext());
            return new LineViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindLineHolder((LineViewHolder) holder, position);
        }

        public void bindLineHolder(LineViewHolder holder, int position) {
            BrandModel brandModel = models.get(position);
            // The page, the row model and the current baseGoUrl go to the row view, so a row bound
            // before the response arrives gets a null URL.
            holder.lineView.bindBrands(DMBrandAllListPage.this, brandModel, baseGoUrl);
        }

        class LineViewHolder extends RecyclerView.ViewHolder {
            BrandInfoAllLineView lineView;

            public LineViewHolder(BrandInfoAllLineView lineView) {
                super(lineView);
                this.lineView = lineView;
            }
        }

        @Override
        public int getItemCount() {
            return models.size();
        }

        /**
         * Replaces the backing list and redraws everything. fillData passes the same shared list,
         * so the decoration still matches.
         */
        public void setModels(List<BrandModel> models) {
            this.models = models;
            notifyDataSetChanged();
        }

        public int indexOfBrand(String letter) {
            // Scans linearly from the top, so the first row of a letter group wins. Rows of one
            // letter are contiguous because fillData adds each group in one pass.
            for (int i = 0; i < getItemCount(); i++) {
                if (letter.equalsIgnoreCase(models.get(i).letter)) {
                    return i;
                }
            }
            return -1;
        }
    }


    private void loadData() {
        String url = ApiConfig.BrandUrls.queryBrandInfoListUrl;
        RequestManager.getInstance().get(url, BrandInfoAllDto.class, new RequestListener() {

            @Override
            public void onSuccess(Object data) {
                BrandInfoAllDto brandInfoAllDto = (BrandInfoAllDto) data;
                handleBrandData(brandInfoAllDto);
            }

            public void handleBrandData(BrandInfoAllDto brandInfoAllDto) {
                // A null or empty map shows the empty state and leaves the current rows untouched.
                if (null == brandInfoAllDto.brandInfoMap || brandInfoAllDto.brandInfoMap.isEmpty()) {
                    setEmptyViewState(EmptyStatus.EMPTY);
                } else {
                    setEmptyViewState(EmptyStatus.LOAD_SUCCESS);
                    // Assigned before fillData so that rows bound during the refresh already see
                    // the new URL.
                    baseGoUrl = brandInfoAllDto.toGoUrl;
                    fillData(brandInfoAllDto.brandInfoMap);
                }
            }

            @Override
            public void onError(String errorCode, String errorInfo) {
                setEmptyViewState(EmptyStatus.LOAD_FAILED);
            }

            @Override
            public void onLoading() {
                setEmptyViewState(EmptyStatus.LOADING);
            }

        });
    }

    /**
     * Splits the brands of each letter into rows of four for the list.
     */
    private void fillData(Map<String, List<BrandInfo>> indexData){
        // Cleared in place rather than replaced, because the adapter and the decoration hold this
        // exact list.
        modelList.clear();
        // Letter groups appear in the map's iteration order, since nothing here sorts the keys.
        for (Map.Entry<String, List<BrandInfo>> entry : indexData.entrySet()) {
            List<BrandInfo> brandList = entry.getValue();
            // A letter whose list is null or empty adds no rows, so the index bar finds nothing
            // for it.
            if (brandList != null && brandList.size() > 0) {
                // Ceiling division by four. For example, 9 brands give (9 + 3) / 4 = 3 rows, and 8
                // brands give 2 rows.
                int rowSize = (brandList.size() + 3) / 4;
                for (int i = 0; i < rowSize; i++) {
                    int startIndex = i * 4;
                    int endIndex = 4 * (i + 1);
                    // Clamps the last row. With 9 brands, the third row has startIndex 8 and
                    // endIndex 12, which is cut to 9, so it holds one brand.
                    if (endIndex >= brandList.size()) {
                        endIndex = brandList.size();
                    }
                    // Each row wraps a subList view of the response list. The third argument is
                    // true only for the last row of a letter group.
                    BrandModel brandModel = new BrandModel(entry.getKey(), brandList.subList(startIndex, endIndex)
                            , i == rowSize - 1);
                    modelList.add(brandModel);
                }
            }
            // Notifies the adapter after each letter group is added, passing the shared list each
            // time.
            sortAdapter.setModels(modelList);
        }
    }

    private void setEmptyViewState(EmptyStatus pStatus) {
        // The overlay is made visible before the switch, and each case then adjusts it. Only
        // LOAD_SUCCESS hides it again.
        mEmptyView.setVisibility(View.VISIBLE);
        switch (pStatus) {
            case LOAD_SUCCESS:
                mEmptyView.setVisibility(View.GONE);
                break;
            case LOADING:
                mEmptyView.showProgress();
                break;
            case LOAD_FAILED:
                mEmptyView.hideProgress();
                mEmptyView.setImage(R.drawable.framework_empty_network_error);
                mEmptyView.getSubContentView().setVisibility(View.GONE);
                mEmptyView.setContent(getResources().getString(R.string.network_error_retry));
                mEmptyView.setButtonVisible(View.VISIBLE);
                mEmptyView.setPbText(getResources().getString(R.string.net_work_try));
                // Retry calls loadData, which goes back through onLoading and so shows the
                // progress state again.
                mEmptyView.setRefreshButtonClickLinstener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        loadData();
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
                break;
            case EMPTY:
                mEmptyView.hideProgress();
                mEmptyView.setImage(R.drawable.icon_empty_no_order);
                mEmptyView.hideProgress();
                mEmptyView.setButtonVisible(View.GONE);
                mEmptyView.setSubContent("");
                break;
            default:
                break;
        }
    }

}
