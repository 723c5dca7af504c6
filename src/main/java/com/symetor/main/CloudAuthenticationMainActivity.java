/*
 * Shows a titled screen of three menu grids, where each entry opens another activity. initData
 * fills three lists with MenuItemBean entries, each pairing an icon and label with a callback that
 * starts the target activity; the three OCR entries also pass a recognition type extra. initLayout
 * hands each list to a MenuAapter on its GridView, routes item clicks back to the matching entry's
 * callback, and fixes each grid's height to the sum of its measured rows. onCreate runs these
 * after setContentView in the order data, layout, title, and the lifecycle overrides wrap their
 * super calls with NBS instrumentation calls.
 */
package com.symetor.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.symetor.cloudauthentication.R;
import com.symetor.common.log.MbsLogManager;
import com.symetor.framework.security.base.SimpleTitleActivity;
import com.symetor.framework.ui.widget.CcbLinearLayout;
import com.symetor.main.adapter.MenuAapter;
import com.symetor.main.bean.MenuItemBean;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.ArrayList;
import java.util.List;

public class CloudAuthenticationMainActivity extends SimpleTitleActivity {

    public NBSTraceUnit _nbs_trace;

    /**
     * Looked up in initLayout, so they are null until onCreate has called setContentView; grid n
     * shows the entries of menuItemBeanList n.
     */
    private android.widget.GridView gv_menu1;
    private android.widget.GridView gv_menu2;
    private android.widget.GridView gv_menu3;
    private CcbLinearLayout ll_menu1;
    private CcbLinearLayout ll_menu2;
    private CcbLinearLayout ll_menu3;

    /**
     * Each list is shared by its grid's adapter and its click listener, so an item's position in
     * the grid is its index here.
     */
    List<MenuItemBean> menuItemBeanList1 = new ArrayList<>();
    List<MenuItemBean> menuItemBeanList2 = new ArrayList<>();
    List<MenuItemBean> menuItemBeanList3 = new ArrayList<>();

    /**
     * Must run before initLayout, because the adapters and the height measurement read these
     * lists.
     */
    private void initData() {
        // Clearing first keeps a repeated call from adding every entry a second time.
        menuItemBeanList1.clear();
        menuItemBeanList2.clear();
        menuItemBeanList3.clear();

        // Each entry's callback only builds an explicit Intent and starts it; the grid listener
        // decides which callback runs.
        menuItemBeanList1.add(new MenuItemBean(R.mipmap.security_menu_account_sync, "在线身份核查",
                new MenuItemOnClickCallBack() {
                    @Override
                    public void onClick() {
                        Intent intent = new Intent(CloudAuthenticationMainActivity.this,OnlineIdentityVerificationActivity.class);
                        startActivity(intent);
                    }
                }));

        menuItemBeanList1.add(new MenuItemBean(R.mipmap.security_menu_account_sync, "建行用户认证",
                new MenuItemOnClickCallBack() {
                    @Override
                    public void onClick() {
                        Intent intent = new Intent(CloudAuthenticationMainActivity.this,CCBUserAuthenticationActivity.class);
                        startActivity(intent);
                    }
                }));


        menuItemBeanList2.add(new MenuItemBean(R.mipmap.security_menu_account_sync, "OCR身份证正面识别",
                new MenuItemOnClickCallBack() {
                    @Override
                    public void onClick() {
                        Intent intent = new Intent(CloudAuthenticationMainActivity.this,OcrIdentificationActivity.class);
                        // The three OCR entries open the same activity and differ only in the type
                        // stored under Constants.OCR_RECOGNITION_TYPE.
                        intent.putExtra(Constants.OCR_RECOGNITION_TYPE,OcrIdentificationActivity.OcrIdentificationType.OCR_IDENTIFICATION_TYPE_FACE);
                        startActivity(intent);
                    }
                }));
        menuItemBeanList2.add(new MenuItemBean(R.mipmap.security_menu_account_sync, "OCR身份证背面识别",
                new MenuItemOnClickCallBack() {
                    @Override
                    public void onClick() {
                        Intent intent = new Intent(CloudAuthenticationMainActivity.this, OcrIdentificationActivity.class);
                        intent.putExtra(Constants.OCR_RECOGNITION_TYPE, OcrIdentificationActivity.OcrIdentificationType.OCR_IDENTIFICATION_TYPE_BACK);
                        startActivity(intent);
                    }
                }));
        menuItemBeanList2.add(new MenuItemBean(R.mipmap.security_menu_account_sync, "OCR银行卡识别",
                new MenuItemOnClickCallBack() {
                    @Override
                    public void onClick() {
                        Intent intent = new Intent(CloudAuthenticationMainActivity.this,OcrIdentificationActivity.class);
                        intent.putExtra(Constants.OCR_RECOGNITION_TYPE,OcrIdentificationActivity.OcrIdentificationType.OCR_IDENTIFICATION_BANK);
                        startActivity(intent);
                    }
                }));

        menuItemBeanList3.add(new MenuItemBean(R.mipmap.security_menu_account_sync, "数据加解密",
                new MenuItemOnClickCallBack() {
                    @Override
                    public void onClick() {
                        Intent intent = new Intent(CloudAuthenticationMainActivity.this,DataDecryptionActivity.class);
                        startActivity(intent);
                    }
                }));
    }

