/*
 * Drives the invoice-detail page of the order confirmation flow. It reads the invoice options and
 * shipping address from the cached TradeVO, restores the user's last invoice from a passed JSON
 * string or from per-user preferences, and lets the user switch invoicing on, pick person or
 * company, and choose type, content and delivery target. Every edit lands in the shared
 * mNativeInvoiceInfo, which the toggle, radio group, popups, text watchers and saveInvoice read
 * and write. onPageInit must run first: it wires the listeners and calls initData, which reads the
 * mInvoiceInfo that parseData fills. saveInvoice validates the form and has the server check it,
 * then backwardWithJsonStr writes the result into the copied request data and notifies the
 * previous page.
 */
package com.priberix.trade.pages;

import android.content.Context;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.priberix.framework.BasePage;
import com.priberix.framework.module.UserManagerRunService;
import com.priberix.framework.network.RequestManager;
import com.priberix.framework.network.listener.LoadController;
import com.priberix.framework.network.listener.RequestListener;
import com.priberix.framework.utils.DMLog;
import com.priberix.framework.utils.GsonUtil;
import com.priberix.framework.utils.StringUtil;
import com.priberix.framework.utils.ToastUtil;
import com.priberix.framework.views.CustomActionBar;
import com.priberix.framework.views.GradientButton;
import com.priberix.garouter.navigator.GANavigator;
import com.priberix.trade.R;
import com.priberix.trade.adapter.TradeHolderViewAdapter;
import com.priberix.trade.adapter.TradeInvoiceCompanyTitleViewHolder;
import com.priberix.trade.base.TradeApi;
import com.priberix.trade.cache.TradeMemoryCache;
import com.priberix.trade.event.TradeRefreshEvent;
import com.priberix.trade.task.TradeParseTask;
import com.priberix.trade.utils.TradeDeviceUtils;
import com.priberix.trade.utils.TradeRomUtil;
import com.priberix.trade.vo.TradeVO;
import com.priberix.trade.vo.dupdata.AddressVO;
import com.priberix.trade.vo.invoice.TradeCheckoutCheckInvoiceParam;
import com.priberix.trade.vo.invoice.TradeInvoiceCheckInvoiceRespVO;
import com.priberix.trade.vo.invoice.TradeInvoiceCheckInvoiceVO;
import com.priberix.trade.vo.invoice.TradeInvoiceContentInfo;
import com.priberix.trade.vo.invoice.TradeInvoiceContentViewHolder;
import com.priberix.trade.vo.invoice.TradeInvoiceInfo;
import com.priberix.trade.vo.invoice.TradeInvoiceInfoPreference;
import com.priberix.trade.vo.invoice.TradeInvoiceParams;
import com.priberix.trade.vo.invoice.TradeInvoiceTitleInfoListResp;
import com.priberix.trade.vo.invoice.TradeInvoiceTitleVo;
import com.priberix.trade.vo.invoice.TradeInvoiceTypeInfo;
import com.priberix.trade.vo.invoice.TradeInvoiceTypeViewHolder;
import com.priberix.trade.vo.invoice.TradeNativeInvoiceInfo;
import com.priberix.ui.dialog.CommonDialog;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zcw.togglebutton.ToggleButton;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * 确认订单-发票详情
 */
public class DMTradeConfirmInvoicePage extends BasePage implements CustomActionBar.BackListener, CustomActionBar.MenuTitleListener {
    private static final String TAG = DMTradeConfirmInvoicePage.class.getSimpleName();

    /**
     * Only requests title suggestions while the invoice nature is company; refreshCompanyLayout
     * and companyLVClick detach it while they set the text themselves.
     */
    private TextWatcher invoiceTitleWatcher; //发票抬头(公司名称全称  个人名称) 输入监听
    /**
     * Upper-cases input in place, detaching itself around its own setText so that change does not
     * re-enter onTextChanged.
     */
    private TextWatcher invoiceTaxNumWatcher;//税号输入监听
    /**
     * Set by parseData from the cached TradeVO.eventData via dataKey; when it stays null,
     * parseData stops before mInvoiceInfo is filled.
     */
    private JsonObject eventData = null;//提交订单跳转到发票页面请求的eventData
    /**
     * A deep copy, so the cached TradeVO.requestData keeps its old value until backwardWithJsonStr
     * assigns the updated copy back.
     */
    private JsonObject copyRequestData = null;//提交订单跳转到发票页面请求的requestData,回传给上个页面(上个页面刷新时使用)

    /**
     * Filled in initData only when the invoice comes from preferences, copied from the cached
     * switch state.
     */
    private boolean originIsSwitch; //发票详情原始状态 true开启 false关闭

    /**
     * Both ids are appended to the login id to form the preferences key in getUserInvoiceCacheKey.
     */
    private String pageStoreId,pageVenderId;
    /**
     * Key handed to TradeParseTask to pick this page's entry out of the cached eventData.
     */
    private String dataKey;
    /**
     * Key under which backwardWithJsonStr stores the serialized invoice params inside
     * copyRequestData.
     */
    private String requestKey;
    /**
     * Shown as the delivery text for non-electronic invoices; filled from the confirmation page's
     * current address.
     */
    private String mPostAddress;//收货地址
    /**
     * Pre-fills the recipient field unless a recipient saved with the last invoice replaces it in
     * initData.
     */
    private String mAddressName;//收货姓名
    private String mAddressPhone;//收货人联系电话

    /**
     * 默认false, 确认订单页有收货地址时也置为false
     */
    private boolean useContactAndPhone;

    /**
     * Holds the option lists and notices parsed from eventData; initData, the popups and the
     * default pickers read it without null checks, and the carrier and content lists must be
     * non-empty because the default pickers read index 0.
     */
    public TradeInvoiceInfo mInvoiceInfo; // 发票详情页面的原始数据
    /**
     * Snapshot saved to preferences on back; only its isSwithOn is synced from the live copy, so
     * other unsaved edits are not stored on that path.
     */
    private TradeNativeInvoiceInfo mOriginNativeInvoiceInfo;//原始数据，用于退后刷新
    /**
     * Live, mutable invoice state; invoiceNature 0 is person and 1 is company, and invoiceType "2"
     * selects the email delivery branch everywhere in this page.
     */
    private TradeNativeInvoiceInfo mNativeInvoiceInfo;// 提交的发票数据
    /**
     * When non-empty, initData restores both invoice objects from it instead of reading
     * preferences.
     */
    private String mNativeInvoiceInfoJsonStr;
    private String mInvoiceInfoJsonStr;
    /**
     * Controller of the latest title-suggestion request; getInvoiceTitleInfoList cancels it before
     * starting another.
     */
    private LoadController invoiceTitleLoader; // 发票抬头列表请求

    public DMTradeConfirmInvoicePage(Context context) {
        super(context);
    }

