/*
 * Renders the checkout row that holds the order note input and, when invoice info is present, an
 * invoice entry. setData rebinds everything: it swaps in a fresh text watcher, restores the note
 * from the last typed value or from preferences, and sets the click handlers. The watcher keeps
 * the delete icon and right margin in step with the trimmed text and reports that text through
 * InvoiceNoteListener. Tapping the invoice entry runs a chain of guards, then opens the invoice
 * page with the current data encoded in the link. The page's callback stores the returned invoice,
 * redraws the entry through refreshInvoiceView and notifies the listener.
 */
package com.wm.priberix.pages.shopcart.orderconfirm.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priberix.framework.databury.ThrdStatisticsAPI;
import com.priberix.framework.utils.GsonUtil;
import com.priberix.framework.utils.StringUtil;
import com.priberix.framework.utils.ToastUtil;
import com.priberix.gacommon.base.UrlEncoder;
import com.priberix.gacommon.common.PageCallback;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.wm.priberix.R;
import com.wm.priberix.business.cache.PrefsHelper;
import com.wm.priberix.business.dto.InvoiceInfo;
import com.wm.priberix.business.dto.checkout.Remark;
import com.wm.priberix.pages.main.Main;
import com.wm.priberix.pages.shopcart.orderconfirm.NativeInvoiceInfo;

import java.util.Map;

public class CheckoutInvoiceNoteView extends RelativeLayout {

    /**
     * Kept from construction for resources, toasts and analytics events.
     */
    private Context context;
    /**
     * Server invoice settings from the last setData; null hides the invoice entry. The click
     * handler and refreshInvoiceView read this field rather than a captured copy, so they see the
     * latest bind.
     */
    private InvoiceInfo invoiceInfo;
    /**
     * Replaced on each setData. The watcher and the page callback read it through the outer
     * instance, so they notify whichever listener was bound last.
     */
    private InvoiceNoteListener listener;
    /** The watcher currently attached to tvNote, replaced on each setData. */
    private TextWatcher noteWatcher;
    @BindView(R.id.text_note_edit) EditText tvNote;
    @BindView(R.id.order_confirm_note_input_delete_iv) View ivDelete;
    @BindView(R.id.order_confirm_invoice_root) View invoiceRoot;
    @BindView(R.id.invoice_empty_tv) TextView mEmptyTV;
    @BindView(R.id.invoice_title_layout) View mTitleLayout;
    @BindView(R.id.invoice_title_tv) TextView mTitleTV;
    @BindView(R.id.invoice_tip_tv) TextView mTipTV;
    @BindView(R.id.invoice_arrow_iv) View mArrowView;
    /**
     * Last trimmed note text seen by the watcher. It stays null until the first text change, and
     * while it is null setData seeds the input from the saved preference instead. Once set, it
     * survives rebinds of this view, so an empty string means the user cleared the note.
     */
    private String note;
    /** The invoice saved on the invoice page; the adapter sets it on each bind (the list may make the row anew). */
    public NativeInvoiceInfo nativeInvoiceInfo;

    /**
     * Callbacks to the owner of the checkout list. onNoteChanged gets the trimmed text on every
     * edit, including the edits setData causes when it restores the note; onInvoiceInfoChanged
     * fires only when the invoice page returns a non-empty result.
     */
    public interface InvoiceNoteListener {
        void onNoteChanged(String note);

        void onInvoiceInfoChanged(NativeInvoiceInfo nativeInvoiceInfo);
    }

    public CheckoutInvoiceNoteView(Context context) {
        super(context);
        initView(context);
    }

    public CheckoutInvoiceNoteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Inflates the row layout into this view and binds the annotated fields. Both constructors
     * call it, so the fields are set before any setData.
     */
    private void initView(Context context) {
        this.context = context;
        inflate(context, R.layout.order_confirm_list_item_layout6, this);
        ButterKnife.bind(this, this);
    }