    /**
     * Needs the content view already set for findViewById and the lists already filled, since the
     * grid heights are computed from the adapters' current item counts.
     */
    private void initLayout() {

        ll_menu1 = (CcbLinearLayout) findViewById(R.id.ll_menu1);
        ll_menu2 = (CcbLinearLayout)findViewById(R.id.ll_menu2);
        ll_menu3 = (CcbLinearLayout)findViewById(R.id.ll_menu3);

        gv_menu1 = (GridView) findViewById(R.id.gv_menu1);
        gv_menu2 = (GridView) findViewById(R.id.gv_menu2);
        gv_menu3 = (GridView) findViewById(R.id.gv_menu3);

        gv_menu1.setAdapter(new MenuAapter(mContext, menuItemBeanList1));
        gv_menu2.setAdapter(new MenuAapter(mContext, menuItemBeanList2));
        gv_menu3.setAdapter(new MenuAapter(mContext, menuItemBeanList3));


        gv_menu1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSActionInstrumentation.onItemClickEnter(view, position, this);
                // The click position indexes straight into the list given to this grid's adapter,
                // so a list change without a fresh adapter could run the wrong callback or go out
                // of range.
                menuItemBeanList1.get(position).callBack.onClick();
                NBSActionInstrumentation.onItemClickExit();
            }
        });
        gv_menu2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSActionInstrumentation.onItemClickEnter(view, position, this);
                menuItemBeanList2.get(position).callBack.onClick();
                NBSActionInstrumentation.onItemClickExit();
            }
        });
        gv_menu3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSActionInstrumentation.onItemClickEnter(view, position, this);
                menuItemBeanList3.get(position).callBack.onClick();
                NBSActionInstrumentation.onItemClickExit();
            }
        });

        //动态设置gradview 高度
        setGridViewHeightBasedOnChildren(gv_menu1);
        setGridViewHeightBasedOnChildren(gv_menu2);
        setGridViewHeightBasedOnChildren(gv_menu3);


    }

    /**
     * 设置GridView的高度
     */
    public static void setGridViewHeightBasedOnChildren(GridView gridview) {
        // 获取GridView的adapter
        ListAdapter adapter = gridview.getAdapter();
        // With no adapter there is nothing to measure, and the layout params are left as they
        // were.
        if (adapter == null) {
            return;
        }

        int totalHeight = 0;
        int count = adapter.getCount();
        int rowHeight = 0;
        // Clamping to at least 1 keeps the (i + 1) % columns test from dividing by zero when the
        // grid reports zero or fewer columns.
        int columns = Math.max(1, gridview.getNumColumns());
        // Each item view is created fresh, with no view to recycle, and measured with a zero spec,
        // which is MeasureSpec.UNSPECIFIED, so its natural height is used whatever the column
        // width.
        for (int i = 0; i < count; i++) {
            // 获取item布局
            View listItem = adapter.getView(i, null, gridview);
            // 获取item布局的执行提测量,Measure（测量）
            listItem.measure(0, 0);
            // 统计每行中最高子项的高度之和
            rowHeight = Math.max(rowHeight, listItem.getMeasuredHeight());
            // A row closes when its last column is filled or at the final item, so a partial last
            // row still counts; five items in two columns close rows at i = 1, 3 and 4, giving
            // three rows.
            if ((i + 1) % columns == 0 || i == count - 1) {
                // rowHeight is reset so the next row takes only its own tallest item.
                totalHeight += rowHeight;
                rowHeight = 0;
            }

            MbsLogManager.logD("measure height " + listItem.getMeasuredHeight());
        }

        // 将各行高度之和设置为GridView的高度
        ViewGroup.LayoutParams params = gridview.getLayoutParams();
        // The grid gets the sum of its row heights, getNumColumns() items per row. For example,
        // three items of 100 px each in two columns fill two rows, so the grid is set to 200.
        params.height = totalHeight;
        // Reassigning the params makes the grid lay out again at the fixed height; only item
        // heights are summed here.
        gridview.setLayoutParams(params);
    }

    public void initTitle() {
        // Sets the title text through the base class; the flags and -1 values are passed as they
        // stand.
        useDefaultTitle("建行云认证", false,
                false, false, false, -1, -1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate, and the matching end call comes after all setup,
        // so the measured span covers inflation, data, layout and title.
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        // Must come before initLayout, whose findViewById calls need this layout inflated.
        setContentView(R.layout.cloud_authentication_main_activity);
        initData();
        initLayout();
        initTitle();
        NBSAppInstrumentation.activityCreateEndIns();
    }



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // The key event is only reported to instrumentation; handling stays with the base class.
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        return super.onKeyDown(keyCode, keyEvent);
    }

    @Override
    protected void onRestart() {
        // Begin and end calls bracket super.onRestart so instrumentation times just that step.
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        // Same bracketing around super.onResume.
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        // The monitor is told the activity started before super.onStart, and the end call follows
        // it.
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        // Reports the stop before super.onStop; unlike the other overrides there is no matching
        // end call.
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }

}
