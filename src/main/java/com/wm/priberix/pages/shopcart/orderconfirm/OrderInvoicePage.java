/*
 * Edits the invoice choices for an order being confirmed and hands the result back to the previous
 * page. initData parses mInvoiceInfoJsonStr into the server-side options (mInvoiceInfo). It builds
 * the working model mNativeInvoiceInfo either from mNativeInvoiceInfoJsonStr or from the per-login
 * InvoiceCache, then binds that model to the form. Toggle, radio, popup-list and watcher callbacks
 * change mNativeInvoiceInfo and the inputs. saveInvoice validates the inputs, posts them to the
 * check endpoint, caches the model and leaves with its escaped JSON. Back navigation compares the
 * model and a text snapshot against baselines taken in onPageInit, so both JSON fields must hold
 * values before onPageInit runs.
 */
package com.wm.priberix.pages.shopcart.orderconfirm;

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
import com.priberix.framework.network.RequestManager;
import com.priberix.framework.network.listener.LoadController;
import com.priberix.framework.network.listener.RequestListener;
import com.priberix.framework.utils.DMLog;
import com.priberix.framework.utils.GsonUtil;
import com.priberix.framework.utils.StringUtil;
import com.priberix.framework.utils.ToastUtil;
import com.priberix.framework.views.CustomActionBar;
import com.priberix.framework.views.GradientButton;
import com.priberix.gacommon.base.UrlEncoder;
import com.priberix.setting.update.util.DeviceUtils;
import com.priberix.ui.dialog.CommonDialog;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.wm.priberix.R;
import com.wm.priberix.business.cache.InvoiceCache;
import com.wm.priberix.business.dto.InvoiceCheckInvoiceRespVO;
import com.wm.priberix.business.dto.InvoiceCheckInvoiceVO;
import com.wm.priberix.business.dto.InvoiceContentInfo;
import com.wm.priberix.business.dto.InvoiceInfo;
import com.wm.priberix.business.dto.InvoiceTitleInfoListResp;
import com.wm.priberix.business.dto.InvoiceTitleVo;
import com.wm.priberix.business.dto.InvoiceTypeInfo;
import com.wm.priberix.business.http.api.ApiEndpoints.CheckoutOrderUrls;
import com.wm.priberix.business.http.param.CheckoutCheckInvoiceParam;
import com.wm.priberix.business.user.UserManager;
import com.wm.priberix.business.util.FocusUtil;
import com.wm.priberix.pages.main.Main;
import com.wm.priberix.pages.web.CommonWebViewPage;
import com.wm.priberix.views.cart.orderconfirm.InvoiceCompanyTitleViewHolder;
import com.wm.priberix.views.cart.orderconfirm.InvoiceContentViewHolder;
import com.wm.priberix.views.cart.orderconfirm.InvoiceTypeViewHolder;
import com.wm.priberix.views.common.holder.HolderAdapter;
import com.zcw.togglebutton.ToggleButton;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class OrderInvoicePage extends BasePage implements CustomActionBar.BackListener,
        CustomActionBar.MenuTitleListener {
    /**
     * Log tag used only when the JSON handed back on exit is logged.
     */
    private static final String TAG                        = OrderInvoicePage.class.getSimpleName();
    private CustomActionBar     mCustomActionBar;
    /**
     * Bottom bar whose visibility follows the invoice switch, together with mInvoiceLayout, in
     * updateToggleUI.
     */
    private ViewGroup           mRlBottom;

    /**
     * Container of the whole form; it is gone while the switch is off.
     */
    private View                mInvoiceLayout;
    private TextView            mInvoiceHeadNoticeTV;
    private ToggleButton        mOpenBtn;
    
    private TextView            mInvoiceTypeTV;
    private EditText            mInvoiceAddressNameContent;
    private EditText            mInvoiceAddressPhoneContent;
    private TextView            mInvoiceContentTV;
    private EditText            mInvoiceTitle;
    /**
     * Prefill for the recipient name and phone fields, plus the postal address shown for any type
     * other than "2"; an empty mPostAddress leaves the address view's text unchanged.
     */
    private String              mAddressName, mAddressPhone, mPostAddress;
    /**
     * When false, initData replaces mAddressName and mAddressPhone with the cached recipient and
     * contact number, provided those are non-empty.
     */
    private boolean             useContactAndPhone;

    /**
     * Suggestion list of company titles fed by the keyword search; it shows whatever
     * companyTitleList holds, so clearing that list hides the suggestions.
     */
    private ListView            mInvoiceCompanyLV;
    private View                mInvoiceCompanyLayout;
    private EditText            mInvoiceCompanyNumContent;
    // 地址和电话
    private EditText            mInvoiceCompanyAddressContent;
    private EditText            mInvoiceCompanyBankContent;
    private EditText            mInvoiceCompanyBankAccountContent;

    private TextView            mInvoiceDeliveryTV;
    private TextView            mInvoiceAddressLaberTV;
    // 电子发票输入邮箱
    private EditText            mInvoiceAddressContentET;
    // 纸质发票展示地址
    private TextView            mInvoiceAddressContentTV;

    private GradientButton      mSaveInvoice;

    private RadioGroup          mInvoiceTypeGroup;
    private RadioButton         mInvoiceTypePerson;
    private RadioButton         mInvoiceTypeCompany;

    /**
     * Working copy of the user's choices; every listener writes into it, and it is what gets
     * cached and serialized on exit.
     */
    private NativeInvoiceInfo   mNativeInvoiceInfo;
    /**
     * Server-side options JSON; initData parses it into mInvoiceInfo and reads it before anything
     * else.
     */
    private String              mInvoiceInfoJsonStr;
    /**
     * Previously chosen invoice as JSON; when empty, initData falls back to the cache for the
     * current login id.
     */
    private String              mNativeInvoiceInfoJsonStr;
    /**
     * Recreated on every showConfirmDialog call; the click handlers dismiss whichever instance the
     * field refers to at that moment.
     */
    private CommonDialog        mBackEnsureDialog;
    // 初始化后输入框的内容，用来对比输入是否有变化
    private String              mOriginInputSnapshot;

    /**
     * Handle of the latest title search; it is cancelled before each new keyword request is
     * posted.
     */
    private LoadController      invoiceTitleLoader;
    /**
     * List handed to mInvoiceCompanyAdapter; it is changed in place and followed by
     * notifyDataSetChanged.
     */
    private List<InvoiceTitleVo> companyTitleList;

    private HolderAdapter       mInvoiceCompanyAdapter;
    private HolderAdapter       mInvoiceTypeAdapter;
    private HolderAdapter       mInvoiceContentAdapter;

    /**
     * Popups are added to mRlFront, so a non-zero child count there means a popup is open, and
     * interceptBack closes it instead of leaving.
     */
    private View                mInvoiceTypePopupView;
    private View                mInvoiceContentPopupView;
    private RelativeLayout      mRlFront;
    /**
     * Both watchers are kept as fields so they can be removed and re-added around text the code
     * sets itself.
     */
    private TextWatcher         invoiceTitleWatcher;
    private TextWatcher         invoiceTaxNumWatcher;

    /**
     * Options from the server: head notice, notice URL, carrier type list and content list; the
     * two lists are shown directly by the popup adapters.
     */
    public InvoiceInfo          mInvoiceInfo; // 发票对象
    // 原始的nativeInvoiceInfo,用来对比页面是否有变化
    private NativeInvoiceInfo   mOriginNativeInvoiceInfo;
    /**
     * Carrier type whose notice and code drive the delivery text and the address/email view.
     */
    private InvoiceTypeInfo     checkedInvoiceTypeInfo;

    public OrderInvoicePage(Context context) {
        super(context);
    }

    @Override
    public void back() {
        // The action bar's back button takes the same guarded path as the system back key.
        interceptBack();
    }

    @Override
    public boolean onEnableBackPressed() {
        // The system back key is routed through the same checks, then false is returned.
        interceptBack();
        return false;
    }

    /**
     * Back handling. An open popup in mRlFront is closed first and nothing else happens. Switching
     * from on to off returns at once with the JSON, so the caller sees the switch off. Switching
     * from off to on asks for confirmation. With the switch on throughout,
     * NativeInvoiceInfo.equals and the input field snapshot decide whether anything was edited.
     * With it off throughout, the page just leaves.
     */
    private void interceptBack() {
        if (mRlFront.getChildCount() > 0) {
            mRlFront.removeAllViews();
        } else {
            if (mNativeInvoiceInfo.isSwithOn != mOriginNativeInvoiceInfo.isSwithOn) {// 开关有变化
                if (mNativeInvoiceInfo.isSwithOn) {// 从关到开，弹出确认框
                    showConfirmDialog("发票信息尚未保存，确定返回？", "取消", "确定");
                } else {
                    backwardWithJsonStr();
                }
            } else {// 开关都为on的情况下，才会判断内容是否变化
                if (mNativeInvoiceInfo.isSwithOn) {// 当关始终是打开时，才需要判断是否修改
                    // The text-field snapshot is needed as well, because typed text reaches
                    // mNativeInvoiceInfo only in saveInvoice, so equals alone would miss unsaved
                    // typing.
                    if (mNativeInvoiceInfo.equals(mOriginNativeInvoiceInfo)
                        && TextUtils.equals(getInputSnapshot(), mOriginInputSnapshot)) {// 当内容都没变化时，不需要提示直接backward
                        backward();
                    } else {
                        showConfirmDialog("发票信息尚未保存，确定返回？", "取消", "确定");
                    }
                } else {// 当开关始终是关闭时，不需要提示直接backward
                    backward();
                }
            }
        }
    }

    /**
     * Joins the editable texts with '\n'. Company fields are added only for nature 1 and the email
     * only for type "2". Example: title "A", name "B", phone "C", personal nature, type "1" gives
     * "A\nB\nC". Switching nature or type changes which parts appear, so such a switch alone
     * already differs from the baseline.
     */
    private String getInputSnapshot() {
        StringBuilder sb = new StringBuilder();
        sb.append(mInvoiceTitle.getText()).append('\n').append(mInvoiceAddressNameContent.getText())
            .append('\n').append(mInvoiceAddressPhoneContent.getText());
        if (mNativeInvoiceInfo.invoiceNature == 1) {
            sb.append('\n').append(mInvoiceCompanyNumContent.getText())
                .append('\n').append(mInvoiceCompanyAddressContent.getText())
                .append('\n').append(mInvoiceCompanyBankContent.getText())
                .append('\n').append(mInvoiceCompanyBankAccountContent.getText());
        }
        if (TextUtils.equals("2", mNativeInvoiceInfo.invoiceType)) {
            sb.append('\n').append(mInvoiceAddressContentET.getText());
        }
        return sb.toString();
    }

    /**
     * Builds a fresh two-button dialog that cannot be dismissed by touching outside. The left
     * button only closes it; the right one closes it and calls backward() without JSON, so a
     * confirmed leave hands back no edits.
     */
    private void showConfirmDialog(String content, String leftButtonName, String rightButtonName) {
        mBackEnsureDialog = new CommonDialog(getContext());
        mBackEnsureDialog.setContent(content);
        mBackEnsureDialog.setCanceledOnTouchOutside(false);
        mBackEnsureDialog.setLeftButtonColor(getContext().getResources()
            .getColor(R.color.color_title_important));
        mBackEnsureDialog.setRightButtonColor(getContext().getResources().getColor(R.color.color_ff680a));
        mBackEnsureDialog.setLeftButton(leftButtonName, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                mBackEnsureDialog.dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }

        });
        mBackEnsureDialog.setRightButton(rightButtonName, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                mBackEnsureDialog.dismiss();
                backward();
                NBSActionInstrumentation.onClickEventExit();
            }

        });

        mBackEnsureDialog.show();
    }

    @Override
    public void clickMenuTitle() {
        // Opens mInvoiceInfo.invoiceNoticeUrl in a web page; initData shows this menu title only
        // when that URL is non-empty.
        CommonWebViewPage.actionPageIn(Main.getInstance().getGANavigator(), mInvoiceInfo.invoiceNoticeUrl,
            "发票须知", 11);
    }

    @Override
    public void onPageInit() {
        super.onPageInit();

        // Steps run in a set order: listeners and watchers first, then initData, then the baseline
        // snapshot, and only then the radio listener.
        mCustomActionBar.setBackListener(this);
        mCustomActionBar.setMenuTitleListener(this);
        mOpenBtn.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                // Flipping the switch only updates the model and the form's visibility; any
                // confirmation happens later, on back.
                mNativeInvoiceInfo.isSwithOn = on;
                updateToggleUI();
            }

        });
        // 初始化组单位数据
        companyTitleList = new ArrayList<>();
        mInvoiceCompanyAdapter = new HolderAdapter(getContext());
        mInvoiceCompanyAdapter.setHolderType(InvoiceCompanyTitleViewHolder.class);
        mInvoiceCompanyAdapter.setItems(companyTitleList);
        mInvoiceCompanyLV.setAdapter(mInvoiceCompanyAdapter);
        mInvoiceCompanyLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                NBSActionInstrumentation.onItemClickEnter(view, i, this);
                InvoiceTitleVo invoiceTitleVo = (InvoiceTitleVo) mInvoiceCompanyAdapter.getItemAt(i);
                companyLVClick(invoiceTitleVo);
                NBSActionInstrumentation.onItemClickExit();
            }
        });
        // Every change of the title in company mode starts a keyword search. Personal mode and
        // empty text send nothing, so deleting all text leaves earlier suggestions in place.
        invoiceTitleWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (mNativeInvoiceInfo.invoiceNature == 0) {
                    return;
                }
                String keyWord = s.toString();
                if (!TextUtils.isEmpty(keyWord)) {
                    getInvoiceTitleInfoList(keyWord);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        // Forces the tax number to upper case. The watcher removes itself before setText;
        // otherwise setText would call onTextChanged again without end. The cursor is put at the
        // end, e.g. typing "ab12" leaves "AB12" with the cursor at 4.
        invoiceTaxNumWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String lowerCaseText = s.toString();
                if (!StringUtil.isEmpty(lowerCaseText)) {
                    mInvoiceCompanyNumContent.removeTextChangedListener(invoiceTaxNumWatcher);
                    mInvoiceCompanyNumContent.setText(lowerCaseText.toUpperCase());
                    mInvoiceCompanyNumContent.setSelection(lowerCaseText.length());
                    mInvoiceCompanyNumContent.addTextChangedListener(invoiceTaxNumWatcher);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        // The title watcher is attached before initData, so text that initData sets in personal
        // mode passes through it but returns at once because the nature is 0.
        mInvoiceTitle.addTextChangedListener(invoiceTitleWatcher);
        mInvoiceCompanyNumContent.addTextChangedListener(invoiceTaxNumWatcher);
        initData();
        // Baseline taken after initData has filled every field, so prefilled text does not count
        // as an edit on back.
        mOriginInputSnapshot = getInputSnapshot();
        // Registered after initData, so the setChecked call inside initData does not reach it;
        // initData calls refreshCompanyLayout itself.
        mInvoiceTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == mInvoiceTypePerson.getId()) {
                    mNativeInvoiceInfo.invoiceNature = 0;
                } else if (checkedId == mInvoiceTypeCompany.getId()) {
                    mNativeInvoiceInfo.invoiceNature = 1;
                }
                refreshCompanyLayout();
            }
        });
        // Runs last, once the email field exists and has its text.
        fixXiaoMiEditTextBug();
    }

    /**
    * 修复小米手机EditText长按无效的问题
    * */
    private void fixXiaoMiEditTextBug() {
        // On API levels above P, and only when DeviceUtils.isXM() or FocusUtil.isSpecialDevice()
        // is true, it uses reflection on the hidden android.widget.Editor of the email field. It
        // sets mSelectionControllerEnabled to true and calls getSelectionController. Any
        // reflective failure is printed and ignored, and the page carries on.
        try {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P && (DeviceUtils.isXM() || FocusUtil.isSpecialDevice())) {
                Field fEditor = TextView.class.getDeclaredField("mEditor");
                fEditor.setAccessible(true);
                Object editor = fEditor.get(mInvoiceAddressContentET);
                Class<?> FelEditor = Class.forName("android.widget.Editor");
                Field fSelectionControllerEnabled = FelEditor.getDeclaredField("mSelectionControllerEnabled");
                fSelectionControllerEnabled.setAccessible(true);
                fSelectionControllerEnabled.set(editor, true);
                Method mSelectionController = FelEditor.getDeclaredMethod("getSelectionController");
                mSelectionController.setAccessible(true);
                mSelectionController.invoke(editor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Empties the suggestion list by clearing the list passed to the adapter and notifying it.
     */
    private void hideCompanyTitleList() {
        companyTitleList.clear();
        mInvoiceCompanyAdapter.notifyDataSetChanged();
    }

    /**
     * The title watcher is detached while the chosen title is written; otherwise it would start a
     * new search and refill the suggestions just hidden. The tax number still goes through its own
     * watcher and is upper-cased. The model stays unchanged until saveInvoice. vo.title and
     * vo.taxNo must be non-null because their lengths are read.
     */
    private void companyLVClick(InvoiceTitleVo vo) {
        hideCompanyTitleList();
        mInvoiceTitle.removeTextChangedListener(invoiceTitleWatcher);
        mInvoiceTitle.setText(vo.title);
        mInvoiceTitle.setSelection(vo.title.length());
        mInvoiceCompanyNumContent.setText(vo.taxNo);
        mInvoiceCompanyNumContent.setSelection(vo.taxNo.length());
        mInvoiceTitle.addTextChangedListener(invoiceTitleWatcher);
    }

    /**
     * Posts {"keyword": keyword} to the title-list endpoint. Errors are ignored and leave the
     * current suggestions as they are.
     */
    private void getInvoiceTitleInfoList(String keyword) {
        if (invoiceTitleLoader != null) {
            invoiceTitleLoader.cancel();
        }
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("keyword", keyword);
        invoiceTitleLoader = RequestManager.getInstance().post(CheckoutOrderUrls.invoiceTitleInfoListUrl,
            NBSGsonInstrumentation.toJson(new Gson(), jsonObject), InvoiceTitleInfoListResp.class,
            new RequestListener() {
                @Override
                public void onSuccess(Object response) {
                    handleTitleList((InvoiceTitleInfoListResp) response);
                }

                public void handleTitleList(InvoiceTitleInfoListResp response) {
                    // A response arriving after the user switched to personal mode is dropped, so
                    // no suggestions appear under a personal title.
                    if (mNativeInvoiceInfo.invoiceNature == 0) {
                        return;
                    }
                    companyTitleList.clear();
                    companyTitleList.addAll(response.invoiceTitleInfoList);
                    mInvoiceCompanyAdapter.notifyDataSetChanged();
                }

                @Override
                public void onLoading() {
                }

                @Override
                public void onError(String errCode, String errMsg) {
                }

            });

    }

    /**
     * Nature 0 hides the company fields and restores the stored personal title, or the default
     * personal text with the cursor after its two characters. Nature 1 shows the company fields
     * and restores the company title with the watcher detached, so the switch itself starts no
     * search. The model keeps invoiceTitle and invoiceTitleCompany apart, so switching back and
     * forth brings back each saved title.
     */
    private void refreshCompanyLayout() {
        if (mNativeInvoiceInfo.invoiceNature == 0) {
            mInvoiceCompanyLayout.setVisibility(View.GONE);
            mInvoiceTitle.setHint("(必填)请填写发票抬头");
            if (mNativeInvoiceInfo != null && !TextUtils.isEmpty(mNativeInvoiceInfo.invoiceTitle)) {
                mInvoiceTitle.setText(mNativeInvoiceInfo.invoiceTitle);
                mInvoiceTitle.setSelection(mNativeInvoiceInfo.invoiceTitle.length());
                mInvoiceCompanyNumContent.setText(mNativeInvoiceInfo.taxpayerIdentifyNumber);
            } else {
                mInvoiceTitle.setText("个人");
                mInvoiceTitle.setSelection(2);
            }
        } else if (mNativeInvoiceInfo.invoiceNature == 1) {
            mInvoiceCompanyLayout.setVisibility(View.VISIBLE);
            mInvoiceTitle.removeTextChangedListener(invoiceTitleWatcher);
            mInvoiceTitle.setText("");
            mInvoiceTitle.setSelection(0);
            mInvoiceTitle.setHint("(必填)请填写公司名称全称");
            if (mNativeInvoiceInfo != null && !TextUtils.isEmpty(mNativeInvoiceInfo.invoiceTitleCompany)) {
                mInvoiceTitle.setText(mNativeInvoiceInfo.invoiceTitleCompany);
                mInvoiceTitle.setSelection(mNativeInvoiceInfo.invoiceTitleCompany.length());
                mInvoiceCompanyNumContent.setText(mNativeInvoiceInfo.taxpayerIdentifyNumber);
                // When a company title is stored, taxpayerIdentifyNumber must be non-null here
                // because its length is read.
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
     * Inflates a new popup on each call and lays it over the page in mRlFront. The cover and the
     * close icon remove it without a choice. Picking an item writes its code to both invoiceFlag
     * and invoiceType and its title to invoiceTypeStr. It then re-marks the checked flags,
     * refreshes delivery and address views, and closes the popup.
     */
    private void selectInvoiceType() {
        mInvoiceTypePopupView = View.inflate(getContext(), R.layout.invoice_type_view, null);
        mInvoiceTypePopupView.findViewById(R.id.invoice_type_cover_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                mRlFront.removeAllViews();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        mInvoiceTypePopupView.findViewById(R.id.invoice_type_close_iv)
            .setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    mRlFront.removeAllViews();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });

        ListView invoiceTypeLV = (ListView) mInvoiceTypePopupView.findViewById(R.id.invoice_type_lv);
        mInvoiceTypeAdapter = new HolderAdapter(getContext());
        mInvoiceTypeAdapter.setHolderType(InvoiceTypeViewHolder.class);
        mInvoiceTypeAdapter.setItems(mInvoiceInfo.invoiceCarrierObjs);
        invoiceTypeLV.setAdapter(mInvoiceTypeAdapter);
        invoiceTypeLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                NBSActionInstrumentation.onItemClickEnter(view, i, this);
                InvoiceTypeInfo item = (InvoiceTypeInfo) mInvoiceTypeAdapter.getItemAt(i);
                mNativeInvoiceInfo.invoiceFlag = item.code;
                mNativeInvoiceInfo.invoiceType = item.code;
                mNativeInvoiceInfo.invoiceTypeStr = item.title;
                checkInvoiceType(mInvoiceInfo.invoiceCarrierObjs, item.code);
                mInvoiceTypeTV.setText(item.title);
                checkedInvoiceTypeInfo = item;
                // updateAddressView refills the email field from the saved model, so email typed
                // but not yet saved is lost when the type changes.
                updateDeliveryData();
                mRlFront.removeAllViews();
                NBSActionInstrumentation.onItemClickExit();
            }
        });
        mRlFront.addView(mInvoiceTypePopupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * Same popup pattern as selectInvoiceType, for invoice content; a pick stores the item's title
     * and code in the model and marks it as the only checked item.
     */
    private void selectInvoiceContent() {
        mInvoiceContentPopupView = View.inflate(getContext(), R.layout.invoice_content_view, null);
        mInvoiceContentPopupView.findViewById(R.id.invoice_content_cover_view)
            .setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    mRlFront.removeAllViews();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        mInvoiceContentPopupView.findViewById(R.id.invoice_content_close_iv)
            .setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    mRlFront.removeAllViews();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });

        ListView invoiceContentLV = (ListView) mInvoiceContentPopupView.findViewById(R.id.invoice_content_lv);
        mInvoiceContentAdapter = new HolderAdapter(getContext());
        mInvoiceContentAdapter.setHolderType(InvoiceContentViewHolder.class);
        mInvoiceContentAdapter.setItems(mInvoiceInfo.invoiceContentObjs);
        invoiceContentLV.setAdapter(mInvoiceContentAdapter);
        invoiceContentLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                NBSActionInstrumentation.onItemClickEnter(view, i, this);
                InvoiceContentInfo item = (InvoiceContentInfo) mInvoiceContentAdapter.getItemAt(i);
                mNativeInvoiceInfo.invoiceContent = item.title;
                mNativeInvoiceInfo.invoiceCotentCode = item.code;
                checkInvoiceContent(mInvoiceInfo.invoiceContentObjs, item.code);
                mInvoiceContentTV.setText(item.title);
                mRlFront.removeAllViews();
                NBSActionInstrumentation.onItemClickExit();
            }
        });
        mRlFront.addView(mInvoiceContentPopupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    // 获取默认的发票类型
    private InvoiceTypeInfo getDefaultInvoiceType(List<InvoiceTypeInfo> list) {
        // Returns the first item flagged as default, or else the first item; an empty list makes
        // list.get(0) throw. Example: flags [false, true, true] returns index 1.
        InvoiceTypeInfo invoiceTypeInfo = null;
        invoiceTypeInfo = list.get(0);
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).invoiceCarrierDefault) {
                invoiceTypeInfo = list.get(i);
                return invoiceTypeInfo;
            }
        }
        return invoiceTypeInfo;
    }

    // 校验该发票类型是否为选中状态
    private void checkInvoiceType(List<InvoiceTypeInfo> list, String code) {
        // Sets every item's flag, so the flags of earlier picks are cleared; all items with an
        // equal code are marked.
        for (int i = 0; i < list.size(); i++) {
            list.get(i).isChecked = TextUtils.equals(list.get(i).code, code);
        }
    }

    // 校验该发票内容是否为选中状态
    private void checkInvoiceContent(List<InvoiceContentInfo> list, String code) {
        for (int i = 0; i < list.size(); i++) {
            list.get(i).isChecked = TextUtils.equals(list.get(i).code, code);
        }
    }

    // 获取默认的发票内容
    private InvoiceContentInfo getDefaultInvoiceContent(List<InvoiceContentInfo> list) {
        InvoiceContentInfo invoiceContentInfo = null;
        invoiceContentInfo = list.get(0);
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).invoiceContentObjDefault) {
                invoiceContentInfo = list.get(i);
                return invoiceContentInfo;
            }
        }
        return invoiceContentInfo;
    }

    // 初始化的时候，设置选中的发票内容
    private void initContentCheckState(List<InvoiceContentInfo> list, String code) {
        // Unlike checkInvoiceContent, only the first match is turned on and the other flags are
        // left as parsed.
        for (int i = 0; i < list.size(); i++) {
            if (TextUtils.equals(list.get(i).code, code)) {
                list.get(i).isChecked = true;
                break;
            }
        }
    }

    // 初始化的时候，设置选中的发票类型
    private void initTypeCheckState(List<InvoiceTypeInfo> list, String code) {
        // Marks only the first matching type; other flags keep their parsed values.
        for (int i = 0; i < list.size(); i++) {
            if (TextUtils.equals(list.get(i).code, code)) {
                list.get(i).isChecked = true;
                break;
            }
        }
    }

    // 获取选中的发票类型
    private InvoiceTypeInfo getCheckedInvoiceType(List<InvoiceTypeInfo> list) {
        // Returns the first checked item, or else the first item. Example: a saved invoiceType
        // matching no code falls back to index 0 for the delivery notice, while mInvoiceTypeTV
        // still shows the saved label.
        InvoiceTypeInfo invoiceTypeInfo = null;
        invoiceTypeInfo = list.get(0);
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).isChecked) {
                invoiceTypeInfo = list.get(i);
                return invoiceTypeInfo;
            }
        }
        return invoiceTypeInfo;
    }

    private void initData() {
        // The server options are needed by every later step (notice, lists, defaults); they are
        // read before the model exists.
        mInvoiceInfo = GsonUtil.fromJson(mInvoiceInfoJsonStr, InvoiceInfo.class);
        if (!StringUtil.isEmpty(mInvoiceInfo.headInvoiceNotice)) {
            mInvoiceHeadNoticeTV.setVisibility(View.VISIBLE);
            mInvoiceHeadNoticeTV.setText(mInvoiceInfo.headInvoiceNotice);
        } else {
            mInvoiceHeadNoticeTV.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(mNativeInvoiceInfoJsonStr)) {
            // Parsing the same JSON twice gives two independent objects, so editing the working
            // model leaves the baseline for the back check untouched.
            mNativeInvoiceInfo = GsonUtil.fromJson(mNativeInvoiceInfoJsonStr, NativeInvoiceInfo.class);
            mOriginNativeInvoiceInfo = GsonUtil.fromJson(mNativeInvoiceInfoJsonStr, NativeInvoiceInfo.class);
        } else {
            // Without passed-in JSON, the baseline is a new empty model. The cached invoice starts
            // with the switch off, and its type and content labels cleared so the server defaults
            // below are applied again.
            mOriginNativeInvoiceInfo = new NativeInvoiceInfo();
            mNativeInvoiceInfo = InvoiceCache.getInstance(getContext())
                .getInvoice(UserManager.getInstance().getUserInfo().loginId);
            mNativeInvoiceInfo.isSwithOn = false;
            mNativeInvoiceInfo.invoiceTypeStr = null;
            mNativeInvoiceInfo.invoiceContent = null;
        }
        //mInvoiceInfo有才显示否则不显示
        if (!TextUtils.isEmpty(mInvoiceInfo.invoiceNoticeUrl)) {
            mCustomActionBar.showActionMenuTitle(true);
        } else {
            mCustomActionBar.showActionMenuTitle(false);
        }
        // Sets the switch to match the model and updates visibility for both states.
        if (mNativeInvoiceInfo.isSwithOn) {
            mOpenBtn.setToggleOn();
            updateToggleUI();
        } else {
            mOpenBtn.setToggleOff();
            updateToggleUI();
        }
        // A saved label is kept as is; otherwise the server default type fills invoiceFlag,
        // invoiceType and invoiceTypeStr.
        if (!TextUtils.isEmpty(mNativeInvoiceInfo.invoiceTypeStr)) {
            mInvoiceTypeTV.setText(mNativeInvoiceInfo.invoiceTypeStr);
        } else {
            // 默认不选择就展示默认的
            InvoiceTypeInfo defaultInvoiceType = getDefaultInvoiceType(mInvoiceInfo.invoiceCarrierObjs);
            mInvoiceTypeTV.setText(defaultInvoiceType.title);
            mNativeInvoiceInfo.invoiceFlag = defaultInvoiceType.code;
            mNativeInvoiceInfo.invoiceType = defaultInvoiceType.code;
            mNativeInvoiceInfo.invoiceTypeStr = defaultInvoiceType.title;
        }
        // Check flags must be set before getCheckedInvoiceType, whose result drives
        // updateDeliveryData.
        initTypeCheckState(mInvoiceInfo.invoiceCarrierObjs, mNativeInvoiceInfo.invoiceType);
        checkedInvoiceTypeInfo = getCheckedInvoiceType(mInvoiceInfo.invoiceCarrierObjs);
        updateDeliveryData();
        // Same rule for content: a saved label wins, otherwise the server default supplies both
        // title and code.
        if (!TextUtils.isEmpty(mNativeInvoiceInfo.invoiceContent)) {
            mInvoiceContentTV.setText(mNativeInvoiceInfo.invoiceContent);
        } else {
            // 默认不选择就展示默认的
            InvoiceContentInfo defaultInvoiceContent = getDefaultInvoiceContent(mInvoiceInfo.invoiceContentObjs);
            mInvoiceContentTV.setText(defaultInvoiceContent.title);
            mNativeInvoiceInfo.invoiceCotentCode = defaultInvoiceContent.code;
            mNativeInvoiceInfo.invoiceContent = defaultInvoiceContent.title;
        }

        // The radio listener is not registered yet, so refreshCompanyLayout is called directly in
        // both branches.
        if (mNativeInvoiceInfo.invoiceNature == 0) {
            mInvoiceTypePerson.setChecked(true);
            refreshCompanyLayout();
        } else {
            mInvoiceTypeCompany.setChecked(true);
            refreshCompanyLayout();
        }
        // Runs after the default content code may have been filled in above, so a default pick is
        // marked too.
        initContentCheckState(mInvoiceInfo.invoiceContentObjs, mNativeInvoiceInfo.invoiceCotentCode);
        if (!useContactAndPhone) {
            if (!StringUtil.isEmpty(mNativeInvoiceInfo.recipient)) {
                mAddressName = mNativeInvoiceInfo.recipient;
            }
            if (!StringUtil.isEmpty(mNativeInvoiceInfo.contactNumber)) {
                mAddressPhone = mNativeInvoiceInfo.contactNumber;
            }
        }
        // A null name or phone shows as empty text, since TextView treats null as an empty string.
        mInvoiceAddressNameContent.setText(mAddressName);
        mInvoiceAddressPhoneContent.setText(mAddressPhone);
    }

    /**
     * 更新开关状态，根据toggle状态做对应的隐藏或者显示
     */
    private void updateToggleUI() {
        // Form and bottom bar are shown only while the switch is on; the switch row itself stays
        // visible.
        boolean on = mNativeInvoiceInfo.isSwithOn;
        mInvoiceLayout.setVisibility(on ? View.VISIBLE : View.GONE);
        mRlBottom.setVisibility(on ? View.VISIBLE : View.GONE);
    }

    /**
     * 更新配送方式的数据
     */
    private void updateDeliveryData() {
        // Does nothing until a carrier type is known; otherwise it shows that type's notice and
        // switches the address view to its code.
        if (checkedInvoiceTypeInfo != null) {
            mInvoiceDeliveryTV.setText(checkedInvoiceTypeInfo.notice);
            updateAddressView(checkedInvoiceTypeInfo.code);
        }
    }

    /**
     * 更新对应类型布局
     */
    public void updateAddressView(String invoiceType) {
        // Code "2" shows an editable email field filled from the saved model, with the cursor at
        // its end. Any other code shows the read-only postal address instead.
        if (TextUtils.equals("2", invoiceType)) {
            mInvoiceAddressContentET.setVisibility(View.VISIBLE);
            mInvoiceAddressContentTV.setVisibility(View.GONE);
            mInvoiceAddressLaberTV.setText("邮箱地址");
            mInvoiceAddressContentET.setHint("请输入邮箱地址");
            String email = mNativeInvoiceInfo.email != null ? mNativeInvoiceInfo.email : "";
            mInvoiceAddressContentET.setText(email);
            mInvoiceAddressContentET.setSelection(email.length());
        } else {
            mInvoiceAddressContentET.setVisibility(View.GONE);
            mInvoiceAddressContentTV.setVisibility(View.VISIBLE);
            mInvoiceAddressLaberTV.setText("快递地址");
            if (!TextUtils.isEmpty(mPostAddress)) {
                mInvoiceAddressContentTV.setText(mPostAddress);
            }
        }
    }

    public void saveInvoice() {
        // Fields are checked in screen order and the first failure shows a toast and stops. With
        // the switch off, validation is skipped entirely, and the check request below is still
        // sent with the values already in the model.
        if (mNativeInvoiceInfo.isSwithOn) {
            String invoiceTitle = mInvoiceTitle.getText().toString().trim();
            if (TextUtils.isEmpty(invoiceTitle)) {
                showAlertToast("发票抬头不能为空");
                return;
            }
            if (mNativeInvoiceInfo.invoiceNature == 1) {
                // 公司
                mNativeInvoiceInfo.invoiceTitleCompany = invoiceTitle;
                String taxNum = mInvoiceCompanyNumContent.getText().toString().trim();
                if (TextUtils.isEmpty(taxNum)) {
                    showAlertToast("纳税人识别号不能为空");
                    return;
                } else {
                    // Stored upper-cased even though the watcher already upper-cases typed text,
                    // so pasted or restored values match too.
                    mNativeInvoiceInfo.taxpayerIdentifyNumber = taxNum.toUpperCase();
                }
                String addressAndPhone = mInvoiceCompanyAddressContent.getText().toString().trim();
                // Optional company fields are stored as "" rather than left as older values when
                // emptied.
                if (TextUtils.isEmpty(addressAndPhone)) {
                    mNativeInvoiceInfo.addressAndPhone = "";
                } else {
                    mNativeInvoiceInfo.addressAndPhone = addressAndPhone;
                }
                String bankName = mInvoiceCompanyBankContent.getText().toString().trim();
                if (TextUtils.isEmpty(bankName)) {
                    mNativeInvoiceInfo.bank = "";
                } else {
                    mNativeInvoiceInfo.bank = bankName;
                }
                String bankAccount = mInvoiceCompanyBankAccountContent.getText().toString().trim();
                if (TextUtils.isEmpty(bankAccount)) {
                    mNativeInvoiceInfo.bankAccount = "";
                } else {
                    // A bank account is optional, but when present it must pass
                    // StringUtil.isNumeric.
                    if (!StringUtil.isNumeric(bankAccount)) {
                        showAlertToast("请输入正确的开户行帐号哦～");
                        return;
                    }
                    mNativeInvoiceInfo.bankAccount = bankAccount;
                }
            } else {
                // 个人
                mNativeInvoiceInfo.invoiceTitle = invoiceTitle;
                // Saving through the personal branch also fixes the nature at 0, which picks the
                // personal check parameters below.
                mNativeInvoiceInfo.invoiceNature = 0;
            }
            String recipient = mInvoiceAddressNameContent.getText().toString().trim();
            if (TextUtils.isEmpty(recipient)) {
                showAlertToast("收件人姓名不能为空");
                return;
            } else {
                mNativeInvoiceInfo.recipient = recipient;
            }

            String phoneNo = mInvoiceAddressPhoneContent.getText().toString().trim();
            if (TextUtils.isEmpty(phoneNo)) {
                showAlertToast("收件人联系电话不能为空");
                return;
            } else {
                // The phone must be non-empty and pass StringUtil.isPhone before it is stored.
                if (!StringUtil.isPhone(phoneNo)) {
                    showAlertToast("请输入正确的手机号");
                    return;
                } else {
                    mNativeInvoiceInfo.contactNumber = phoneNo;
                }
            }

            // Type "2" requires a valid email; other types require the displayed postal address to
            // be non-empty.
            if (TextUtils.equals("2", mNativeInvoiceInfo.invoiceType)) {
                String emailAddress = mInvoiceAddressContentET.getText().toString().trim();
                if (TextUtils.isEmpty(emailAddress)) {
                    showAlertToast("邮箱地址不能为空");
                    return;
                } else {
                    if (!StringUtil.isEmail(emailAddress)) {
                        showAlertToast("请输入正确的邮箱地址哦～");
                        return;
                    }
                    mNativeInvoiceInfo.email = emailAddress;
                }
            } else {
                String address = mInvoiceAddressContentTV.getText().toString().trim();
                if (TextUtils.isEmpty(address)) {
                    showAlertToast("收获地址不能为空");
                    return;
                } else {
                    mNativeInvoiceInfo.invoiceAddress = address;
                }
            }
        }

        // 在存储InvoiceInfo之前，调用后台接口校验发票信息是否正确
        String address = "";
        // The check endpoint gets a single address value: the email for type "2", the postal
        // address otherwise.
        if (TextUtils.equals("2", mNativeInvoiceInfo.invoiceType)) {
            address = mNativeInvoiceInfo.email;
        } else {
            address = mNativeInvoiceInfo.invoiceAddress;
        }

        CheckoutCheckInvoiceParam param;
        // Personal checks send title, recipient, phone and address; company checks add tax number,
        // address and phone, bank and account.
        if (mNativeInvoiceInfo.invoiceNature == 0) {
            // 个人
            param = CheckoutCheckInvoiceParam.getPersonCheckInvoiceParam(
                mNativeInvoiceInfo.invoiceTitle, mNativeInvoiceInfo.recipient,
                mNativeInvoiceInfo.contactNumber, address);
        } else {
            // 公司
            param = CheckoutCheckInvoiceParam.getCompanyCheckInvoiceParam(
                mNativeInvoiceInfo.invoiceTitleCompany, mNativeInvoiceInfo.taxpayerIdentifyNumber,
                mNativeInvoiceInfo.addressAndPhone, mNativeInvoiceInfo.bank,
                mNativeInvoiceInfo.bankAccount, mNativeInvoiceInfo.recipient,
                mNativeInvoiceInfo.contactNumber, address);
        }

        // Only this request's result decides whether the page caches and leaves; nothing is cached
        // before the server answers.
        RequestManager.getInstance().post(CheckoutOrderUrls.checkInvoiceUrl,
            NBSGsonInstrumentation.toJson(new Gson(), param), InvoiceCheckInvoiceRespVO.class, new RequestListener() {
                @Override
                public void onSuccess(Object response) {
                    handleCheckResult((InvoiceCheckInvoiceRespVO) response);
                }

                @Override
                public void onLoading() {
                    // The loading dialog opened here is closed on both success and error.
                    showLoadingDialog();
                }

                public void handleCheckResult(InvoiceCheckInvoiceRespVO invoiceCheckInvoiceRespVO) {
                    dismissLoadingDialog();
                    InvoiceCheckInvoiceVO invoiceCheckInvoiceVO = invoiceCheckInvoiceRespVO.checkInvoiceRespVO;
                    // A null check result only closes the loading dialog, and the page stays open.
                    if (invoiceCheckInvoiceVO != null) {
                        String errorMessage = invoiceCheckInvoiceVO.getErrorMessage();
                        if (!StringUtil.isEmpty(errorMessage)) {
                            // errorMessage不为空，说明校验失败，提示errorMessage，不做提交和返回操作
                            ToastUtil.showAlertToast(getContext(), errorMessage, Toast.LENGTH_SHORT);
                        } else {
                            // 进行页面退出操作
                            InvoiceCache.getInstance(getContext()).saveInvoice(
                                UserManager.getInstance().getUserInfo().loginId, mNativeInvoiceInfo);
                            // Saved to the cache under the current login id first, so the next
                            // empty-JSON entry restores these values.
                            backwardWithJsonStr();
                        }
                    }
                }

                @Override
                public void onError(String errCode, final String errMsg) {
                    // On a network or server error the model is kept and the page stays, so the
                    // user can retry.
                    dismissLoadingDialog();
                    ToastUtil.showAlertToast(getContext(), errMsg, Toast.LENGTH_SHORT);
                }
            });

    }

    @Override
    public View getActionBarView() {
        return mCustomActionBar;
    }

    @Override
    public void onPageDidShown() {
        super.onPageDidShown();
        // Only with the switch on does the title field take focus and open the keyboard, 100 ms
        // after the page is shown; clearFocus before requestFocus makes the field gain focus anew.
        if (mNativeInvoiceInfo.isSwithOn) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    InputMethodManager imm = (InputMethodManager) getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                    mInvoiceTitle.clearFocus();
                    mInvoiceTitle.requestFocus();
                    imm.showSoftInput(mInvoiceTitle, 0);
                }

            }, 100);
        }
    }

    /**
     * Serializes the whole working model with Gson, escapes it with UrlEncoder.escape and returns
     * it as "nativeInvoiceInfoJsonStr=<escaped JSON>"; a null model leaves with no result.
     */
    private void backwardWithJsonStr() {
        if (mNativeInvoiceInfo != null) {
            String nativeInvoiceInfoJsonStr = UrlEncoder.escape(
                    NBSGsonInstrumentation.toJson(new Gson(), mNativeInvoiceInfo));
            DMLog.i(TAG, "nativeInvoiceInfoJsonStr:" + nativeInvoiceInfoJsonStr);
            backward("nativeInvoiceInfoJsonStr=" + nativeInvoiceInfoJsonStr);
        } else {
            backward();
        }
    }
}
