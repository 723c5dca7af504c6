/*
 * Lists the user's authorizations from GAAuth.loadApiInfoByUserId in a ListView with a text
 * header, and switches between the list and the GAEmptyView loading, empty and failed states. The
 * first load runs on the first onPageDidShown. Later loads come from the empty view's refresh
 * button, which shows the loading state, or from an AuthStateEvent, which loads without it; the
 * detail page posts that event after a revoke. EventBus registration in onPageInit is matched by
 * unregistration in onPageDestroy. Tapping a row forwards to DMAuthDetailPage with that row's
 * foreignAppId.
 */
package com.priberix.setting.pages;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.priberix.framework.BasePage;
import com.priberix.framework.constants.EmptyStatus;
import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.ToastUtil;
import com.priberix.framework.views.CustomActionBar;
import com.priberix.gaauthentication.GAAuth;
import com.priberix.gaauthentication.callback.AuthCallback;
import com.priberix.gaauthentication.data.AuthInfo;
import com.priberix.gacommon.base.ThreadUtils;
import com.priberix.setting.R;
import com.priberix.setting.adapter.AuthManagerAdapter;
import com.priberix.setting.event.AuthStateEvent;
import com.priberix.ui.widget.GAEmptyView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Package : com.priberix.setting.pages
 * 授权管理页面
 */
public class DMAuthManagerPage extends BasePage{

  private CustomActionBar mCustomActionBar;
  private GAEmptyView mEmptyView;
  private ListView mListView;

  private AuthManagerAdapter mAuthManagerAdapter;
  private TextView mHeaderView;

  // 是否第一次加载
  private boolean isFirstLoading = true;

  public DMAuthManagerPage(Context context) {
    super(context);
  }

  @Override
  public View getActionBarView() {
    return mCustomActionBar;
  }

  @Override
  public void onPageInit() {
    super.onPageInit();
    EventBus.getDefault().register(this);
    mCustomActionBar.setBackListener(this::backward);

    mHeaderView = getHeaderView();
    // The header is added before setAdapter, which older Android ListView versions require.
    mListView.addHeaderView(mHeaderView);
    mAuthManagerAdapter = new AuthManagerAdapter(getContext());
    mListView.setAdapter(mAuthManagerAdapter);
    mListView.setSelector(android.R.color.transparent);
    // 触摸监听
    mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 跳转到详情页
        try {
          // 排除头部的的。
          int headViewCount = mListView.getHeaderViewsCount();
          if (mAuthManagerAdapter.getCount() > 0) {
            String pathUrl = "app://" + "DMAuthDetailPage";
            AuthInfo authInfo = mAuthManagerAdapter.getItem(position - headViewCount);
            pathUrl += "?foreignAppId=" + authInfo.getForeignAppId();
            // 跳转到授权详情
            getNavigator().forward(pathUrl);
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    });


    // 刷新控件添加事件
    mEmptyView.setRefreshButtonClickLinstener(v -> getAuthInfo(true));
  }


  @Override
  public void onPageDidShown() {
    super.onPageDidShown();
    if (isFirstLoading) {
      isFirstLoading = false;
      getAuthInfo(true);
    }
  }


  /**
   * 刷新触发的消息
   */
  public void onEventMainThread(AuthStateEvent event) {
    getAuthInfo(false);
  }

  /**
   * show decides whether the empty view first switches to its loading spinner.
   */
  private void getAuthInfo(boolean show) {
    // 授权管理页面
    if(show){
      setEmptyViewState(EmptyStatus.LOADING);
    }
    GAAuth.INSTANCE.loadApiInfoByUserId(new AuthCallback<ArrayList<AuthInfo>>() {

      @Override
      public void success(ArrayList<AuthInfo> authInfos) {
        ThreadUtils.postOnUIThread(new Runnable() {
          @Override
          public void run() {
            // A null or empty result shows the empty state; any other result replaces the
            // adapter's items and shows the list.
            if (authInfos == null || authInfos.isEmpty()) {
              // 展示授权为空的图片和文字
              setEmptyViewState(EmptyStatus.EMPTY);
            } else {
              mAuthManagerAdapter.setAuthInfos(authInfos);
              // 授权列表中有数据
              setEmptyViewState(EmptyStatus.LOAD_SUCCESS);
            }
          }
        });

      }

      @Override
      public void failed(HashMap<String, String> errMap) {
        ThreadUtils.postOnUIThread(new Runnable() {
          @Override
          public void run() {
            // Failure shows the error map's message as a toast and switches to the network-error
            // state.
            ToastUtil.showAlertToast(getContext(), errMap.get("message"), Toast.LENGTH_SHORT);
            setEmptyViewState(EmptyStatus.LOAD_FAILED);
          }
        });
      }
    });
  }

  @Override
  public void onPageDestroy() {
    super.onPageDestroy();
    EventBus.getDefault().unregister(this);
  }

  private TextView getHeaderView() {
    TextView header = new TextView(getContext());
    header.setLayoutParams(
            new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AndroidUtil.dp2px(getContext(), 48)));
    int padding = AndroidUtil.dp2px(getContext(), 15);
    header.setPadding(padding, padding, padding, padding);
    header.setTextColor(getResources().getColor(R.color.color_text_annotation));
    header.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
    header.setBackgroundColor(Color.parseColor("#f5f5f5"));
    return header;
  }

  /**
   * Success shows the list and header and hides the empty view. Loading only shows the spinner.
   * Empty hides the list, header and button. Failed hides the list and header but leaves the
   * button as it was, and sets its retry text.
   */
  private void setEmptyViewState(EmptyStatus state) {
    switch (state) {
      case LOAD_SUCCESS:
        mListView.setVisibility(View.VISIBLE);
        mHeaderView.setVisibility(View.VISIBLE);
        // The header text is set only when there is data to describe.
        mHeaderView.setText("你的多点授权了以下产品和设备");
        mEmptyView.hideProgress();
        mEmptyView.setVisibility(View.GONE);
        break;
      case LOADING:
        mEmptyView.setVisibility(View.VISIBLE);
        mEmptyView.showProgress();
        break;
      case EMPTY:
        mEmptyView.hideProgress();
        mEmptyView.setVisibility(View.VISIBLE);
        mEmptyView.setSubContentVisible(View.GONE);
        mEmptyView.setContent("您的多点暂未授权任何产品");
        mEmptyView.setImage(R.drawable.setting_empty_auth_manager);
        mEmptyView.setButtonVisible(View.GONE);
        mListView.setVisibility(View.GONE);
        mHeaderView.setVisibility(View.GONE);
        break;
      case LOAD_FAILED:
        mEmptyView.hideProgress();
        mEmptyView.setVisibility(View.VISIBLE);
        mEmptyView.setSubContentVisible(View.GONE);
        mEmptyView.setContent(getResources().getString(R.string.network_error_retry));
        mEmptyView.setImage(R.drawable.framework_empty_network_error);
        mEmptyView.setPbText(getString(R.string.net_work_try));
        mListView.setVisibility(View.GONE);
        mHeaderView.setVisibility(View.GONE);
        break;
      default:
        break;
    }
  }
}
