/*
 * Shows one third-party app's authorization, fetched from GAAuth with foreignAppId, and lets the
 * user revoke it. onPageInit fills in the icon, name, start and end times, and one text row per
 * authorized API remark. The revoke action opens a confirm dialog that is built on first use; its
 * confirm button calls GAAuth.unAuthApi. On success the UI-thread code posts an AuthStateEvent so
 * the list page reloads, shows a toast and goes back; on failure it shows the error map's message
 * and stays on the page.
 */
package com.priberix.setting.pages;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.priberix.framework.BasePage;
import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.ToastUtil;
import com.priberix.framework.views.CustomActionBar;
import com.priberix.gaauthentication.GAAuth;
import com.priberix.gaauthentication.callback.AuthCallback;
import com.priberix.gaauthentication.data.APIInfo;
import com.priberix.gaauthentication.data.AuthInfo;
import com.priberix.gacommon.base.ThreadUtils;
import com.priberix.image.main.GAImageView;
import com.priberix.setting.R;
import com.priberix.setting.event.AuthStateEvent;
import com.priberix.ui.dialog.CommonDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Package : com.priberix.setting.pages
 * 授权详情
 */
public class DMAuthDetailPage extends BasePage {

  private CustomActionBar mCustomActionBar;
  private GAImageView mAuthImage;
  private TextView mAuthVenderName;
  private TextView mAuthStartTime;
  private TextView mAuthEndTime;
  private LinearLayout mAuthContentView;// 授权的接口列表各接口的名字
  /**
   * DMAuthManagerPage opens this page with a foreignAppId query parameter. The field must hold the
   * id before onPageInit, because the lookup runs there.
   */
  public String foreignAppId;

  /**
   * When this is null, the views keep their layout defaults and the dialog's confirm button only
   * dismisses.
   */
  private AuthInfo authInfo; // 授权对象，后面所有的操作都是针对该对象

  private int imageWidth, imageHeight;
  private CommonDialog mCommonDialog;

  public DMAuthDetailPage(Context context) {
    super(context);
    // The icon size is converted from 32 dp once, in the constructor, and reused when loading the
    // circle image.
    imageWidth = AndroidUtil.dp2px(context, 32);
    imageHeight = AndroidUtil.dp2px(context, 32);
  }

  @Override
  public View getActionBarView() {
    return mCustomActionBar;
  }

  @Override
  public void onPageInit() {
    super.onPageInit();
    mCustomActionBar.setBackListener(this::backward);
    authInfo = GAAuth.INSTANCE.getAppIdApis(foreignAppId);
    if (authInfo != null) {
      mAuthImage.setCircleImageUrl(authInfo.getForeignAppIcon(), imageWidth, imageHeight, "#EEEEEE", 1);
      mAuthVenderName.setText(authInfo.getForeignAppName());
      mAuthStartTime.setText(String.format("授权时间：%1$s", authInfo.getAuthStartTime()));
      mAuthEndTime.setText(String.format("有效期至：%1$s", authInfo.getAuthEndTime()));
      // 授权内容列表
      ArrayList<APIInfo> apis = authInfo.getApis();
      int size = 0;
      if (apis.isEmpty()) {
        // 接口列表中是空的
        mAuthContentView.setVisibility(View.GONE);
      } else {
        mAuthContentView.setVisibility(View.VISIBLE);
        size = apis.size();
        for (int i = 0; i < size; i++) {
          APIInfo apiInfo = apis.get(i);
          // Only the last row gets a bottom margin. With three APIs, rows 0 and 1 get 0 and row 2
          // gets 15 dp.
          mAuthContentView.addView(getAuthSingleContent(apiInfo.remark), getAuthSingleContentParmas((i == size - 1)));
        }
      }
    }
  }


  /**
   * 得到授权列表中的每个接口view
   */
  private TextView getAuthSingleContent(String content) {
    TextView textView = new TextView(getContext());
    textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
    textView.setTextColor(getResources().getColor(R.color.color_text_annotation));
    textView.setText(content);
    return textView;
  }

  /**
   * Every row gets 15 dp side margins and a 4 dp top margin; the bottom margin is 15 dp for the
   * last row and 0 otherwise.
   */
  private LinearLayout.LayoutParams getAuthSingleContentParmas(boolean isLast) {
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    params.leftMargin = AndroidUtil.dp2px(getContext(), 15);
    params.rightMargin = AndroidUtil.dp2px(getContext(), 15);
    params.topMargin = AndroidUtil.dp2px(getContext(), 4);
    params.bottomMargin = AndroidUtil.dp2px(getContext(), isLast ? 15 : 0);
    return params;
  }

  // 点击取消授权文案触发事件，点击后弹出一个提示框
  public void onClickCancelAuth() {
    showCancelAuthDialog();
  }

  private void showCancelAuthDialog() {
    // The dialog is built once and reused on later taps. The confirm listener reads the authInfo
    // field at click time, not at build time.
    if (mCommonDialog == null) {
      mCommonDialog = new CommonDialog(getContext());
      mCommonDialog.setContent("删除后将取消所有的授权关系");
      mCommonDialog.setViewButtonDividerLine(true);
      mCommonDialog.setLeftButtonColor(getContext().getResources().getColor(R.color.color_title_important));
      mCommonDialog.setRightButtonColor(getContext().getResources().getColor(R.color.color_main_orange));
      mCommonDialog.setLeftButton("取消", new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          mCommonDialog.dismiss();
        }
      });
      mCommonDialog.setRightButton("确定", new View.OnClickListener() {

        @Override
        public void onClick(View v) {
          if (authInfo == null) {
            mCommonDialog.dismiss();
            return;
          }
          showLoadingDialog(false);
          GAAuth.INSTANCE.unAuthApi(authInfo, new AuthCallback<String>() {
            @Override
            public void success(String response) {
              // 重新拉去授权信息列表
              ThreadUtils.postOnUIThread(new Runnable() {
                @Override
                public void run() {
                  dismissLoadingDialog();
                  mCommonDialog.dismiss();
                  //刷新授权信息
                  EventBus.getDefault().post(new AuthStateEvent());
                  ToastUtil.showAlertToast(getContext(), "取消授权成功", Toast.LENGTH_SHORT);
                  backward();
                }
              });
            }

            @Override
            public void failed(HashMap<String, String> errMap) {
              ThreadUtils.postOnUIThread(new Runnable() {
                @Override
                public void run() {
                  dismissLoadingDialog();
                  // The toast text is the error map's message entry, which is null if the map has
                  // no such key.
                  ToastUtil.showAlertToast(getContext(), errMap.get("message"), Toast.LENGTH_SHORT);
                }
              });

            }
          });
        }
      });
    }
    mCommonDialog.show();
  }
}
