/*
 * Shows a screen built from a layout holding a pull-to-zoom scroll view, with a titled toolbar and
 * a menu; its setup hooks are empty, so all behavior comes from the layout and the toolbar menu.
 */
package com.wm.priberix.activity.my;

import android.content.Context;
import android.content.Intent;
import androidx.appcompat.widget.Toolbar;
import android.view.MenuItem;

import com.wm.priberix.R;
import com.wm.priberix.base.BaseActivity;
import com.wm.priberix.view.zoomview.PullToZoomScrollViewEx;

public class TestZoomAcitivty extends BaseActivity {
    private PullToZoomScrollViewEx mScrollViewEx;
    @Override
    protected int getLayoutResource() {
        return R.layout.test_zoooom_layout;
    }

    public static void actionToZoomAct(Context context){
        Intent mIntent = new Intent(context,TestZoomAcitivty.class);
        context.startActivity(mIntent);
    }
    @Override
    protected void setToolbar(Toolbar toolbar) {
        toolbar.setTitle("商品详情xxxxx");
        toolbar.setBackgroundResource(R.drawable.common_white_noround_bg);
        toolbar.setTitleTextColor(getResources().getColor(R.color.text_black_normal));
        // Menu clicks are handled by this toolbar listener, not by onOptionsItemSelected; every
        // item shows the same toast and returns true to mark the click as consumed.
        toolbar.inflateMenu(R.menu.menu_address_manager);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                showToastSafe("菜单操作",2000);
                return true;
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void refreshData(int index) {

    }
}
