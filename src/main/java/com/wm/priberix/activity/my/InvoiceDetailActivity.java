/*
 * Lets the user decide whether an order gets an invoice, and pick its type, content and title,
 * then returns those choices as result extras. initData reads the OrderInfo extra, builds KV lists
 * for invoice types and contents, restores earlier choices from the order or from
 * InvoiceInfoPreference, and creates the two adapters that initView attaches. isToggoleOn decides
 * whether the title and content sections show, while mInvoice and mChooseContent hold the current
 * selections. Both adapters write these fields while drawing rows, so selection follows the
 * checked flags on each redraw. The confirm button stores the title and content key per login id
 * and finishes with RESULT_OK.
 */
package com.wm.priberix.activity.my;

import android.content.Context;
import android.content.Intent;
import androidx.appcompat.widget.Toolbar;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wm.priberix.R;
import com.wm.priberix.base.BaseActivity;
import com.wm.priberix.dto.InvoiceInfo;
import com.wm.priberix.dto.KV;
import com.wm.priberix.dto.OrderInfo;
import com.wm.priberix.dto.TestBean;
import com.wm.priberix.preference.InvoiceInfoPreference;
import com.wm.priberix.util.DMLog;
import com.wm.priberix.util.StringUtil;
import com.wm.priberix.view.MyNormalDialog;
import com.wm.priberix.view.SelfGridView;
import com.wm.priberix.view.SelfListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 发票信息
 */
public class InvoiceDetailActivity extends BaseActivity {

    private static final String TAG = InvoiceDetailActivity.class.getSimpleName();
    /**
     * True when an invoice is wanted; updateViewState uses it to show the title and content
     * sections, and updateBtnState uses it to disable confirm while a choice is missing.
     */
    private boolean isToggoleOn = false;

    public InvoiceInfo invoiceInfo;
    private ArrayList<TestBean> mList;
    private Toolbar mToolbar;
    private TypeAdapter mTypeAdapter;
    private ContentAdapter mContentAdapter;
    private List<KV> mContentList;
    private List<KV> mTypeList;
    /**
     * Currently selected content row; null means no content chosen.
     */
    private KV mChooseContent;
    /**
     * Currently selected type row; null means no type chosen.
     */
    private KV mInvoice;
    /**
     * Title shown in the edit box and returned; taken from the order, else from preferences, and
     * finally from the edit box on confirm.
     */
    private String returnTitle;
    private String returnContent;

    private SelfGridView mTypeGridView;
    private SelfListView mContentListView;
    private Button mConfirmBtn;
    private EditText mTitleEdit;

    private LinearLayout llContentLayout;
    private LinearLayout llTypeLayout;
    private LinearLayout llTitlteLayout;
    private LinearLayout llBottomLayout;

    private String loginId;
    /**
     * Sends no order extra, so initData finds no OrderInfo and both lists stay empty.
     */
    public static void actionToInvoceDetailAct(Context pContext) {
        Intent mIntent = new Intent(pContext, InvoiceDetailActivity.class);
        pContext.startActivity(mIntent);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.invoice_detail_layout;
    }