    /**
     * The text watchers are attached before initData, so text restored there passes through them
     * and a restored tax number comes out upper-cased. The radio listener is attached after
     * initData, so the setChecked calls inside initData do not fire it and initData calls
     * refreshCompanyLayout itself.
     */
    @Override
    public void onPageInit() {
        super.onPageInit();
        mCustomActionBar.setBackListener(this);
        mCustomActionBar.setMenuTitleListener(this);
        mOpenBtn.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                // Writes the switch into the shared state first, since updateToggleUI reads it
                // from there.
                mNativeInvoiceInfo.isSwithOn = on;
                updateToggleUI();
            }
        }); // 打开按钮事件

        /**
         * 设置公司title的lv
         */
        companyTitleList = new ArrayList<>();
        // The adapter is bound to companyTitleList, which is later cleared and refilled in place,
        // each time followed by notifyDataSetChanged.
        mInvoiceCompanyAdapter = new TradeHolderViewAdapter(getContext());
        mInvoiceCompanyAdapter.setHolderViews(TradeInvoiceCompanyTitleViewHolder.class);
        mInvoiceCompanyAdapter.setData(companyTitleList);
        mInvoiceCompanyLV.setAdapter(mInvoiceCompanyAdapter);
        mInvoiceCompanyLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Items are TradeInvoiceTitleVo because only invoiceTitleInfoList results are
                // added to companyTitleList.
                TradeInvoiceTitleVo titleVo = (TradeInvoiceTitleVo) mInvoiceCompanyAdapter.getItem(position);
                companyLVClick(titleVo);
            }
        });

        /**
         * 设置监听用户输入的发票title信息接口（公司名称全称）
         */
        invoiceTitleWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Fires on every edit, so each keystroke that leaves a non-empty company name
                // starts a new lookup; clearing the field starts none and leaves the current
                // suggestions in the list.
                if (mNativeInvoiceInfo.invoiceNature != 0) {//当发票的抬头取决于公司(comapny) 如果输入内容不是空，获取发票抬头信息列表接口
                    String companyName = s.toString();
                    if (!TextUtils.isEmpty(companyName)) {
                        getInvoiceTitleInfoList(companyName);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };

        /**
         * 设置输入监听监听用户输入的税号信息（纳税人识别号）
         */
        invoiceTaxNumWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String taxNum = s.toString();
                // Empty text is left alone, which also ends the chain when the field is cleared.
                if (StringUtil.isEmpty(taxNum)) {
                    return;
                }
                // setText would call this watcher again; removing it first stops that re-entry,
                // and re-adding it afterwards keeps later typing upper-cased. Example: typing a
                // shows A, with the cursor moved to the end so it does not jump back to the start
                // after setText.
                mInvoiceCompanyNumContent.removeTextChangedListener(invoiceTaxNumWatcher);
                mInvoiceCompanyNumContent.setText(taxNum.toUpperCase());
                mInvoiceCompanyNumContent.setSelection(taxNum.length());
                mInvoiceCompanyNumContent.addTextChangedListener(invoiceTaxNumWatcher);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        /**
         * 注册输入监听
         */
        mInvoiceTitle.addTextChangedListener(invoiceTitleWatcher);
        mInvoiceCompanyNumContent.addTextChangedListener(invoiceTaxNumWatcher);

        initData();
        mInvoiceTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Maps the radio choice onto invoiceNature, then redraws the company section for
                // that nature.
                if (checkedId == mInvoiceTypePerson.getId()) {
                    mNativeInvoiceInfo.invoiceNature = 0;//nativeInvoiceInfo. invoiceNature 公司:1 个人:0
                } else if (checkedId == mInvoiceTypeCompany.getId()) {
                    mNativeInvoiceInfo.invoiceNature = 1;//nativeInvoiceInfo. invoiceNature 公司:1 个人:0
                }
                refreshCompanyLayout();
            }
        });

        // Applied to the email EditText only.
        fixXiaoMiEditTextBug();
    }

    /**
     * Reads the order-confirmation TradeVO from TradeMemoryCache and fills the address fields,
     * eventData, copyRequestData and mInvoiceInfo in that order. Any exception, such as a null
     * currentAddr or malformed JSON, is logged and swallowed, leaving the later fields as they
     * were; if the cached object is not a TradeVO nothing is set.
     */
    private void parseData() {
        try {
            Object obj = TradeMemoryCache.getLargeObject("TRADE_KEY_MAIN_DATA");
            if (obj instanceof TradeVO) {
                TradeVO tradeVO = (TradeVO) obj;
                //使用确认订单页的地址数据
                AddressVO addressVO = tradeVO.getAddressVO();
                // With an address present, mPostAddress, mAddressName and mAddressPhone come from
                // its current address and useContactAndPhone is set to false.
                if (addressVO != null) {
                    mPostAddress = addressVO.currentAddr.currentFullAddress;
                    mAddressName = addressVO.currentAddr.consignee;
                    mAddressPhone = addressVO.currentAddr.mobilPhone;
                    useContactAndPhone = false;
                }
                TradeParseTask parseTask = TradeParseTask.getInstance();
                if (tradeVO.eventData instanceof JsonObject) {
                    // TradeParseTask picks the entry for dataKey out of the event data and returns
                    // it as a JsonObject.
                    eventData = (JsonObject) parseTask.parse(new TradeParseTask.ParseBuild<>()
                            .setJsonObject(tradeVO.eventData)
                            .setKey(dataKey)
                            .setCls(JsonObject.class));
                }
                // Without this page's event data the request data is not copied and mInvoiceInfo
                // stays null.
                if (eventData == null) return;
                if (tradeVO.requestData instanceof JsonObject) {
                    // deepCopy keeps later edits of this copy from changing the cached TradeVO
                    // until backwardWithJsonStr assigns it back.
                    copyRequestData = tradeVO.requestData.deepCopy();
                }
                Gson gson;
                gson = new Gson();
                // Maps the event data straight onto TradeInvoiceInfo by field name.
                mInvoiceInfo = gson.fromJson(eventData, TradeInvoiceInfo.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
            DMLog.e(TAG, "解析发票数据出错了!");
        }
    }

    /**
     * back() from the action bar and onEnableBackPressed both delegate to interceptBack.
     */
    @Override
    public void back() {
        interceptBack();
    }

    @Override
    public boolean onEnableBackPressed() {
        interceptBack();
        return false;
    }

    /**
     * Back closes an open popup first: while mRlFront holds a type or content panel, only that
     * panel is removed. Otherwise the snapshot, with the current switch state copied in, is saved
     * to preferences; then a switched-on page asks for confirmation and a switched-off page
     * returns via backwardWithJsonStr.
     */
    private void interceptBack() {
        if (mRlFront.getChildCount() > 0) {
            mRlFront.removeAllViews();//移除所有子view
        } else {
            // Only the switch state crosses over, so a later visit restores the switch as it was
            // left but the other fields as they were when the page opened.
            mOriginNativeInvoiceInfo.isSwithOn = mNativeInvoiceInfo.isSwithOn; // 原始数据同步当前开关状态
            TradeInvoiceInfoPreference.getInstance(getContext()).saveUserInvoice(getUserInvoiceCacheKey(), mOriginNativeInvoiceInfo);
            if (mNativeInvoiceInfo.isSwithOn) { // 如果开启
                // Confirming leaves with plain backward(), so copyRequestData is not written and
                // no TradeRefreshEvent is posted.
                showConfirmDialog("发票信息尚未保存，确定返回？", "取消", "确定");
            } else {
                // With the switch off, transInvoiceParams yields a params object with none of the
                // invoice fields set, and that object is what gets passed back.
                backwardWithJsonStr();
            }
        }
    }

    /**
     * Builds a new CommonDialog on each call and keeps it in mBackEnsureDialog so the button
     * handlers can dismiss it; touches outside do not cancel it.
     */
    private void showConfirmDialog(String content, String leftString, String rightString) {
        mBackEnsureDialog = new CommonDialog(getContext());
        mBackEnsureDialog.setContent(content);
        mBackEnsureDialog.setCanceledOnTouchOutside(false);
        mBackEnsureDialog.setLeftButtonColor(getContext().getResources().getColor(R.color.color_title_important));
        mBackEnsureDialog.setRightButtonColor(getContext().getResources().getColor(R.color.color_ff680a));
        mBackEnsureDialog.setLeftButton(leftString, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The left button only closes the dialog and the page stays open.
                mBackEnsureDialog.dismiss();
            }
        });

        mBackEnsureDialog.setRightButton(rightString, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBackEnsureDialog.dismiss();
                // The right button leaves without passing invoice data back.
                backward();
            }
        });
        mBackEnsureDialog.show();
    }

    /**
     * Bottom bar, shown only while the invoice switch is on.
     */
    private ViewGroup mRlBottom;
    /**
     * Overlay host for the type and content panels; its child count tells interceptBack whether a
     * panel is open.
     */
    private RelativeLayout mRlFront;
    private CustomActionBar mCustomActionBar;
    private CommonDialog mBackEnsureDialog; // 提示对话框

    @Override
    public void clickMenuTitle() {
        // Does nothing without a notice URL. The title parameter is joined with & when the URL
        // already has a query and with ? otherwise, e.g. notice?a=1 becomes notice?a=1&mTitle=发票须知
        // while notice becomes notice?mTitle=发票须知.
        if (mInvoiceInfo != null && !TextUtils.isEmpty(mInvoiceInfo.invoiceNoticeUrl)) {
            String mUrl = mInvoiceInfo.invoiceNoticeUrl;
            if (mInvoiceInfo.invoiceNoticeUrl.contains("?")) {
                mUrl = mUrl + "&mTitle=发票须知";
            } else {
                mUrl = mUrl + "?mTitle=发票须知";
            }
            GANavigator.getInstance().forward(mUrl);
        }
    }

    /**
     * 修复小米手机TextView长按不显示复制粘贴选项的bug
     */
    private void fixXiaoMiEditTextBug() {
        // Runs only above Android 9 (API 28), so on API 29 and later, and only on Xiaomi devices
        // or MIUI ROMs. It reads the EditText's private mEditor, sets
        // Editor.mSelectionControllerEnabled to true and calls getSelectionController so the
        // controller is created with that flag on. Reflection on these non-public members can
        // fail; any exception is printed and the page carries on without the change.
        try {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P && (TradeDeviceUtils.isXM() || TradeRomUtil.isMiui())) {
                Field field = TextView.class.getDeclaredField("mEditor");
                field.setAccessible(true);
                Object obj = field.get(mInvoiceAddressContentET);
                //反射原理，由于小米手机TextView长按时候选框功能是否可用，属性mSelectionControllerEnabled为true时可用
                Field mSelectionControllerEnabled = Class.forName("android.widget.Editor")
                        .getDeclaredField("mSelectionControllerEnabled");
                mSelectionControllerEnabled.setAccessible(true);
                mSelectionControllerEnabled.set(obj, true);
                Method getSelectionController = Class.forName("android.widget.Editor").getDeclaredMethod("getSelectionController");
                getSelectionController.setAccessible(true);
                getSelectionController.invoke(obj);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides the suggestions by emptying their data rather than changing visibility; the ListView
     * stays in the layout with no rows.
     */
    private void hideCompanyTitleList() {
        companyTitleList.clear(); // 列表清空
        mInvoiceCompanyAdapter.notifyDataSetChanged();// 列表清空更新
    }

    /**
     * The title watcher is detached while the chosen title is written, so picking a suggestion
     * does not start another lookup and refill the list. The tax field keeps its watcher, so taxNo
     * is shown upper-cased; title and taxNo must be non-null for the length() calls.
     */
    private void companyLVClick(TradeInvoiceTitleVo titleVo) { // 公司名字全称列表点击,从列表中选取发票的抬头(公司名称全称)
        hideCompanyTitleList(); // 隐藏发票抬头列表
        mInvoiceTitle.removeTextChangedListener(invoiceTitleWatcher);
        mInvoiceTitle.setText(titleVo.title);
        mInvoiceTitle.setSelection(titleVo.title.length());// 设置光标位置
        mInvoiceCompanyNumContent.setText(titleVo.taxNo); // 动态设置税号
        mInvoiceCompanyNumContent.setSelection(titleVo.taxNo.length());
        mInvoiceTitle.addTextChangedListener(invoiceTitleWatcher);
    }

    /**
     * Drives updateDeliveryData; while it is null the delivery notice and address views are left
     * untouched.
     */
    private TradeInvoiceTypeInfo checkedInvoiceTypeInfo; // 选中的发票类型(电子/纸质)

    /**
     * Posts the keyword as JSON of the form {"keyword": companyName} to the title-list endpoint,
     * first cancelling the previous request through its controller.
     */
    private void getInvoiceTitleInfoList(String companyName) {
        if (invoiceTitleLoader != null) {
            invoiceTitleLoader.cancel();
        }
        JsonObject parentObj = new JsonObject();
        parentObj.addProperty("keyword", companyName);
        invoiceTitleLoader = RequestManager.getInstance().post(TradeApi.Trade.URL_INVOICETITLEINFOLIST,
                new Gson().toJson(parentObj),
                TradeInvoiceTitleInfoListResp.class,
                new RequestListener<TradeInvoiceTitleInfoListResp>() {

                    @Override
                    public void onLoading() {
                    }

                    @Override
                    public void onSuccess(TradeInvoiceTitleInfoListResp data) {
                        //判断是否公司券//0:个人, 1:公司
                        if (mNativeInvoiceInfo.invoiceNature != 0) {
                            // The response is applied only while the page is still on company,
                            // since the nature can change while the request is in flight; the list
                            // is replaced, not merged.
                            companyTitleList.clear();
                            companyTitleList.addAll(data.invoiceTitleInfoList);//塞入从接口获取的发票title
                            mInvoiceCompanyAdapter.notifyDataSetChanged();
                        }
                    }

                    // Failures are ignored and the previous suggestions stay visible.
                    @Override
                    public void onError(String errCode, String errMessage) {
                    }
                });
    }

    /**
     * Redraws the shared title field for the current nature. Person hides the company block and
     * restores the saved personal title with its tax number, or falls back to 个人 with the cursor
     * after its two characters. Company shows the block and restores the saved company name, tax
     * number, address, bank and account, or an empty title, with the title watcher detached so
     * restoring does not query suggestions. Other nature values change nothing.
     */
    private void refreshCompanyLayout() {
        if (mNativeInvoiceInfo.invoiceNature == 0) {//个人
            mInvoiceCompanyLayout.setVisibility(View.GONE);
            mInvoiceTitle.setHint("(必填)请填写发票抬头");
            if (mNativeInvoiceInfo != null && !TextUtils.isEmpty(mNativeInvoiceInfo.invoiceTitle)) {
                mInvoiceTitle.setText(mNativeInvoiceInfo.invoiceTitle);
                mInvoiceTitle.setSelection(mNativeInvoiceInfo.invoiceTitle.length());
                // The tax field is filled even for a person, though its container is hidden.
                mInvoiceCompanyNumContent.setText(mNativeInvoiceInfo.taxpayerIdentifyNumber);
            } else {
                mInvoiceTitle.setText("个人");
                mInvoiceTitle.setSelection(2);
            }
        } else if (mNativeInvoiceInfo.invoiceNature == 1) {//公司
            mInvoiceCompanyLayout.setVisibility(View.VISIBLE);
            mInvoiceTitle.removeTextChangedListener(invoiceTitleWatcher);
            mInvoiceTitle.setText("");
            mInvoiceTitle.setSelection(0);
            mInvoiceTitle.setHint("(必填)请填写公司名称全称");
            if (mNativeInvoiceInfo != null && !TextUtils.isEmpty(mNativeInvoiceInfo.invoiceTitleCompany)) {
                mInvoiceTitle.setText(mNativeInvoiceInfo.invoiceTitleCompany);
                mInvoiceTitle.setSelection(mNativeInvoiceInfo.invoiceTitleCompany.length());
                mInvoiceCompanyNumContent.setText(mNativeInvoiceInfo.taxpayerIdentifyNumber);
                // Requires taxpayerIdentifyNumber to be non-null whenever a company title was
                // saved.
                mInvoiceCompanyNumContent.setSelection(mNativeInvoiceInfo.taxpayerIdentifyNumber.length());
            } else {
                mInvoiceTitle.setText("");
            }
            mInvoiceTitle.addTextChangedListener(invoiceTitleWatcher);
            mInvoiceCompanyNumContent.setHint("(必填)税号或统一社会信用代码");
            mInvoiceCompanyAddressContent.setText(mNativeInvoiceInfo.addressAndPhone);
            mInvoiceCompanyBankContent.setText(mNativeInvoiceInfo.bank);
            mInvoiceCompanyBankAccountContent.setText(mNativeInvoiceInfo.bankAccount);
        }
    }

    /**
     * 选择发票类型（电子/纸质）
     */
    private void selectInvoiceType() {
        // Inflates a fresh type panel on every call and fills mRlFront with it; the cover view and
        // the close icon both dismiss it by clearing mRlFront. The list is bound directly to
        // mInvoiceInfo.invoiceCarrierObjs, so the isChecked flags set here stay in that data.
        mInvoiceTypePopupView = View.inflate(getContext(), R.layout.trade_invoice_type_view, null);
        mInvoiceTypePopupView.findViewById(R.id.invoice_type_cover_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRlFront.removeAllViews();
            }
        });
        mInvoiceTypePopupView.findViewById(R.id.invoice_type_close_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRlFront.removeAllViews();
            }
        });
        ListView popupListView = (ListView) mInvoiceTypePopupView.findViewById(R.id.invoice_type_lv);
        mInvoiceTypeAdapter = new TradeHolderViewAdapter(getContext());
        mInvoiceTypeAdapter.setHolderViews(TradeInvoiceTypeViewHolder.class);
        mInvoiceTypeAdapter.setData(mInvoiceInfo.invoiceCarrierObjs);// 塞入发票类型(电子/纸质)
        popupListView.setAdapter(mInvoiceTypeAdapter);//设置发票类型的适配器
        popupListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TradeInvoiceTypeInfo typeInfo = (TradeInvoiceTypeInfo) mInvoiceTypeAdapter.getItem(position);
                // invoiceFlag and invoiceType both receive the type code, so they match after
                // every selection.
                mNativeInvoiceInfo.invoiceFlag = typeInfo.code;//对电子发票、纸质发票进行标识
                mNativeInvoiceInfo.invoiceType = typeInfo.code;
                mNativeInvoiceInfo.invoiceTypeStr = typeInfo.title; // 记录发票类型
                // Rewrites isChecked on every item so exactly the items with this code are
                // checked.
                checkInvoiceType(mInvoiceInfo.invoiceCarrierObjs, typeInfo.code);
                mInvoiceTypeTV.setText(typeInfo.title);
                checkedInvoiceTypeInfo = typeInfo;//选中的发票类型
                // Comes after checkedInvoiceTypeInfo is assigned, since updateDeliveryData reads
                // it to switch between email and postal address.
                updateDeliveryData(); // 更新配送信息
                mRlFront.removeAllViews();
            }
        });
        mRlFront.addView(mInvoiceTypePopupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * 选择发票内容
     */
    private void selectInvoiceContent() {
        // Same panel pattern as selectInvoiceType, bound to invoiceContentObjs; the chosen item's
        // title and code are stored and the checked flags are rewritten to match the code.
        mInvoiceContentPopupView = View.inflate(getContext(), R.layout.trade_invoice_content_view, null);
        mInvoiceContentPopupView.findViewById(R.id.invoice_content_cover_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRlFront.removeAllViews();
            }
        });
        mInvoiceContentPopupView.findViewById(R.id.invoice_content_close_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRlFront.removeAllViews();
            }
        });
        ListView popupListView = (ListView) mInvoiceContentPopupView.findViewById(R.id.invoice_content_lv);
        mInvoiceContentAdapter = new TradeHolderViewAdapter(getContext());
        mInvoiceContentAdapter.setHolderViews(TradeInvoiceContentViewHolder.class);
        mInvoiceContentAdapter.setData(mInvoiceInfo.invoiceContentObjs);// 塞入发票内容
        popupListView.setAdapter(mInvoiceContentAdapter);
        popupListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TradeInvoiceContentInfo contentInfo = (TradeInvoiceContentInfo) mInvoiceContentAdapter.getItem(position);
                mNativeInvoiceInfo.invoiceContent = contentInfo.title;
                mNativeInvoiceInfo.invoiceCotentCode = contentInfo.code;
                checkInvoiceContent(mInvoiceInfo.invoiceContentObjs, contentInfo.code);
                mInvoiceContentTV.setText(contentInfo.title);
                mRlFront.removeAllViews();
            }
        });
        mRlFront.addView(mInvoiceContentPopupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // parseData must come first, because every step below reads mInvoiceInfo.
        parseData();
        // 初始化发票的选项数据
        if (!StringUtil.isEmpty(mInvoiceInfo.headInvoiceNotice)) {
            mInvoiceHeadNoticeTV.setVisibility(View.VISIBLE);
            mInvoiceHeadNoticeTV.setText(mInvoiceInfo.headInvoiceNotice);
        } else {
            mInvoiceHeadNoticeTV.setVisibility(View.GONE);
        }
        // A passed JSON string wins over the cache; the same source is read twice, once for the
        // live copy and once for the snapshot saved on back.
        if (!TextUtils.isEmpty(mNativeInvoiceInfoJsonStr)) {// 如果通过下个界面的回传已经获取了上一次的发票信息,以此数据为准
            mNativeInvoiceInfo = GsonUtil.fromJson(mNativeInvoiceInfoJsonStr, TradeNativeInvoiceInfo.class);
            mOriginNativeInvoiceInfo = GsonUtil.fromJson(mNativeInvoiceInfoJsonStr, TradeNativeInvoiceInfo.class);
        } else { // 否则再去看缓存中是否有发票信息,仍然没有再自己new对象
            // Preferences are keyed by getUserInvoiceCacheKey; either read may return null, which
            // is replaced by a new empty object below.
            mNativeInvoiceInfo = TradeInvoiceInfoPreference.getInstance(getContext()).getInvoice(getUserInvoiceCacheKey());// 获取上次提交的发票(总)信息
            mOriginNativeInvoiceInfo = TradeInvoiceInfoPreference.getInstance(getContext()).getInvoice(getUserInvoiceCacheKey());// 获取上次提交的发票(总)信息
            if (mOriginNativeInvoiceInfo == null) {
                mOriginNativeInvoiceInfo = new TradeNativeInvoiceInfo();
            }
            if (mNativeInvoiceInfo == null) {
                mNativeInvoiceInfo = new TradeNativeInvoiceInfo();
            }
            originIsSwitch = mNativeInvoiceInfo.isSwithOn;
            // Clearing these forces the defaults below: with invoiceTypeStr null the type text,
            // flag and code are reset to the default carrier, and with invoiceContent null the
            // content falls back to the default content, so a cached type or content choice is not
            // carried over.
            mNativeInvoiceInfo.invoiceTypeStr = null;// 发票类型中文标识字段
            mNativeInvoiceInfo.invoiceContent = null; // 用以标识用户是否操作过这些字段，未操作则显示默认
        }

        if (!TextUtils.isEmpty(mInvoiceInfo.invoiceNoticeUrl)) { // 顶部icon菜单用以显示发票须知
            mCustomActionBar.showActionMenuTitle(true);
        } else {
            mCustomActionBar.showActionMenuTitle(false);
        }
        // Both branches end in updateToggleUI, which shows or hides the detail layout and bottom
        // bar from isSwithOn.
        if (mNativeInvoiceInfo.isSwithOn) {// 记录的缓存中显示打开,则显示发票头和开始展开按钮的图标
            mOpenBtn.setToggleOn();
            updateToggleUI();
        } else {// 否则，显示发票头的未展开状态
            mOpenBtn.setToggleOff();
            updateToggleUI();
        }

        if (!TextUtils.isEmpty(mNativeInvoiceInfo.invoiceTypeStr)) {
            mInvoiceTypeTV.setText(mNativeInvoiceInfo.invoiceTypeStr);
        } else {
            // Example: carriers [paper, electronic marked default] give electronic; with no
            // default flagged, the first carrier is used.
            TradeInvoiceTypeInfo typeInfo = getDefaultInvoiceType(mInvoiceInfo.invoiceCarrierObjs);
            mInvoiceTypeTV.setText(typeInfo.title);
            mNativeInvoiceInfo.invoiceFlag = typeInfo.code;
            mNativeInvoiceInfo.invoiceType = typeInfo.code;
            mNativeInvoiceInfo.invoiceTypeStr = typeInfo.title;
        }
        // Marks the saved or default type as checked, then reads the checked item back; if none
        // matches, index 0 drives the delivery views.
        initTypeCheckState(mInvoiceInfo.invoiceCarrierObjs, mNativeInvoiceInfo.invoiceType); // 设置显示状态
        checkedInvoiceTypeInfo = getCheckedInvoiceType(mInvoiceInfo.invoiceCarrierObjs); // 获取选中的选项
        updateDeliveryData();

        if (!TextUtils.isEmpty(mNativeInvoiceInfo.invoiceContent)) {
            mInvoiceContentTV.setText(mNativeInvoiceInfo.invoiceContent);
        } else {
            TradeInvoiceContentInfo contentInfo = getDefaultInvoiceContent(mInvoiceInfo.invoiceContentObjs);
            mInvoiceContentTV.setText(contentInfo.title);
            mNativeInvoiceInfo.invoiceCotentCode = contentInfo.code;
            mNativeInvoiceInfo.invoiceContent = contentInfo.title;
        }
        // The radio listener is not attached yet, so refreshCompanyLayout is called here directly.
        if (mNativeInvoiceInfo.invoiceNature == 0) {
            mInvoiceTypePerson.setChecked(true); // 发票类型默认选择个人
            refreshCompanyLayout();
        } else {
            mInvoiceTypeCompany.setChecked(true); // 发票类型选择公司
            refreshCompanyLayout();
        }

        // Marks only the first item whose code matches; flags already set on other items are not
        // cleared.
        initContentCheckState(mInvoiceInfo.invoiceContentObjs, mNativeInvoiceInfo.invoiceCotentCode);

        // 初始化地址显示, 优先使用上次保存的收件人和联系电话
        if (!useContactAndPhone) {
            // While useContactAndPhone is false, a recipient and phone saved with the last invoice
            // replace the ones taken from the order address; empty saved values keep the address
            // ones.
            if (!StringUtil.isEmpty(mNativeInvoiceInfo.recipient)) {
                mAddressName = mNativeInvoiceInfo.recipient;
            }
            if (!StringUtil.isEmpty(mNativeInvoiceInfo.contactNumber)) {
                mAddressPhone = mNativeInvoiceInfo.contactNumber;
            }
        }
        mInvoiceAddressNameContent.setText(mAddressName);
        mInvoiceAddressPhoneContent.setText(mAddressPhone);

    }

    /**
     * The whole detail layout and the bottom bar follow the switch together.
     */
    private void updateToggleUI() {
        boolean b = mNativeInvoiceInfo.isSwithOn;
        mInvoiceLayout.setVisibility(b ? View.VISIBLE : View.GONE);
        mRlBottom.setVisibility(b ? View.VISIBLE : View.GONE);
    }

    /**
     * Shows the selected type's notice and switches the address row to match its code.
     */
    private void updateDeliveryData() {
        if (checkedInvoiceTypeInfo != null) {
            mInvoiceDeliveryTV.setText(checkedInvoiceTypeInfo.notice);
            updateAddressView(checkedInvoiceTypeInfo.code);
        }
    }

    /**
     * 根据选择的发票类型,更新地址显示
     */
    public void updateAddressView(String code) {
        // Code "2" shows an editable email field filled from the saved email, with the cursor at
        // its end; any other code shows the read-only postal address. An empty mPostAddress leaves
        // the text view's previous content in place.
        if (TextUtils.equals("2", code)) { // 电子发票
            mInvoiceAddressContentET.setVisibility(View.VISIBLE);
            mInvoiceAddressContentTV.setVisibility(View.GONE);
            mInvoiceAddressLaberTV.setText("邮箱地址");
            mInvoiceAddressContentET.setHint("请输入邮箱地址");
            String email = "";
            if (mNativeInvoiceInfo.email != null) {
                email = mNativeInvoiceInfo.email;
            }
            mInvoiceAddressContentET.setText(email);
            mInvoiceAddressContentET.setSelection(email.length());
        } else { // 纸质发票, 显示快递地址
            mInvoiceAddressContentET.setVisibility(View.GONE);
            mInvoiceAddressContentTV.setVisibility(View.VISIBLE);
            mInvoiceAddressLaberTV.setText("快递地址");
            if (!TextUtils.isEmpty(mPostAddress)) {
                mInvoiceAddressContentTV.setText(mPostAddress);
            }
        }
    }

    // 遍历发票类型,获取默认发表类型
    private TradeInvoiceTypeInfo getDefaultInvoiceType(List<TradeInvoiceTypeInfo> invoiceInfoList) {
        // Returns the first entry flagged invoiceCarrierDefault, else the first entry; an empty
        // list throws IndexOutOfBoundsException at get(0).
        TradeInvoiceTypeInfo temp = invoiceInfoList.get(0);
        for (int i = 0; i < invoiceInfoList.size(); i++) {
            if (invoiceInfoList.get(i).invoiceCarrierDefault) {//默认发票类型
                return invoiceInfoList.get(i);
            }
        }
        return temp;
    }

    // 遍历发票类型,设置checked状态
    private void checkInvoiceType(List<TradeInvoiceTypeInfo> invoiceInfoList, String code) {
        for (int i = 0; i < invoiceInfoList.size(); i++) {
            // Sets every flag, true for matching codes and false for the rest, so earlier
            // selections are cleared.
            invoiceInfoList.get(i).isChecked = TextUtils.equals(invoiceInfoList.get(i).code, code);
        }
    }

    // 遍历发票内容,设置checked状态
    private void checkInvoiceContent(List<TradeInvoiceContentInfo> invoiceInfoList, String code) {
        for (int i = 0; i < invoiceInfoList.size(); i++) {
            // Same rule for content items: matches become checked, all others unchecked.
            invoiceInfoList.get(i).isChecked = TextUtils.equals(invoiceInfoList.get(i).code, code);
        }
    }

    // 遍历发票内容,获取默认发表内容
    private TradeInvoiceContentInfo getDefaultInvoiceContent(List<TradeInvoiceContentInfo> invoiceInfoList) {
        // The first item with invoiceContentObjDefault wins, else index 0; the list must be
        // non-empty.
        TradeInvoiceContentInfo temp = invoiceInfoList.get(0);
        for (int i = 0; i < invoiceInfoList.size(); i++) {
            if (invoiceInfoList.get(i).invoiceContentObjDefault) { // 判断默认发票内容
                return invoiceInfoList.get(i);
            }
        }
        return temp;
    }

    // 设置发票内容选择状态
    private void initContentCheckState(List<TradeInvoiceContentInfo> invoiceInfoList, String invoiceContentCode) {
        // Unlike checkInvoiceContent this only sets the first match and stops, never clearing
        // other flags; an unknown code marks nothing.
        for (int i = 0; i < invoiceInfoList.size(); i++) {
            if (TextUtils.equals(invoiceInfoList.get(i).code, invoiceContentCode)) {
                invoiceInfoList.get(i).isChecked = true;// 标记选中
                break;
            }
        }
    }

    // 设置发票类型选择状态
    private void initTypeCheckState(List<TradeInvoiceTypeInfo> invoiceInfoList, String invoiceTypeCode) {
        // Same first-match-only marking for types, leaving other flags as they are.
        for (int i = 0; i < invoiceInfoList.size(); i++) {
            if (TextUtils.equals(invoiceInfoList.get(i).code, invoiceTypeCode)) {
                invoiceInfoList.get(i).isChecked = true;// 标记选中
                break;
            }
        }
    }

    // 获取选中的发票类型
    private TradeInvoiceTypeInfo getCheckedInvoiceType(List<TradeInvoiceTypeInfo> invoiceInfoList) {
        // Returns the first checked type, else index 0, so callers get a value from any non-empty
        // list.
        TradeInvoiceTypeInfo temp = invoiceInfoList.get(0); // 如果没有选中的发票类型,返回0号的发表类型(防止crash)
        for (int i = 0; i < invoiceInfoList.size(); i++) {
            if (invoiceInfoList.get(i).isChecked) {
                return invoiceInfoList.get(i);
            }
        }
        return temp;
    }


    /**
     * 确定开发票
     */
    public void saveInvoice() {
        // With the switch on, fields are validated in a fixed order: title, then for a company the
        // tax number and numeric bank account, then recipient, phone and the email or postal
        // address. The first failure shows a toast and returns, but values read before it stay
        // written to mNativeInvoiceInfo. With the switch off all validation is skipped and the
        // stored values are sent for checking as they are.
        if (mNativeInvoiceInfo.isSwithOn) { // 发票开关已经打开
            String title = mInvoiceTitle.getText().toString().trim();
            if (TextUtils.isEmpty(title)) {
                showAlertToast("发票抬头不能为空");
                return;
            }
            if (mNativeInvoiceInfo.invoiceNature == 1) {// 如果是公司券
                mNativeInvoiceInfo.invoiceTitleCompany = title;
                String taxNum = mInvoiceCompanyNumContent.getText().toString().trim();
                if (TextUtils.isEmpty(taxNum)) {
                    showAlertToast("纳税人识别号不能为空");
                    return;
                } else {
                    // Stored upper-cased, e.g. 91ab becomes 91AB, whatever the field shows.
                    mNativeInvoiceInfo.taxpayerIdentifyNumber = taxNum.toUpperCase(); // 税号大写
                }
                String address = mInvoiceCompanyAddressContent.getText().toString().trim();
                // Optional company fields become empty strings when blank.
                if (TextUtils.isEmpty(address)) {
                    mNativeInvoiceInfo.addressAndPhone = "";
                } else {
                    mNativeInvoiceInfo.addressAndPhone = address;
                }
                String bank = mInvoiceCompanyBankContent.getText().toString().trim();
                if (TextUtils.isEmpty(bank)) {
                    mNativeInvoiceInfo.bank = "";
                } else {
                    mNativeInvoiceInfo.bank = bank;
                }
                String accountNum = mInvoiceCompanyBankAccountContent.getText().toString().trim();
                if (TextUtils.isEmpty(accountNum)) {
                    mNativeInvoiceInfo.bankAccount = "";
                } else {
                    // A non-empty account must pass StringUtil.isNumeric.
                    if (!StringUtil.isNumeric(accountNum)) {
                        showAlertToast("请输入正确的开户行帐号哦～");
                        return;
                    }
                    mNativeInvoiceInfo.bankAccount = accountNum;
                }
            } else {
                mNativeInvoiceInfo.invoiceTitle = title;// 如果是个人
                // Forces person nature for any value other than 1.
                mNativeInvoiceInfo.invoiceNature = 0;
            }
            String recipient = mInvoiceAddressNameContent.getText().toString().trim();
            if (TextUtils.isEmpty(recipient)) {
                showAlertToast("收件人姓名不能为空");
                return;
            } else {
                mNativeInvoiceInfo.recipient = recipient;
            }
            String contactNum = mInvoiceAddressPhoneContent.getText().toString().trim();
            if (TextUtils.isEmpty(contactNum)) {
                showAlertToast("收件人联系电话不能为空");
                return;
            } else {
                // A non-empty phone must also pass StringUtil.isPhone before it is stored.
                if (!StringUtil.isPhone(contactNum)) {
                    showAlertToast("请输入正确的手机号");
                    return;
                }
                mNativeInvoiceInfo.contactNumber = contactNum;
            }

            // Code "2" requires a valid email; other codes require the postal address text.
            if (TextUtils.equals("2", mNativeInvoiceInfo.invoiceType)) {// 电子发票
                String email = mInvoiceAddressContentET.getText().toString().trim();
                if (TextUtils.isEmpty(email)) {
                    showAlertToast("邮箱地址不能为空");
                    return;
                }
                if (!StringUtil.isEmail(email)) {
                    showAlertToast("请输入正确的邮箱地址哦～");
                    return;
                }
                mNativeInvoiceInfo.email = email;// 电子发票的邮箱地址
            } else {
                String address = mInvoiceAddressContentTV.getText().toString().trim();
                if (TextUtils.isEmpty(address)) {
                    showAlertToast("收获地址不能为空");
                    return;
                }
                mNativeInvoiceInfo.invoiceAddress = address;
            }
        }

        String address;
        // The same type switch as above picks the address sent for checking: the email for code
        // "2", the postal address otherwise.
        if (TextUtils.equals("2", mNativeInvoiceInfo.invoiceType)) {
            address = mNativeInvoiceInfo.email;// 电子邮箱地址
        } else {
            address = mNativeInvoiceInfo.invoiceAddress;// 配送地址
        }

        TradeCheckoutCheckInvoiceParam invoiceParam;
        // Nature 0 sends the personal title only; any other value sends the company title, tax
        // number, address, bank and account.
        if (mNativeInvoiceInfo.invoiceNature == 0) {//0:个人, 1:公司
            invoiceParam = TradeCheckoutCheckInvoiceParam.getPersonCheckInvoiceParam(mNativeInvoiceInfo.invoiceTitle, mNativeInvoiceInfo.recipient,
                    mNativeInvoiceInfo.contactNumber, address);
        } else {
            invoiceParam = TradeCheckoutCheckInvoiceParam.getCompanyCheckInvoiceParam(mNativeInvoiceInfo.invoiceTitleCompany,
                    mNativeInvoiceInfo.taxpayerIdentifyNumber, mNativeInvoiceInfo.addressAndPhone, mNativeInvoiceInfo.bank,
                    mNativeInvoiceInfo.bankAccount, mNativeInvoiceInfo.recipient, mNativeInvoiceInfo.contactNumber, address);
        }

        // The check runs on the server; while it is pending a loading dialog shows.
        RequestManager.getInstance().post(TradeApi.Trade.URL_CHECKINVOICE,
                new Gson().toJson(invoiceParam),
                TradeInvoiceCheckInvoiceRespVO.class,
                new RequestListener<TradeInvoiceCheckInvoiceRespVO>() {

                    @Override
                    public void onLoading() {
                        showLoadingDialog();
                    }

                    @Override
                    public void onSuccess(TradeInvoiceCheckInvoiceRespVO resp) {
                        dismissLoadingDialog();
                        // A null check result only closes the loading dialog and keeps the page
                        // open.
                        TradeInvoiceCheckInvoiceVO checkInvoiceVO = resp.checkInvoiceRespVO;
                        if (checkInvoiceVO != null) {
                            String errorMessage = checkInvoiceVO.getErrorMessage();
                            // A non-empty error message is shown and nothing is saved; an empty
                            // one counts as a pass, after which the invoice is cached under the
                            // user key and the page returns with its data.
                            if (!StringUtil.isEmpty(errorMessage)) {
                                ToastUtil.showAlertToast(getContext(), errorMessage, Toast.LENGTH_SHORT);
                            } else {
                                //木有错误信息, 校验通过
                                // 此处缓存发票信息到sp, 下次进入时使用
                                TradeInvoiceInfoPreference.getInstance(getContext()).saveUserInvoice(getUserInvoiceCacheKey(), mNativeInvoiceInfo);
                                backwardWithJsonStr();
                            }
                        }
                    }

                    @Override
                    public void onError(String arg0, String errMessage) {
                        // Network or server errors close the loader and show the message; the page
                        // stays open.
                        dismissLoadingDialog();
                        ToastUtil.showAlertToast(getContext(), errMessage, Toast.LENGTH_SHORT);
                    }
                });

    }

    private String getUserInvoiceCacheKey() {
        // Concatenates login id, store id and vendor id with no separator, e.g. u1, s2 and v3 give
        // u1s2v3; a null part appears as the text null.
        return UserManagerRunService.getInstance().getLoginId() + pageStoreId + pageVenderId;// 存sp的key
    }

    @Override
    public View getActionBarView() {
        return mCustomActionBar;
    }

    @Override
    public void onPageDidShown() {
        super.onPageDidShown();
        // Only with the switch on: after a 100 ms delay the title field takes focus again and the
        // soft keyboard is requested for it.
        if (mNativeInvoiceInfo.isSwithOn) {//弹出键盘
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    InputMethodManager inputMethodManager =
                            (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    mInvoiceTitle.clearFocus();
                    mInvoiceTitle.requestFocus();
                    inputMethodManager.showSoftInput(mInvoiceTitle, 0);
                }
            }, 100);
        }
    }

    private void backwardWithJsonStr() {
        // Converts the live invoice to TradeInvoiceParams, round-trips it through Gson into a
        // JsonObject, writes it into copyRequestData under requestKey and makes that copy the
        // cached TradeVO's requestData. Then it posts TradeRefreshEvent(0) and goes back with
        // nativeInvoiceInfoJsonStr set to the same JSON.
        if (mNativeInvoiceInfo != null) {
            TradeInvoiceParams invoiceParams = transInvoiceParams(mNativeInvoiceInfo);
            Gson gson = new Gson();
            String nativeInvoiceInfoJsonStr = gson.toJson(invoiceParams);
            DMLog.e(TAG, "nativeInvoiceInfoJsonStr:" + nativeInvoiceInfoJsonStr);
            // Parsing the string back yields the JsonObject form that updateValueByEventKeyV3
            // takes.
            JsonObject dataObj = gson.fromJson(nativeInvoiceInfoJsonStr, JsonObject.class);
            Object obj = TradeMemoryCache.getLargeObject("TRADE_KEY_MAIN_DATA");
            if (obj instanceof TradeVO) {
                TradeVO tradeVO = (TradeVO) obj;
                TradeParseTask.getInstance().updateValueByEventKeyV3(copyRequestData, requestKey, dataObj);//给上个界面提交的requestData赋新值
                tradeVO.requestData = copyRequestData;
                DMLog.e(TAG, tradeVO.requestData == null ? "----->" : tradeVO.requestData.toString());
            }
            EventBus.getDefault().post(new TradeRefreshEvent(0));
            backward("nativeInvoiceInfoJsonStr=" + nativeInvoiceInfoJsonStr);
        } else {
            // Without invoice state the page goes back with no refresh event.
            backward();
        }
    }

    /**
     * Returns an empty params object when the state is null or the switch is off. Otherwise it
     * copies flag, content, content code and type, then sets invoiceContentType to "1" with the
     * personal title and the company fields nulled for nature 0, or to "2" with the company title
     * and company fields for any other nature. Recipient and phone follow, and the address is the
     * email for type "2" and the postal address otherwise.
     */
    private TradeInvoiceParams transInvoiceParams(TradeNativeInvoiceInfo nativeInvoiceInfo) {
        TradeInvoiceParams tradeInvoiceParams = new TradeInvoiceParams();
        if (nativeInvoiceInfo == null) {
            return tradeInvoiceParams; //防止空指针
        }
        if (nativeInvoiceInfo == null || !nativeInvoiceInfo.isSwithOn) return tradeInvoiceParams;
        tradeInvoiceParams.invoiceFlag = nativeInvoiceInfo.invoiceFlag;
        tradeInvoiceParams.invoiceContent = nativeInvoiceInfo.invoiceContent;
        tradeInvoiceParams.invConCode = nativeInvoiceInfo.invoiceCotentCode;
        tradeInvoiceParams.invoiceType = nativeInvoiceInfo.invoiceType;
        if (nativeInvoiceInfo.invoiceNature == 0) {//个人
            tradeInvoiceParams.invoiceTitle = nativeInvoiceInfo.invoiceTitle;
            tradeInvoiceParams.invoiceContentType = "1";
            tradeInvoiceParams.taxNum = null;
            tradeInvoiceParams.addressAndPhone = null;
            tradeInvoiceParams.bank = null;
            tradeInvoiceParams.bankAccount = null;
        } else {
            tradeInvoiceParams.invoiceTitle = nativeInvoiceInfo.invoiceTitleCompany;
            tradeInvoiceParams.invoiceContentType = "2";
            tradeInvoiceParams.taxNum = nativeInvoiceInfo.taxpayerIdentifyNumber;
            tradeInvoiceParams.addressAndPhone = nativeInvoiceInfo.addressAndPhone;
            tradeInvoiceParams.bank = nativeInvoiceInfo.bank;
            tradeInvoiceParams.bankAccount = nativeInvoiceInfo.bankAccount;
        }
        tradeInvoiceParams.recipient = nativeInvoiceInfo.recipient; // 发票联系人
        tradeInvoiceParams.contactNumber = nativeInvoiceInfo.contactNumber; // 发票联系人电话

        //判断配送方式, 并相应的设置快递地址
        if (TextUtils.equals("2", nativeInvoiceInfo.invoiceType)) {//电子发票, 无需快递, 直接获取邮箱地址参数
            tradeInvoiceParams.invoiceAddress = nativeInvoiceInfo.email;
        } else {//纸质发票, 需快递, 获取快递地址参数
            tradeInvoiceParams.invoiceAddress = nativeInvoiceInfo.invoiceAddress;
        }

        return tradeInvoiceParams;
    }

    /**
     * Backing data for mInvoiceCompanyAdapter; cleared and refilled in place, never replaced.
     */
    private List<TradeInvoiceTitleVo> companyTitleList; //公司名称全称候选列表
    /**
     * Visible only when invoiceNature is 1.
     */
    private View mInvoiceCompanyLayout; //公司发票信息容器
    private EditText mInvoiceAddressNameContent; // 收件人姓名
    private EditText mInvoiceAddressPhoneContent; // 收件人联系电话
    private TextView mInvoiceDeliveryTV; // 配送说明
    /**
     * Upper-cased as it is typed by invoiceTaxNumWatcher.
     */
    private EditText mInvoiceCompanyNumContent; // 公司的税号
    private EditText mInvoiceCompanyAddressContent; // 注册地址和电话
    private EditText mInvoiceCompanyBankAccountContent; // 开户行帐号
    private TradeHolderViewAdapter mInvoiceCompanyAdapter; // 公司title抬头适配器
    private EditText mInvoiceTitle; // 发票抬头(公司名称全称  个人名称)
    /**
     * Rows come only from lookups made while the nature is company; emptied when a row is picked.
     */
    private ListView mInvoiceCompanyLV; // 从列表中选取发票的抬头(公司名称全称)
    private TextView mInvoiceHeadNoticeTV; // 发票抬头提示面板
    private EditText mInvoiceCompanyBankContent; // 开户银行
    private TextView mInvoiceTypeTV; // 发票类型
    private TextView mInvoiceContentTV; // 发票内容
    /**
     * Visible only while the switch is on.
     */
    private View mInvoiceLayout; // 发票详情的容器

    /**
     * Recreated each time the type panel opens.
     */
    private TradeHolderViewAdapter mInvoiceTypeAdapter; // 发表类型(电子/纸质)
    private TradeHolderViewAdapter mInvoiceContentAdapter; // 发票内容列表
    private RadioGroup mInvoiceTypeGroup; // 发票类型选择组
    private RadioButton mInvoiceTypePerson; // 个人发票
    private RadioButton mInvoiceTypeCompany; // 公司发票
    private TextView mInvoiceAddressLaberTV;// 配送方式的标题,在快递地址与邮箱地址间切换
    /**
     * Shown for non-electronic types with mPostAddress as its text; saveInvoice reads it back as
     * the postal address.
     */
    private TextView mInvoiceAddressContentTV; // 配送地址
    /**
     * Shown only for type code "2"; the target of the MIUI selection workaround.
     */
    private EditText mInvoiceAddressContentET; // 邮箱地址

    private View mInvoiceTypePopupView; // 类型选择面板
    private View mInvoiceContentPopupView; // 内容选择面板
    /**
     * Its toggle callback writes isSwithOn and refreshes the visible sections.
     */
    private ToggleButton mOpenBtn; // 开发票开关按钮
    private GradientButton mSaveInvoice; // 保存按钮
}
