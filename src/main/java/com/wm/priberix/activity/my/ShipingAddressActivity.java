/*
 * Shows the user's shipping addresses in a list loaded from the address API, and lets the user
 * pick one, open it for editing, create a new one or delete one. initData prepares the backing
 * list, an adapter that reads that same list, and a broadcast receiver. initView binds the views
 * and starts the first load through refreshData, whose callback either fills the list or switches
 * to an empty or error panel through UpdateViewState. The receiver reloads the list when an edit
 * broadcast arrives. A confirmed delete removes the row locally and announces the change with a
 * different broadcast, and onDestroy unregisters the receiver.
 */
package com.wm.priberix.activity.my;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import androidx.appcompat.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.material.widget.CircularProgress;
import com.material.widget.PaperButton;
import com.twotoasters.jazzylistview.JazzyListView;
import com.umeng.analytics.MobclickAgent;
import com.wm.priberix.R;
import com.wm.priberix.base.BaseActivity;
import com.wm.priberix.dto.BaseDto;
import com.wm.priberix.dto.ReceiveAddressBean1;
import com.wm.priberix.dto.ReceiveAddressBean2;
import com.wm.priberix.util.DMLog;
import com.wm.priberix.util.StringUtil;
import com.wm.priberix.util.http.ApiData;
import com.wm.priberix.util.http.ApiManager;
import com.wm.priberix.util.http.ApiRequest;
import com.wm.priberix.util.http.OnResultListener;
import com.wm.priberix.util.http.param.DelAddressParams;
import com.wm.priberix.view.InputPhoneDialog;

import java.util.ArrayList;

/***
 * 收货地址管理主页面
 *
 *
 * */