    /**
     * 设置备注内容
     */
    public void setData(boolean fixedToggle, CheckState contactState, boolean mUserToggle2,
                        Remark remark, InvoiceInfo invoiceInfo, String address, String mosaicAddress,
                        String consigneeName, String consigneePhone, InvoiceNoteListener listener) {
        // The fields are assigned first because the watcher and click handlers created below read
        // them at event time.
        this.invoiceInfo = invoiceInfo;
        this.listener = listener;
        if (remark != null) {
            if (!StringUtil.isEmpty(remark.placeholder)) {
                tvNote.setHint(remark.placeholder);
            }
        }

        // The cursor stays hidden until the user taps the input or it gains focus; see the two
        // listeners below.
        tvNote.setCursorVisible(false);
        // Removing the previous watcher before adding a new one keeps one watcher per view, so
        // each edit fires onNoteChanged once even after many rebinds.
        if (noteWatcher != null) {
            tvNote.removeTextChangedListener(noteWatcher);
        }
        noteWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Trimming makes whitespace-only input count as empty: "  " hides the delete icon
                // and reports "" as the note.
                String s1 = s.toString().trim();
                LayoutParams layoutParams = (LayoutParams) tvNote.getLayoutParams();
                if (TextUtils.isEmpty(s1)) {
                    ivDelete.setVisibility(View.GONE);
                    layoutParams.rightMargin = 0;
                } else {
                    // Reserves room on the right for the delete icon so the text does not run
                    // under it.
                    layoutParams.rightMargin = context.getResources().getDimensionPixelSize(R.dimen.padding_25);
                    ivDelete.setVisibility(View.VISIBLE);
                }

                note = s1;
                if (CheckoutInvoiceNoteView.this.listener != null) {
                    CheckoutInvoiceNoteView.this.listener.onNoteChanged(note);
                }
                // The changed margin only takes effect once the params are set back on the view.
                tvNote.setLayoutParams(layoutParams);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        tvNote.addTextChangedListener(noteWatcher);

        tvNote.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                tvNote.setCursorVisible(true);
                ThrdStatisticsAPI.onEvent(context, "settle_order_remark");
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        tvNote.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    tvNote.setCursorVisible(true);
                }
            }
        });
        ivDelete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Clearing goes through the watcher, which hides the icon and reports an empty
                // note.
                tvNote.setText("");
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // These setText calls run after the new watcher is attached, so the listener learns of the
        // restored note right away.
        if (note == null) {
            // 初始化note
            String str = PrefsHelper.getString2("note_content");
            if (null != str && str.length() > 0) {
                tvNote.setText(str);
            }
        } else {
            tvNote.setText(note);
        }

        if(null != this.invoiceInfo){
            invoiceRoot.setVisibility(View.VISIBLE);
            refreshInvoiceView();
            // The guards below run in order, and each one can stop the tap before navigation: an
            // intercept flag, a disabled invoice, an address still unsaved, and a missing address
            // while mUserToggle2 is on. The address, name, phone, toggles and contactState are the
            // values captured by this setData call.
            invoiceRoot.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    InvoiceInfo currentInvoiceInfo = CheckoutInvoiceNoteView.this.invoiceInfo;
                    if(currentInvoiceInfo.invoiceInterceptShowCode){
                        if(!TextUtils.isEmpty(currentInvoiceInfo.invoiceInterceptShowContent)){
                            ToastUtil.showAlertToast(context, currentInvoiceInfo.invoiceInterceptShowContent, Toast.LENGTH_SHORT);
                        }
                        NBSActionInstrumentation.onClickEventExit();
                        return;
                    }
                    
                    if(currentInvoiceInfo.invoiceEnabled == 0){
                        if(!TextUtils.isEmpty(currentInvoiceInfo.invoiceNotEnabledToast)){
                            ToastUtil.showAlertToast(context, currentInvoiceInfo.invoiceNotEnabledToast, Toast.LENGTH_SHORT);
                        }
                        NBSActionInstrumentation.onClickEventExit();
                        return;
                    }

                    String mAddress = "";
                    // mUserToggle2 selects mosaicAddress over address. That chosen value is both
                    // checked below and passed to the invoice page.
                    if (mUserToggle2) {
                        mAddress = mosaicAddress;
                    } else {
                        mAddress = address;
                    }

                    // 不可用
                    if (fixedToggle) {
                        ToastUtil.showAlertToast(getContext(), "请先保存地址～", Toast.LENGTH_SHORT);
                        NBSActionInstrumentation.onClickEventExit();
                        return;
                    }

                    // With mUserToggle2 off, an empty address is allowed; the mPostAddress
                    // parameter is then simply left out.
                    if (mUserToggle2 && StringUtil.isEmpty(mAddress)) {
                        ToastUtil.showAlertToast(context, "请填写详细的收货地址哦～", Toast.LENGTH_SHORT);
                        NBSActionInstrumentation.onClickEventExit();
                        return;
                    }

                    Gson gson = new GsonBuilder().setPrettyPrinting().create();
                    StringBuilder invoiceBuilder = new StringBuilder("");
                    invoiceBuilder.append("app://OrderInvoicePage?mInvoiceInfoJsonStr=")
                            .append(UrlEncoder.escape(gson instanceof Gson ? NBSGsonInstrumentation.toJson(gson, currentInvoiceInfo) : gson.toJson(currentInvoiceInfo)))
                            .append("&mNativeInvoiceInfoJsonStr=")
                            .append(nativeInvoiceInfo == null ? "" : 
                            	UrlEncoder.escape(gson instanceof Gson ? NBSGsonInstrumentation.toJson(gson, nativeInvoiceInfo) : gson.toJson(nativeInvoiceInfo)));

                    if (!StringUtil.isEmpty(mAddress)) {
                        invoiceBuilder.append("&mPostAddress=" + UrlEncoder.escape(mAddress));
                    }
                    if (!StringUtil.isEmpty(consigneeName)) {
                        invoiceBuilder.append("&mAddressName=" + UrlEncoder.escape(consigneeName));
                    }
                    if (!StringUtil.isEmpty(consigneePhone)) {
                        invoiceBuilder.append("&mAddressPhone=" + UrlEncoder.escape(consigneePhone));
                    }

                    final CheckState finalContactState = contactState;
                    // The flag is read at tap time, so a change to contactState after binding
                    // shows up in the link.
                    invoiceBuilder.append("&useContactAndPhone=" +finalContactState.checked);
                    
                    Main.getInstance().getGANavigator().forward(invoiceBuilder.toString(), new PageCallback(){
					    @Override
					    public void callback(Map<String, String> params) {
						    // The invoice page hands its result back as JSON under this key. An
						    // empty or absent value leaves the current state untouched.
						    String nativeInvoiceInfoJsonStr = params.get("nativeInvoiceInfoJsonStr");

						    if(!TextUtils.isEmpty(nativeInvoiceInfoJsonStr)){
		                        // A returned invoice clears the contact-and-phone flag and is
		                        // parsed into nativeInvoiceInfo. The entry is redrawn before the
		                        // listener is told, so the row already shows the new title.
		                        finalContactState.checked = false;
		                        nativeInvoiceInfo = GsonUtil.fromJson(nativeInvoiceInfoJsonStr, NativeInvoiceInfo.class);
		                        refreshInvoiceView();
		                        if(CheckoutInvoiceNoteView.this.listener != null) {
		                            CheckoutInvoiceNoteView.this.listener.onInvoiceInfoChanged(nativeInvoiceInfo);
		                        }
		                    }
					    }
				    });

                    ThrdStatisticsAPI.onEvent(context, "settle_receipt");
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        } else {
            invoiceRoot.setVisibility(View.GONE);
        }
    }

    /**
     * Chooses one of three looks. A disabled invoice shows moduleTitle with no arrow. A
     * switched-on saved invoice shows its title (the personal title when invoiceNature is 0, the
     * company title for any other value) plus the price tip. Otherwise the empty text shows
     * moduleTitle, or a blank, with the arrow. invoiceInfo must be non-null; its callers run only
     * when setData saw a non-null value.
     */
    private void refreshInvoiceView(){
        if(invoiceInfo.invoiceEnabled == 0) {
            mEmptyTV.setVisibility(View.VISIBLE);
            mTitleLayout.setVisibility(View.GONE);
            mEmptyTV.setText(invoiceInfo.moduleTitle);
            mArrowView.setVisibility(View.GONE);
        } else {
            if(null != nativeInvoiceInfo && nativeInvoiceInfo.isSwithOn) {
                mEmptyTV.setVisibility(View.GONE);
                mTitleLayout.setVisibility(View.VISIBLE);
                mArrowView.setVisibility(View.VISIBLE);
                if (0 == nativeInvoiceInfo.invoiceNature) {
                    mTitleTV.setText(nativeInvoiceInfo.invoiceTitle);
                } else {
                    mTitleTV.setText(nativeInvoiceInfo.invoiceTitleCompany);
                }
                mTipTV.setText(invoiceInfo.invoiceOrderPriceTip);
            } else {
                mEmptyTV.setVisibility(View.VISIBLE);
                mTitleLayout.setVisibility(View.GONE);
                mArrowView.setVisibility(View.VISIBLE);
                if (!StringUtil.isEmpty(invoiceInfo.moduleTitle)) {
                    mEmptyTV.setText(invoiceInfo.moduleTitle);
                } else {
                    mEmptyTV.setText("");
                }
            }
        }
    }
}
