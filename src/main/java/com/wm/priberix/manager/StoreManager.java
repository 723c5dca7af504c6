/*
 * Manages two full-width popups shown against an anchor view: a nearby-store panel built from
 * StoreNearView and a selected-store bar showing a delivery address. Each popup is created on its
 * first show and reused afterwards, and both are placed at the left edge at a caller-given y
 * offset. showSelectedPW closes the nearby panel first, and the nearby panel's arrow closes it
 * only once a store id is saved; until then it shows a prompt.
 */
package com.wm.priberix.manager;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.wm.priberix.R;
import com.wm.priberix.preference.Store;
import com.wm.priberix.util.DMLog;
import com.wm.priberix.util.StringUtil;
import com.wm.priberix.view.StoreNearView;

/**
 * <p>
 *     Des:门店
 *     1.附近门店面板
 *     2.已选门店面板
 */
public class StoreManager {

    private static final String TAG = "StoreManager";

    private static StoreManager instance;
    /**
     * Replaced on every getInstance call, so popups appear over the most recent caller's anchor
     * while the instance keeps its first context.
     */
    private static View mAnchor;

    public PopupWindow storeNearPw;
    private PopupWindow storeSelectedPw;

    private Context ctx;
    private StoreNearView mStoreNearView;
    private LinearLayout mStoreSelectedView;

    private TextView tv_info;

    public static StoreManager getInstance(Context context, View anchor) {
        if (instance == null) {
            instance = new StoreManager(context);
        }
        mAnchor = anchor;
        return instance;
    }

    private StoreManager(Context context) {
        this.ctx = context;
    }

    public void initNear() {
        if (storeNearPw == null) {
            mStoreNearView = new StoreNearView(ctx);
            // The trailing true makes the popup focusable, so it takes input focus from the window
            // below.
            storeNearPw = new PopupWindow(mStoreNearView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            mStoreNearView.setFocusable(true);
            mStoreNearView.setFocusableInTouchMode(true);
        }
    }

    public StoreNearView getStoreNearView() {
        return mStoreNearView;
    }

    public void showNearPW(int y) {
        initNear();

        DMLog.d(TAG, "height:" + y);

        // 未选门店时不允许关闭面板
        if (StringUtil.isEmpty(Store.getInstance(ctx).getStoreInfo().storeId)) {
            // The arrow's listener is set again on every show, so choosing a store between two
            // shows turns the arrow from a prompt into a close button.
            mStoreNearView.rl_arrow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(ctx, "请先选择门店", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            mStoreNearView.rl_arrow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    closeNearPW();
                }
            });
        }

        // y is an offset from the top of the window holding the anchor; showNearPW() with no
        // argument uses 0.
        storeNearPw.showAtLocation(mAnchor, Gravity.LEFT | Gravity.TOP, 0, y);
    }

    public void showNearPW() {
        showNearPW(0);
    }

    public void closeNearPW() {
        if (storeNearPw != null) {
            storeNearPw.dismiss();
        }
    }

    public void initSelected() {
        if (storeSelectedPw == null) {
            mStoreSelectedView = (LinearLayout) View.inflate(ctx, R.layout.view_store_top, null);
            tv_info = (TextView) mStoreSelectedView.findViewById(R.id.tv_info);
            storeSelectedPw = new PopupWindow(mStoreSelectedView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            // Unlike the nearby panel, this one gets a drop-down animation and a translucent
            // background.
            storeSelectedPw.setAnimationStyle(R.style.Animation_AppCompat_DropDownUp);
            storeSelectedPw.setBackgroundDrawable(new ColorDrawable(ctx.getResources().getColor(R.color.bg_translucent)));
        }
    }

    public LinearLayout getStoreSelectedView() {
        return mStoreSelectedView;
    }

    public void showSelectedPW(String addr, int y) {
        // Closing the nearby panel first keeps only one of the two popups on screen.
        closeNearPW();
        initSelected();
        tv_info.setText("收货地址：" + addr);

        storeSelectedPw.showAtLocation(mAnchor, Gravity.LEFT | Gravity.TOP, 0, y);
    }

    public void closeSelectedPW() {
        if (storeSelectedPw != null) {
            storeSelectedPw.dismiss();
        }
    }
}