public class ShipingAddressActivity extends BaseActivity implements InputPhoneDialog.ConfirmCallBack<ReceiveAddressBean1> {
    private static final String TAG = ShipingAddressActivity.class.getSimpleName();
    private JazzyListView mJazzyListView;
    private ArrayList<ReceiveAddressBean1> mAddressBean1s;
    private AddressAdapter mAddressAdapter;
    private CircularProgress mProgress;
    private LinearLayout llNoAddressLayout;
    private PaperButton pbNoAdressAddbtn,pbNewAddBtn;
    private Drawable mSelDrawable,mUnSelDrawable;
    /**
     * Values stored in mDataState; they decide what the empty-panel button shows and what a tap on
     * it does.
     */
    public static final int NODTA_STATE = 1;
    public static final int ERROR_STATE = 2;
    /**
     * Starts at 0, which matches neither state, so the empty-panel button does nothing until a
     * load ends empty or failed; a successful load leaves the last value in place.
     */
    private int mDataState = 0;
    private ImageView ivDataNoticeImg;
    private ListView mListView;
    private InputPhoneDialog mPhoneDialog;
    /**
     * Starts this screen from any context without extras; the screen loads its list itself.
     */
    public static void actionToShipingAddressAct(Context context){
        Intent intent = new Intent(context,ShipingAddressActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.shiping_address_main_layout;
    }

    @Override
    protected void setToolbar(Toolbar toolbar) {
        toolbar.setTitle("收货地址管理");
        toolbar.setBackgroundResource(R.drawable.common_white_noround_bg);
        toolbar.setTitleTextColor(getResources().getColor(R.color.text_black_normal));
    }

    @Override
    protected void initData() {
        // Both check-box drawables are loaded once and shared by every row; getView only swaps
        // between them according to isChoosed.
        mSelDrawable = getResources().getDrawable(R.drawable.checbox_select);
        mUnSelDrawable = getResources().getDrawable(R.drawable.checbox_unselect);
        // The adapter keeps a reference to this same list, so refreshData, row selection and
        // deletion change the list directly and then only need notifyDataSetChanged. initView sets
        // this adapter on the list view, so this method has to run before initView.
        mAddressBean1s = new ArrayList<>();
        mAddressAdapter = new AddressAdapter(this,mAddressBean1s);
        // Registered here and unregistered in onDestroy; while it is registered, an edit broadcast
        // triggers a reload.
        registReceiver();
    }

    @Override
    protected void initView() {
        mProgress = (CircularProgress)findViewById(R.id.address_loading_progress);
        llNoAddressLayout = (LinearLayout)findViewById(R.id.no_address_layout);
        pbNoAdressAddbtn = (PaperButton)findViewById(R.id.no_address_add);
        ivDataNoticeImg = (ImageView)findViewById(R.id.no_address_img);
        mJazzyListView = (JazzyListView)findViewById(R.id.shiping_addres_list);
        pbNewAddBtn = (PaperButton)findViewById(R.id.add_new_shping_address);
        mJazzyListView.setAdapter(mAddressAdapter);
        mJazzyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                DMLog.e(TAG, "onItemClick>>>>");
                if(mAddressBean1s != null) {
                    // Marks only the tapped row as chosen: with three rows and position 1, the
                    // flags become false, true, false.
                    for (int i = 0; i < mAddressBean1s.size(); i++) {
                        if (i == position) {
                            mAddressBean1s.get(i).isChoosed = true;
                        }else {
                            mAddressBean1s.get(i).isChoosed = false;
                        }
                    }
                }
                // The adapter is refreshed before the edit screen opens, so the check mark moves
                // at once; the tapped address is passed with mode 1.
                mAddressAdapter.notifyDataSetChanged();
                CreateNewShipAddressActivity.actionToCreateNewShipAct(ShipingAddressActivity.this, 1, (ReceiveAddressBean1) adapterView.getItemAtPosition(position));
            }
        });
        // Records an analytics event each time the views are set up, then starts the first load.
        MobclickAgent.onEvent(this, "address");
        refreshData(0);
    }

    @Override
    protected void initListener() {
        pbNoAdressAddbtn.setOnClickListener(this);
        pbNewAddBtn.setOnClickListener(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.create_save_address_menu, menu);
        // Only the first menu item is relabelled; onOptionsItemSelected opens the create screen,
        // mode 2 with no address, when the address_save item is chosen.
        MenuItem mMenuItem = menu.getItem(0);
        if(mMenuItem != null){
            mMenuItem.setTitle(" 新建地址 ");
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() ==  R.id.address_save){
            CreateNewShipAddressActivity.actionToCreateNewShipAct(this, 2);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void refreshData(int flag) {
        // Loads the address list with no request parameters, and flag is ignored. A non-empty list
        // replaces the current rows, with the first row pre-selected. An empty list shows the
        // empty panel. A null body, a null list or a request error shows the error panel.
        ApiManager.getInstance(this).send(new ApiRequest<ReceiveAddressBean2>(this, "https://appapi.shop.example/app/address/myAdds", ReceiveAddressBean2.class, null, new OnResultListener<ReceiveAddressBean2>() {
            @Override
            public void onResult(ReceiveAddressBean2 response) {
                ReceiveAddressBean2 mBean2 = response;
                if(mBean2 != null && mBean2.addressList != null) {
                    mAddressBean1s.clear();
                    ArrayList<ReceiveAddressBean1> mBean1s = response.addressList;
                    if(mBean1s.size() > 0) {
                        // The first address from the server is marked chosen on every reload, so
                        // the earlier selection is not kept.
                        mBean1s.get(0).isChoosed = true;
                        mAddressBean1s.addAll(mBean1s);
                        mAddressAdapter.notifyDataSetChanged();
                        UpdateViewState(true,0);
                    }else{
                        // mDataState is set before UpdateViewState because that method takes the
                        // panel contents from this field, not from its state argument.
                        mDataState = NODTA_STATE;
                        UpdateViewState(false,NODTA_STATE);
                    }
                }else{
                    mDataState = ERROR_STATE;
                    UpdateViewState(false,ERROR_STATE);
                }
            }

            @Override
            public void onResultError(String msg, int code) {
                mDataState = ERROR_STATE;
                UpdateViewState(false,ERROR_STATE);
            }
        }));
    }

    private void registReceiver(){
        // The filter carries only the edit action; onReceive still checks the action before it
        // reloads.
        IntentFilter mFilter = new IntentFilter("com.wm.priberix.ACTION_UPDATE_ADDRESS_LIST_EDIT");
        registerReceiver(updateReceiver,mFilter);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }



    /**
     * 主页面数据状态显示管理
     *
     * */
    private void UpdateViewState(boolean isShow,int state){
        if(isShow){
            mJazzyListView.setVisibility(View.VISIBLE);
            llNoAddressLayout.setVisibility(View.GONE);
        }else{
            mJazzyListView.setVisibility(View.GONE);
            llNoAddressLayout.setVisibility(View.VISIBLE);
            switch(mDataState){
                case NODTA_STATE:{
                    pbNoAdressAddbtn.setText("新建地址");
                    ivDataNoticeImg.setImageResource(R.drawable.address_ico_empty_address);
                    break;
                }
                case ERROR_STATE:{
                    pbNoAdressAddbtn.setText("重新加载");
                    ivDataNoticeImg.setImageResource(R.drawable.ic_error_page);
                    break;
                }
            }

        }
        mProgress.setVisibility(View.GONE);
    }
    /**
     *设置为加载状态
     *
     * */
    private void LoadingState(){
        mJazzyListView.setVisibility(View.GONE);
        llNoAddressLayout.setVisibility(View.GONE);
        mProgress.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        // Both buttons were given this activity as their click listener in initListener.
        super.onClick(view);
        switch (view.getId()){
            /****
             *无地址列表页面的响应按钮
             * */
            case R.id.no_address_add:{
                // The same empty-panel button either opens the create screen or retries the load,
                // depending on whether the last load came back empty or failed.
                switch(mDataState){
                    case NODTA_STATE:{
                        CreateNewShipAddressActivity.actionToCreateNewShipAct(this, 2);
                        break;
                    }
                    case ERROR_STATE:{
                        LoadingState();
                        refreshData(0);
                        break;
                    }
                }
                break;
            }
            case R.id.add_new_shping_address:{
                CreateNewShipAddressActivity.actionToCreateNewShipAct(this, 2);
                break;
            }
        }
    }

    /**
     * Reads the activity's address list by reference and never changes it itself; row ids are
     * simply the positions.
     */
    class AddressAdapter extends BaseAdapter{
        private final LayoutInflater mInflater;
        private final ArrayList<ReceiveAddressBean1> mTestBeans;
        private final Context mContext;
        public AddressAdapter(Context context,ArrayList<ReceiveAddressBean1> pBeans){
            mContext = context;
            mTestBeans = pBeans;
            mInflater = LayoutInflater.from(mContext);
        }

        @Override
        public int getCount() {
            return mTestBeans.size();
        }

        @Override
        public Object getItem(int i) {
            return mTestBeans.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        /**
         * Reuses recycled rows through the ViewHolder stored as the view's tag, so findViewById
         * runs only when a row is first inflated.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup viewGroup) {
            ViewHolder mHolder = null;
            if(convertView == null){
                mHolder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.new_address_item_layout,null);
                mHolder.tvName = (TextView)convertView.findViewById(R.id.address_name);
                mHolder.tvPhone = (TextView)convertView.findViewById(R.id.address_phone);
                mHolder.tvAddress = (TextView)convertView.findViewById(R.id.address_address);
                mHolder.ivChoosed = (ImageView)convertView.findViewById(R.id.address_choose_tag_img);
                mHolder.ivEdit = (ImageView)convertView.findViewById(R.id.address_edit_img);
                mHolder.rlDetailLayout = (RelativeLayout)convertView.findViewById(R.id.address_item_in_detail_layout);
                mHolder.rlEditLayout = (RelativeLayout)convertView.findViewById(R.id.address_edit_layout);
                convertView.setTag(mHolder);
            }else{
                mHolder = (ViewHolder)convertView.getTag();
            }
            // Every shown field is set again on each call, the check mark included, because a
            // recycled row may still show another address.
            final ReceiveAddressBean1 mAddressBean1 = (ReceiveAddressBean1)getItem(position);
            mHolder.tvName.setText(mAddressBean1.consigneeName);
            mHolder.tvPhone.setText(mAddressBean1.consigneeMobile);
            mHolder.ivChoosed.setImageDrawable(mAddressBean1.isChoosed ? mSelDrawable : mUnSelDrawable);
            // The address line joins area, community and consigneeAddress with spaces: area A,
            // community C and address S give A C S, and with an empty community the line is A S.
            if(!StringUtil.isEmpty(mAddressBean1.communityName)) {
                mHolder.tvAddress.setText(new StringBuilder(String.valueOf(mAddressBean1.areaName)).append(" ").append(mAddressBean1.communityName).append(" ").append(mAddressBean1.consigneeAddress).toString());
            }else{
                mHolder.tvAddress.setText(new StringBuilder(String.valueOf(mAddressBean1.areaName)).append(" ").append(mAddressBean1.consigneeAddress).toString());
            }
            // A new listener is set on each bind, so a recycled row edits the address it now
            // shows; tapping the edit area opens mode 1 without changing the selection.
            mHolder.rlEditLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                   CreateNewShipAddressActivity.actionToCreateNewShipAct(ShipingAddressActivity.this, 1, mAddressBean1);
                }
            });
            return convertView;
        }
    }

    /**
     * Holds one row's views and is attached to that row as its tag in getView.
     */
    class ViewHolder{
        TextView tvName;
        TextView tvPhone;
        TextView tvAddress;
        TextView tvChoose;
        ImageView ivChoosed;
        ImageView ivEdit;
        RelativeLayout rlDetailLayout;
        RelativeLayout rlEditLayout;
    }




    /**
     * Runs when the dialog's confirm callback fires with an address and its row position. It
     * deletes the address on the server by addressId while a progress dialog is shown. Only on
     * success is the row removed locally by position, followed by a broadcast of the manager-list
     * update action. On failure the server message is shown as a toast and the list is unchanged.
     */
    @Override
    public void onCallBack(final ReceiveAddressBean1 params,final int position) {
        MobclickAgent.onEvent(this, "address_delete");
        showNewDialog();
        ApiManager.getInstance(this).send(new ApiRequest<BaseDto>(this, "https://appapi.shop.example/app/address/delAddress", BaseDto.class, ApiData.DelReceiveAddress.setParams(new DelAddressParams(params.addressId)), new OnResultListener<BaseDto>() {
            @Override
            public void onResult(BaseDto response) {
                dismissDialog();
                mAddressBean1s.remove(position);
                mAddressAdapter.notifyDataSetChanged();
                sendBroadcast(new Intent("com.wm.priberix.ACTION_UPDATE_ADDRESS_LIST_MANAGER"));

            }

            @Override
            public void onResultError(String msg, int code) {
                dismissDialog();
                showToastSafe(msg,2000);
            }
        }));
    }

    /**
     * Created together with the activity, so it already exists when initData registers it.
     */
    private final BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                if ("com.wm.priberix.ACTION_UPDATE_ADDRESS_LIST_EDIT".equals(action)) {
                    DMLog.i(TAG, "更新用户状态");
                    refreshData(0);
                }
            }
        }
    };
    /**
     * Unregisters the receiver that initData registered; Android throws IllegalArgumentException
     * when unregistering a receiver that is not registered.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(updateReceiver != null) {
            unregisterReceiver(updateReceiver);
        }
    }
}
