/*
 * Fetches the city list from the server and shows it in a list, with an empty view that doubles as
 * a network-error screen. onPageInit wires the back button, the adapter, the row click and the
 * retry button, then starts the first request. Both that first request and every retry go through
 * getCityList, whose callback toggles the empty view's progress and fills the adapter on success.
 * Tapping a row closes the page and passes the chosen city's name back.
 */
package com.wm.priberix.pages.home.storeaddr;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.wm.priberix.R;
import com.wm.priberix.business.dto.storeaddr.RespCity;
import com.wm.priberix.business.dto.storeaddr.RespCityList;
import com.wm.priberix.business.http.api.ApiUrls;
import com.wm.priberix.business.http.HttpCallback;
import com.wm.priberix.business.http.HttpManager;
import com.wm.priberix.pages.home.storeaddr.adapter.SelectCityAdapter;
import com.wm.priberix.pages.main.BasePage;
import com.wm.priberix.views.common.CustomActionBar;
import com.priberix.framework.views.EmptyView;

public class HomeSelectCityPage extends BasePage {

    private static final String TAG = HomeSelectCityPage.class.getSimpleName();

    private CustomActionBar mActionBar;
    private ListView mCityLV;
    private EmptyView mEmptyView;

    private SelectCityAdapter mCityAdapter;

    private String mCityName;

    public HomeSelectCityPage(Context context) {
        super(context);
    }

    @Override
    public void onPageInit() {
        super.onPageInit();

        mActionBar.setBackListener(new CustomActionBar.BackListener() {
            @Override
            public void back() {
                backward();
            }
        });

        // The ListView shows mEmptyView whenever the adapter has zero rows, so the error and retry
        // view is what the user sees before the first successful load.
        mCityLV.setEmptyView(mEmptyView);

        mCityAdapter = new SelectCityAdapter(getContext());
        mCityLV.setAdapter(mCityAdapter);
        mCityLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                RespCity city = (RespCity) mCityAdapter.getItem(position);
                // The result handed back is a "key=value" string, so picking a city named X
                // returns "cityName=X" to the previous page.
                backward("cityName=" + city.cityName);
            }
        });

        mEmptyView.setImage(R.drawable.icon_empty_network_error);
        mEmptyView.setContent(getContext().getString(R.string.network_error_retry));
        mEmptyView.setButtonVisible(View.VISIBLE);
        mEmptyView.setPbText(getContext().getString(R.string.net_work_try));
        mEmptyView.setRefreshButtonClickLinstener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry repeats the same request; its onStart puts the empty view back into its
                // progress state.
                getCityList();
            }

        });

        getCityList();
    }

    @Override
    public View getActionBarView() {
        return mActionBar;
    }

    private void getCityList() {
        HttpCallback<RespCityList> httpCallback = new HttpCallback<RespCityList>() {

            @Override
            public void onStart() {
                mEmptyView.showProgress();
            }

            @Override
            public void onSuccess(RespCityList result) {
                mEmptyView.hideProgress();

                // Only a successful response reaches the adapter. After a failure the list keeps
                // its old contents, so an empty list still shows the error view with its retry
                // button.
                mCityAdapter.setCityList(result.cityList, mCityName);
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                mEmptyView.hideProgress();
            }
        };

        // The request is sent with no parameters (null), and the response body is parsed into
        // RespCityList before it reaches the callback.
        HttpManager.getInstance().request(ApiUrls.cityList.url, null, RespCityList.class,
                httpCallback);
    }
}