    @Override
    protected void setToolbar(Toolbar toolbar) {
        this.mToolbar = toolbar;
        toolbar.setTitle("发票信息");
        toolbar.setBackgroundResource(R.drawable.common_white_noround_bg);
        toolbar.setTitleTextColor(getResources().getColor(R.color.text_black_normal));
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.create_save_address_menu, menu);
        // The inflated menu's first item is reused as the invoice-notice button, so only its label
        // is changed here.
        MenuItem menuItem = menu.getItem(0);
        if (menuItem != null) {
            menuItem.setTitle(" 发票须知 ");
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // address_save is the id of that reused item; it opens a one-button dialog showing the
        // order's invoice notice, or a fixed fallback text when the order has no invoice info.
        if (item.getItemId() == R.id.address_save) {
            MyNormalDialog myNormalDialog = new MyNormalDialog(this);
            myNormalDialog.setmTitle(R.string.invoice_title_pop);
            myNormalDialog.setContent(mOrderInfo.invoiceInfo == null ? "发票介绍" : mOrderInfo.invoiceInfo.invoiceNotice);
            myNormalDialog.isHintTwoBtnLin(true, 0, 0, R.string.invoice_title_pop_btn);
            myNormalDialog.show();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Order passed in by the caller.
     */
    private OrderInfo mOrderInfo;


    @Override
    protected void initData() {
        mContentList = new ArrayList<KV>();
        mTypeList = new ArrayList<KV>();
        mIntent = getIntent();
        // loginId keys the saved title and content in InvoiceInfoPreference; it is null when there
        // is no user.
        loginId = app.getUserInfo() != null ? app.getUserInfo().loginId : null;

        if (mIntent != null) {
            mOrderInfo = (OrderInfo) mIntent.getSerializableExtra("com.wm.priberix.ORDER_PD_INFO_EXTRA");
            
            if (mOrderInfo != null) {
                invoiceInfo = mOrderInfo.invoiceInfo;// 发票信息
                // Without invoice info, or below without a type list, the method returns at once
                // and nothing after it runs.
                if(invoiceInfo == null){
                    return;
                }

                mTypeList = new ArrayList<KV>();// 是否接收发票
                List<String> type_list = invoiceInfo.invoiceType;
                if(type_list==null){
                    return;
                }
                for (int i = 0; i < type_list.size(); i++) {
                    KV kv = new KV();
                    kv.key = type_list.get(i);
                    mTypeList.add(kv);
                }

                // 不开发票 —— 是 & 否
                if (invoiceInfo.needInvoce) {
                    KV kv = new KV();
                    kv.key = invoiceInfo.needInvoceName;
                    mTypeList.add(0, kv);
                }

                mContentList = new ArrayList<KV>();// 发票内容
                List<String> content_list = invoiceInfo.invoiceContent;
                // A missing content list is treated as empty, so the loop and the adapter work on
                // zero rows.
                if(content_list==null){
                    content_list = new ArrayList<String>();
                }
                for (int i = 0; i < content_list.size(); i++) {
                    KV kv = new KV();
                    kv.key = content_list.get(i);
                    mContentList.add(kv);
                }

                if (mOrderInfo.orderInvoice != null) {
                    // 发票内容
                    mChooseContent = mOrderInfo.orderInvoice.selectInvoiceContent;
                    // Fallback to the content key saved for this login by an earlier confirm.
                    if (mChooseContent == null) {
                        String sKey = InvoiceInfoPreference.getInstance(ctx).getInvoiceContent(loginId);
                        if (!StringUtil.isEmpty(sKey)) {
                            DMLog.e(TAG, "发票内容保存的key：" + sKey);
                            mChooseContent = new KV();
                            mChooseContent.key = sKey;
                        }
                    }

                    // 发票类型
                    mInvoice = mOrderInfo.orderInvoice.selectInvoiceType;

                    // 抬头
                    returnTitle = mOrderInfo.defaultInvoiceTitle;

                    // 内容
                    boolean is_select = false;
                    // The restored content counts only if its key equals a row's key; that row is
                    // marked checked. Without a match the selection is dropped below, so confirm
                    // needs a fresh choice.
                    if (mContentList != null) {
                        for (int i = 0; i < mContentList.size(); i++) {
                            if (mChooseContent != null) {
                                if (mChooseContent.key.equals(mContentList.get(i).key)) {
                                    mChooseContent.key = mContentList.get(i).key;
                                    mContentList.get(i).checked = true;
                                    is_select = true;
                                    break;
                                }
                            }
                        }
                    }

                    if (!is_select) {
                        mChooseContent = null;
                    }

                    // Index 0 is checked by default, and a row whose key equals the order's
                    // selected type takes the check instead. With [N, A, B] and selected type B, B
                    // ends checked and N cleared.
                    if (mTypeList != null && mTypeList.size() > 0) {
                        mTypeList.get(0).checked = true;
                        for (int i = 0; i < mTypeList.size(); i++) {
                            if (mInvoice != null && mInvoice.key.equals(mTypeList.get(i).key)) {
                                mTypeList.get(0).checked = false;// 清空
                                mTypeList.get(i).checked = true;// 再选中
                            }
                        }
                    }

                    // Invoice mode starts on only when both a type and a content were restored.
                    if (mInvoice != null && mChooseContent != null) {
                        isToggoleOn = true;
                    } else {
                        isToggoleOn = false;
                    }
                }
            }
        }
        // The adapters hold these same list objects, so checked flags changed on the KV items show
        // after notifyDataSetChanged.
        mTypeAdapter = new TypeAdapter(this, mTypeList);
        mContentAdapter = new ContentAdapter(this, mContentList);
    }

    @Override
    protected void initView() {
        mTypeGridView = (SelfGridView) findViewById(R.id.invoice_typle_list);
        mContentListView = (SelfListView) findViewById(R.id.invoice_content_list);
        mConfirmBtn = (Button) findViewById(R.id.invoice_confirm_btn);
        llTypeLayout = (LinearLayout) findViewById(R.id.invoice_type_layout);
        llTitlteLayout = (LinearLayout) findViewById(R.id.inovice_title_layout);
        llContentLayout = (LinearLayout) findViewById(R.id.invoice_content_layout);
        llBottomLayout = (LinearLayout) findViewById(R.id.invoice_confirm_btn_layout);

        // Single selection: the tapped row is checked and becomes mChooseContent, every other row
        // is cleared, then the list redraws and the button state is recomputed.
        mContentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                for (int i = 0; i < mContentList.size(); i++) {
                    if (i == position) {
                        mContentList.get(i).checked = true;
                        mChooseContent = mContentList.get(i);
                    } else {
                        mContentList.get(i).checked = false;
                    }
                }
                mContentAdapter.notifyDataSetChanged();
                updateBtnState();
                DMLog.i(TAG, "returnContent:>>> " + returnContent);
            }
        });
        mTitleEdit = (EditText) findViewById(R.id.invoice_input_title_edit);

        // The order's default title wins; when it is empty, the last title saved for this login is
        // used, and the edit box stays empty if both are empty.
        if (StringUtil.isEmpty(returnTitle)) {
            returnTitle = InvoiceInfoPreference.getInstance(ctx).getInvoiceTitle(loginId);
            DMLog.i(TAG, "本地缓存的用户发票他抬头: " + returnTitle);
        }
        if (!StringUtil.isEmpty(returnTitle)) {
            mTitleEdit.setText(returnTitle);
        }

        mTypeGridView.setAdapter(mTypeAdapter);
        mContentListView.setAdapter(mContentAdapter);
        // Sets the initial state; later grid redraws can switch the mode again through isShow.
        updateBtnState();
        updateViewState();
    }

    private void updateViewState() {
        if (!isToggoleOn) {// 不发票
            llTitlteLayout.setVisibility(View.GONE);
            llContentLayout.setVisibility(View.GONE);
        } else {// 发票
            llTitlteLayout.setVisibility(View.VISIBLE);
            llContentLayout.setVisibility(View.VISIBLE);
        }
    }

    private void updateBtnState() {
        // Three cases: with both selections set, confirm is red and enabled; in invoice mode with
        // a selection missing, it is grey and disabled; with no invoice wanted, it is enabled so
        // the user can confirm without choosing.
        if (mInvoice != null && mChooseContent != null) {
            mConfirmBtn.setBackgroundResource(R.drawable.red_btn_bg_2_selector);
            mConfirmBtn.setEnabled(true);
            mConfirmBtn.setClickable(true);
        } else if (isToggoleOn) {
            mConfirmBtn.setBackgroundResource(R.color.common_gray_red_bg_color);
            mConfirmBtn.setEnabled(false);
            mConfirmBtn.setClickable(false);
        } else {
            mConfirmBtn.setBackgroundResource(R.drawable.red_btn_bg_2_selector);
            mConfirmBtn.setEnabled(true);
            mConfirmBtn.setClickable(true);
        }
    }

    private void isShow(boolean show) {
        // True turns invoice mode on and sets mInvoice to the first type row, which
        // TypeAdapter.getView then overwrites with the checked row while drawing. False only turns
        // the mode off and leaves mInvoice as it is.
        if (show) {
            isToggoleOn = true;
            if (mTypeList != null && mTypeList.size() > 0) {
                mTypeAdapter.notifyDataSetChanged();
                mInvoice = mTypeList.get(0);
            }
        } else {
            isToggoleOn = false;
        }
        updateViewState();
        updateBtnState();
    }

    @Override
    protected void initListener() {
        mConfirmBtn.setOnClickListener(this);
    }

    @Override
    protected void refreshData(int flag) {}

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.invoice_confirm_btn:// 保存
                Intent mIntent = new Intent();
                if (isToggoleOn) {
                    DMLog.i(TAG, "需要发票");
                    // In invoice mode the trimmed title is limited to 45 characters: 46 shows a
                    // toast and keeps the screen open. An empty title becomes 个人, and the title
                    // and content key are stored for this login before the result is set.
                    returnTitle = mTitleEdit.getText().toString().trim();
                    if (mInvoice != null) {
                        if (!StringUtil.isEmpty(returnTitle) && returnTitle.length() > 45) {
                            showToastSafe("不能多余45个字符", 2000);
                            return;
                        }
                        if (StringUtil.isEmpty(returnTitle)) {
                            returnTitle = "个人";
                        }
                        // 保存用户的发票抬头
                        InvoiceInfoPreference.getInstance(ctx).saveUserInvoiceTitle(loginId, returnTitle);
                        InvoiceInfoPreference.getInstance(ctx).saveUserInvoiceContent(loginId, mChooseContent.key);
                    }

                    setResultData();
                } else {
                    DMLog.i(TAG, "不需要发票");
                    // No invoice: selections are cleared and a new empty intent is returned, so
                    // the caller gets none of the invoice extras.
                    mInvoice = null;
                    returnTitle = null;
                    mChooseContent = null;
                    setResult(RESULT_OK, mIntent);
                }
                finish();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    // 保存
    private void setResultData() {
        // Extras go onto mIntent, the field set from getIntent() in initData, which is then passed
        // back. They carry the type KV, the title string and the content KV.
        mIntent.putExtra("com.wm.priberix.ORDER_RETURAN_INVOICE_EXTRA", mInvoice);
        mIntent.putExtra("com.wm.priberix.ORDER_RETURAN_INTITLE_EXTRA", returnTitle);
        mIntent.putExtra("com.wm.priberix.ORDER_RETURAN_INCONTENT_EXTRA", mChooseContent);
        setResult(RESULT_OK, mIntent);
    }


    /**
     * Draws invoice types as buttons in the grid. Drawing a checked button also sets the invoice
     * mode and mInvoice, so the mode always follows the checked row on each redraw.
     */
    class TypeAdapter extends BaseAdapter {
        private final List<KV> mTestBeans;
        private final Context mContext;
        private final LayoutInflater mInflater;

        public TypeAdapter(Context context, List<KV> pBeans) {
            this.mContext = context;
            this.mTestBeans = pBeans;
            mInflater = LayoutInflater.from(mContext);
        }

        @Override
        public int getCount() {
            return mTestBeans.size();
        }

        @Override
        public Object getItem(int position) {
            return mTestBeans.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            TypeHolder mHolder = null;
            if (convertView == null) {
                mHolder = new TypeHolder();
                convertView = mInflater.inflate(R.layout.invoice_type_gridview_item_layout, null);
                mHolder.mTypeBtn = (Button) convertView.findViewById(R.id.invoice_type_item_btn);
                convertView.setTag(mHolder);
            } else {
                mHolder = (TypeHolder) convertView.getTag();
            }
            final KV mBeanKv = (KV) getItem(position);
            mHolder.mTypeBtn.setText(mBeanKv.key);
            if (mBeanKv.checked) {
                // 不需要发票
                if (position == 0 && invoiceInfo.needInvoce) {
                    isShow(false);
                } else {
                    isShow(true);
                }
                mHolder.mTypeBtn.setBackgroundResource(R.drawable.filtercategory_bg_item_hl);
                mHolder.mTypeBtn.setTextColor(getResources().getColor(R.color.btn_color_red));
                mInvoice = mBeanKv;// 保存
            } else {
                mHolder.mTypeBtn.setBackgroundResource(R.drawable.filtercategory_bg_item_nor);
                mHolder.mTypeBtn.setTextColor(getResources().getColor(R.color.text_black_normal));
            }

            mHolder.mTypeBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Tapping an already checked button does nothing. Otherwise the mode is set
                    // from the position, the tapped row becomes the only checked row and mInvoice,
                    // and the grid redraws and updates the button.
                    if (!mBeanKv.checked) {
                        DMLog.e(TAG, "onClick.......>>>>>>>>>>>>>>>>: " + position);
                        // 不需要发票
                        if (position == 0 && invoiceInfo.needInvoce) {
                            isShow(false);
                        } else {
                            isShow(true);
                        }

                        for (int i = 0; i < mTypeList.size(); i++) {

                            if (i == position) {
                                if (!mTypeList.get(i).checked) {

                                    mTypeList.get(i).checked = true;
                                    mInvoice = mBeanKv;// 保存
                                } else {
                                    mTypeList.get(i).checked = false;
                                    mInvoice = null;
                                }

                            } else {
                                mTypeList.get(i).checked = false;
                            }
                        }
                        notifyDataSetChanged();
                        updateBtnState();
                    }
                }
            });
            return convertView;
        }

    }

    class TypeHolder {
        Button mTypeBtn;
    }

    /**
     * Draws content rows with a check image. Drawing a checked row makes it mChooseContent, which
     * replaces the separate KV restored in initData with the list's own object.
     */
    class ContentAdapter extends BaseAdapter {
        private final List<KV> mTestBeans;
        private final Context mContext;
        private final LayoutInflater mInflater;

        public ContentAdapter(Context context, List<KV> pBeans) {
            this.mContext = context;
            this.mTestBeans = pBeans;
            mInflater = LayoutInflater.from(mContext);
        }

        @Override
        public int getCount() {
            return mTestBeans.size();
        }

        @Override
        public Object getItem(int position) {
            return mTestBeans.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ContentHolder mHolder;
            if (convertView == null) {
                mHolder = new ContentHolder();
                convertView = mInflater.inflate(R.layout.invoice_content_list_item_layout, null);
                mHolder.tvName = (TextView) convertView.findViewById(R.id.single_item_data);
                mHolder.ivChooseImg = (ImageView) convertView.findViewById(R.id.single_arrow);
                convertView.setTag(mHolder);
            } else {
                mHolder = (ContentHolder) convertView.getTag();
            }

            KV mContent = (KV) getItem(position);
            mHolder.tvName.setText(mContent.key);
            if (mContent.checked) {
                mHolder.ivChooseImg.setBackgroundResource(R.drawable.cart_check_select);
                mChooseContent = mContent;
            } else {
                mHolder.ivChooseImg.setBackgroundResource(R.drawable.cart_check_unselect);
            }
            return convertView;
        }
    }

    class ContentHolder {
        TextView tvName;
        /**
         * Shows cart_check_select for the checked row and cart_check_unselect for the others.
         */
        ImageView ivChooseImg;// 选着的图标
    }
}
