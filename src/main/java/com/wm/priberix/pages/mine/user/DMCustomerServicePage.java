/*
 * Runs an after-sale request form: the user ticks wares from an order, picks a problem type,
 * writes a description with up to five images, and submits either a new request or an edit of an
 * existing one. pageType (APPLY or MODIFY) picks the load endpoint, the title and the check-all
 * display. The static forward helpers put orderId, pageType and applyOrderNum in the navigation
 * URL, as query keys named like these fields. Each response fills mWares, mQuestionsList and
 * mPolicyUrl. Ticks go through an optional grouping rule, and mCheckedItemList drives the counter
 * and check-all box. Leaving by back needs confirmation, but a successful modify submit leaves
 * without it.
 */
package com.wm.priberix.pages.mine.user;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.priberix.framework.BasePage;
import com.priberix.framework.network.RequestManager;
import com.priberix.framework.network.listener.RequestListener;
import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.views.CustomActionBar;
import com.priberix.garouter.navigator.GANavigator;
import com.priberix.ui.dialog.CommonDialog;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.LabelItem;
import com.wm.priberix.business.dto.my.customerservice.AftersaleItemRuleEntity;
import com.wm.priberix.business.dto.my.customerservice.AllBackGroupEntity;
import com.wm.priberix.business.dto.my.customerservice.ApplyOrderWareVO;
import com.wm.priberix.business.dto.my.customerservice.GetAfterSaleAvailableWareInfo;
import com.wm.priberix.business.dto.my.customerservice.ProblemTypeVO;
import com.wm.priberix.business.dto.my.customerservice.QueryApplyOrderDetailInfo;
import com.wm.priberix.business.dto.my.customerservice.SaveApplyOrder;
import com.wm.priberix.business.dto.my.customerservice.WareItemEntity;
import com.wm.priberix.business.http.api.ApiEndpoints;
import com.wm.priberix.business.http.param.GetAfterSaleAvailableWareParam;
import com.wm.priberix.business.http.param.ModifyAfterSaleParam;
import com.wm.priberix.business.http.param.SaveApplyOrderParam;
import com.wm.priberix.business.util.CommonUtils2;
import com.wm.priberix.pages.mine.order.orderlist.DMOrderListPage;
import com.wm.priberix.pages.mine.user.adapter.ApplyWareAdapter;
import com.wm.priberix.pages.mine.user.view.CheckAllItem;
import com.wm.priberix.pages.mine.user.view.CustomerServiceForWareCell;
import com.wm.priberix.views.common.EditTextCanUploadImg;
import com.wm.priberix.views.common.SelfListView;
import com.wm.priberix.views.common.dialog.AfterSaleApplySuccessDialog;
import com.wm.priberix.views.common.dialog.WheelDialog;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

public class DMCustomerServicePage extends BasePage implements CustomActionBar.BackListener {

    /**
     * Scratch list refilled on every tick by handleRelatedItemByRule. It holds every ware of the
     * rule group that contains the clicked ware, or stays empty when no group contains it.
     */
    private List<WareItemEntity> relativeWareitems = new ArrayList<>();

    /**
     * Ticked wares in the order they were ticked. Its size feeds the counter and is compared with
     * mWares to set check-all. In modify mode submitAction replaces it with mWares itself.
     */
    private List<ApplyOrderWareVO> mCheckedItemList = new ArrayList<>();
    /**
     * Kept for building the success and exit dialogs.
     */
    private Context context;

    /**
     * Source-only marker for int fields holding APPLY or MODIFY. Nothing checks it at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface PageType {}
    public static final int APPLY = 0;
    public static final int MODIFY = 1;

    public DMCustomerServicePage(Context context) {
        super(context);
        this.context = context;

    }

    /**
     * The action bar back button always goes through back(true), so the user must confirm before
     * the form is dropped.
     */
    @Override
    public void back() {
        back(true);
    }

    /**
     * initViews runs before the limits and listeners are set, because those calls touch the views
     * and the adapter it prepares.
     */
    @Override
    public void onPageInit() {
        super.onPageInit();
        initViews();
        // The 500 in this label and in setMaxLength must stay equal, or the counter shows a cap
        // the editor does not enforce.
        maxNumberOfWordInput.setText("/".concat(String.valueOf(500)));
        mEditTextCanUploadImg.setMaxLength(500);
        mEditTextCanUploadImg.setMaxUploadPic(5);
        setListener();
    }

    /**
     * Title and check-all display depend on pageType, so pageType must already hold its final
     * value when onPageInit runs.
     */
    private void initViews() {

        initListView();

        if (isPageForApply()) {
            mCheckAllItem.setDisplayType(true);
            mActionBar.setTitle("申请售后");
        } else {
            mCheckAllItem.setDisplayType(false);
            mActionBar.setTitle("修改售后");
        }
    }

    /**
     * The adapter is built once with the mode. Wares reach it later through setWares when a
     * response arrives.
     */
    private void initListView() {
        adapter = new ApplyWareAdapter(isPageForApply());
        adapter.setListener(new CustomerServiceForWareCell.OnWareCheckListener() {
            @Override
            public void onWareChecked(ApplyOrderWareVO applyWareItem, boolean isChecked) {
                // When the rule handled a group, the clicked ware is itself a member of that
                // group, so its flag and the checked list were already updated in the loop; only a
                // redraw is left. Otherwise the single ware is updated here.
                if (handleRelatedItemByRule(applyWareItem, isChecked)) {
                    adapter.notifyDataSetChanged();
                }
                else {
                    applyWareItem.isChecked = isChecked;
                    updateCheckUI(applyWareItem, isChecked);
                }
            }
        });

        mTypeLV.setAdapter(adapter);
        // Gives focus to the check-all row, so the page opens with focus there.
        mCheckAllItem.setFocusable(true);
        mCheckAllItem.setFocusableInTouchMode(true);
        mCheckAllItem.requestFocus();
    }

    /**
     * Keeps mCheckedItemList and the check-all box in step with one ware's flag. Unticking any
     * ware clears check-all; ticking re-evaluates it in onItemChecked. The counter is refreshed in
     * both cases.
     */
    private void updateCheckUI(ApplyOrderWareVO applyWareItem, boolean isChecked) {
        if (isChecked) {
            onItemChecked(applyWareItem);
        }
        else {
            mCheckAllItem.setChecked(false);
            mCheckedItemList.remove(applyWareItem);
        }
        updateCheckedNumber();
    }

    /**
     * Returns false when no rule is loaded or the clicked ware is in no group, so the caller
     * handles the ware alone. Example: groups [A,B] and [C]; ticking A collects A and B, sets both
     * flags, updates the list for each and returns true. Ticking D finds no group and returns
     * false.
     */
    private boolean handleRelatedItemByRule(ApplyOrderWareVO clickedItem, boolean isChecked) {
        if (aftersaleItemRule == null) { return false; }
        String clickedItemId = clickedItem.orderWareUuid;
        // Cleared first so wares from the previous click's group are not applied again.
        if (relativeWareitems.size() > 0) { relativeWareitems.clear(); }
        checkRelativeWareFromListById(clickedItemId, aftersaleItemRule.unionBackGroup);
        if (relativeWareitems.size() > 0) {
            boolean handlerSame = false;
            for (WareItemEntity relItem : relativeWareitems) {
                for (ApplyOrderWareVO item : mWares) {
                    // Ids are matched case-insensitively. Every loaded ware with a matching uuid
                    // gets the new state.
                    if (relItem.orderWareId.equalsIgnoreCase(item.orderWareUuid)) {
                        item.isChecked = isChecked;
                        updateCheckUI(item, isChecked);
                        handlerSame = true;
                    }
                }
            }
            return handlerSame;
        }
        return false;
    }

    /**
     * Walks the groups in order and copies the whole item list of the first group containing id
     * (case-insensitive), then stops. Null groups, empty groups and null items are skipped during
     * the search. id must be non-null.
     */
    private void checkRelativeWareFromListById(String id, List<AllBackGroupEntity> source) {
        if (source == null || source.size() <= 0) { return; }
        for (AllBackGroupEntity rbItem : source) {
            if (rbItem != null) {
                List<WareItemEntity> items = rbItem.items;
                if (items != null && items.size() > 0) {
                    for (WareItemEntity wareItem : items) {
                        if (wareItem == null) { continue; }
                        if (id.equalsIgnoreCase(wareItem.orderWareId)) {
                            relativeWareitems.addAll(items);
                            return;
                        }
                    }
                }
            }
        }
    }

    private boolean isPageForApply() {
        return pageType == APPLY;
    }

    /**
     * The number shown next to check-all is simply the checked list's size.
     */
    private void updateCheckedNumber() {
        mCheckAllItem.setCheckNumber(mCheckedItemList.size());
    }

    /**
     * Check-all turns on only when every loaded ware is listed. Example: 3 listed out of 3 loaded
     * gives true, 2 of 3 gives false.
     */
    private void onItemChecked(ApplyOrderWareVO applyWareItem) {
        mCheckedItemList.add(applyWareItem);
        mCheckAllItem.setChecked(mCheckedItemList.size() == mWares.size());
    }

    /**
     * Data is requested again each time this page comes to the front, so returning from another
     * page reloads the form's source data.
     */
    @Override
    public void onPageDidForwardToMe() {
        super.onPageDidForwardToMe();
        getDataFromServer();
    }

    private void getDataFromServer() {
        if (isPageForApply()) {
            getDataForApply();
        } else {
            getDataForModify();
        }
    }

    /**
     * Loads an existing request by applyOrderNum. aftersaleItemRule is not assigned on this path,
     * so ticks on a modify page are not grouped.
     */
    private void getDataForModify() {
        ModifyAfterSaleParam param = new ModifyAfterSaleParam(applyOrderNum);

        RequestManager.getInstance()
                .post(ApiEndpoints.AfterSaleUrls.queryApplyOrderDetailUrl, param.toJsonString(),
                        QueryApplyOrderDetailInfo.class,
                        new RequestListener() {
                            @SuppressWarnings("ConstantConditions")
                            @Override
                            public void onSuccess(Object entity) {
                                handleDetailLoaded((QueryApplyOrderDetailInfo) entity);
                            }

                            @Override
                            public void onLoading() {
                                // While loading, content, error view and submit bar are all hidden
                                // behind the loading dialog.
                                showLoadingDialog();
                                showNoView();
                            }

                            // The problem-type choices are the children of the first top-level
                            // problem type. The wares go to the adapter, and the existing request
                            // is handed to the editor before the content is shown.
                            public void handleDetailLoaded(QueryApplyOrderDetailInfo e) {
                                dismissLoadingDialog();
                                if (e == null) { return; }
                                mQuestionsList = e.problemType.get(0).children;

                                setQuestionLable(e);
                                mPolicyUrl = e.policyUrl;
                                mWares = e.applyOrder.wares;
                                mEditTextCanUploadImg.setData(e.applyOrder);
                                adapter.setWares(mWares);
                                showContentView();
                            }

                            @Override
                            public void onError(String errorCode, String errorMsg) {
                                dismissLoadingDialog();
                                showErrorView();
                            }
                        });
    }

    /**
     * Preselects the child of the first problem type whose id equals the request's problemTypeId
     * and shows its name. The loop does not stop, so with duplicate ids the last match wins.
     * Example: problemTypeId 12 and a child {id 12} sets that child. With no match
     * selectedProblemType stays as it was.
     */
    private void setQuestionLable(QueryApplyOrderDetailInfo e) {
        if (e.problemType == null || e.problemType.size() <= 0) { return; }
        ProblemTypeVO first = e.problemType.get(0);
        if (first == null) { return; }
        long problemTypeId = e.applyOrder.problemTypeId;
        List<ProblemTypeVO> children = first.children;
        if (children == null || children.size() <= 0) {  return; }
        for (ProblemTypeVO problemTypeVO : children) {
            if (problemTypeVO == null) { continue; }
            if (problemTypeId == problemTypeVO.id) {
                selectedProblemType = problemTypeVO;
                setQuestionsLabelText(problemTypeVO.name);
            }
        }
    }

    /**
     * Loads the wares of orderId that can still get after-sale service, plus the grouping rule
     * used when ticking.
     */
    private void getDataForApply() {
        GetAfterSaleAvailableWareParam param = new GetAfterSaleAvailableWareParam(orderId);

        RequestManager.getInstance()
                .post(ApiEndpoints.AfterSaleUrls.availableWareUrl, param.toJsonString(), GetAfterSaleAvailableWareInfo.class,
                        new RequestListener() {
                            @SuppressWarnings("ConstantConditions")
                            @Override
                            public void onSuccess(Object entity) {
                                handleWareListLoaded((GetAfterSaleAvailableWareInfo) entity);
                            }

                            @Override
                            public void onLoading() {
                                showLoadingDialog();
                                showNoView();
                            }

                            public void handleWareListLoaded(GetAfterSaleAvailableWareInfo e) {
                                dismissLoadingDialog();
                                if (e == null) return;
                                mQuestionsList = e.problemType.get(0).children;
                                mPolicyUrl = e.policyUrl;
                                mWares = e.wares;
                                adapter.setWares(mWares);
                                // Until this assignment handleRelatedItemByRule finds no rule and
                                // ticks stay per ware.
                                aftersaleItemRule = e.aftersaleItemRule;
                                showContentView();
                            }

                            @Override
                            public void onError(String errorCode, String errorMsg) {
                                dismissLoadingDialog();
                                showErrorView();
                            }
                        });
    }


    /**
     * Loading state: every section hidden.
     */
    private void showNoView() {

        mNetworkErrorView.setVisibility(View.GONE);
        mContentView.setVisibility(View.GONE);
        flSubmit.setVisibility(View.GONE);
    }

    /**
     * Error state: only the retry view is visible.
     */
    private void showErrorView() {

        mNetworkErrorView.setVisibility(View.VISIBLE);
        mContentView.setVisibility(View.GONE);
        flSubmit.setVisibility(View.GONE);
    }

    /**
     * Loaded state: form and submit bar visible, retry view hidden.
     */
    private void showContentView() {
        mNetworkErrorView.setVisibility(View.GONE);
        mContentView.setVisibility(View.VISIBLE);
        flSubmit.setVisibility(View.VISIBLE);
    }

    private void setListener() {
        mActionBar.setBackListener(this);
        mActionBar.setMenuTitleListener(new CustomActionBar.MenuTitleListener() {
            @Override
            public void clickMenuTitle() {
                // Opens the policy URL from the last response. It stays null until a load
                // succeeds.
                forward(mPolicyUrl);
            }
        });

        mEditTextCanUploadImg.getContentEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the current length beside the "/500" label, for example 37 after typing 37
                // characters.
                mNumberOfWordInput.setText(String.valueOf(s.length()));
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });

        mEditTextCanUploadImg.setListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Scrolls the page to its bottom when the editor gains focus.
                    scrollview.fullScroll(ScrollView.FOCUS_DOWN);
                }
            }
        });

        mCheckAllItem.setListener(new CheckAllItem.OnCheckChangedListener() {
            @Override
            public void onCheckChanged(boolean isChecked) {
                // Flags and list change first, then the list redraws and the counter reads the new
                // size.
                setAllItemChecked(isChecked);
                adapter.notifyDataSetChanged();
                updateCheckedNumber();
            }
        });

        mNetworkErrorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the error view repeats the load for the current mode.
                getDataFromServer();
            }
        });
    }

    /**
     * Ticking adds each non-null ware not yet listed, so 1 ticked of 4 becomes 4 listed, not 5.
     * Unticking clears every flag and empties the list.
     */
    private void setAllItemChecked(boolean isChecked) {
        for (ApplyOrderWareVO applyWareItem : mWares) {
            if (applyWareItem != null) {
                applyWareItem.isChecked = isChecked;
                if (isChecked) {
                    if (!mCheckedItemList.contains(applyWareItem)) {
                        mCheckedItemList.add(applyWareItem);
                    }
                }
            }
        }
        if (!isChecked && mCheckedItemList != null && mCheckedItemList.size() > 0) { mCheckedItemList.clear(); }
    }

    /**
     * Opens a wheel picker over mQuestionsList. The chosen entry becomes selectedProblemType,
     * which submitAction sends and whose uploadImg flag makes images mandatory.
     */
    private void selectQuestions() {
        if (isPageForApply() || selectedProblemType == null) {
            // ProblemTypeVO items are passed as LabelItem and cast back on selection, so every
            // entry of mQuestionsList must be a ProblemTypeVO. Apply mode, or modify mode with no
            // choice yet, opens the wheel at the first entry; otherwise it opens at the current
            // choice's name.
            new WheelDialog<>(baseActivity, (ArrayList<LabelItem>) (ArrayList<?>) mQuestionsList, 0, new WheelDialog.OnItemSelectListener() {
                @Override
                public void onItemSelected(LabelItem item) {
                    selectedProblemType = (ProblemTypeVO) item;
                    setQuestionsLabelText(item.getLabel());
                }
            }).show();
        } else {
            new WheelDialog<>(baseActivity, (ArrayList<LabelItem>) (ArrayList<?>) mQuestionsList, selectedProblemType.name, new WheelDialog.OnItemSelectListener() {
                @Override
                public void onItemSelected(LabelItem item) {
                    selectedProblemType = (ProblemTypeVO) item;
                    setQuestionsLabelText(item.getLabel());
                }
            }).show();
        }
    }

    /**
     * Also switches the label's text colour, so a chosen value looks different from the initial
     * label text.
     */
    private void setQuestionsLabelText(String text) {
        mLaberTV.setTextColor(Color.parseColor("#666666"));
        mLaberTV.setText(text);
    }

    @Override
    public View getActionBarView() {
        return mActionBar;
    }

    public static void fowardInByModify(String orderId, String applyOrderNum) {
        GANavigator.getInstance().forward("app://DMCustomerServicePage?orderId=" + orderId + "&pageType=" + MODIFY + "&applyOrderNum=" + applyOrderNum);
    }

    /**
     * Same URL without applyOrderNum, with pageType 0.
     */
    public static void fowardInByApply(String orderId) {
        GANavigator.getInstance().forward("app://DMCustomerServicePage?orderId=" + orderId + "&pageType=" + APPLY);
    }

    private String orderId;
    /**
     * Defaults to 0, which equals APPLY, unless it is assigned.
     */
    private @PageType int pageType;
    private String applyOrderNum;

    /**
     * Every activity result goes to the image editor, which started the activities it needs
     * results from.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        mEditTextCanUploadImg.onActivityResult(requestCode, resultCode, data);
    }

    private ApplyWareAdapter adapter;

    private View mNetworkErrorView;

    private CustomActionBar mActionBar;

    private CheckAllItem mCheckAllItem;

    private View mContentView;

    private SelfListView mTypeLV;

    private EditTextCanUploadImg mEditTextCanUploadImg;

    private TextView mNumberOfWordInput;


    private TextView maxNumberOfWordInput;

    private ScrollView scrollview;

    private TextView mLaberTV;

    private View flSubmit;

    /**
     * Checks run in order and the first failure shows a toast and stops. Taps within 3000 ms of a
     * previous click are ignored. Apply mode needs at least one ticked ware and a problem type.
     * Images are required when the chosen type has uploadImg. The description must be non-empty
     * and at least 4 characters.
     */
    private void submitAction() {
        if (AndroidUtil.isFastClick(3 * 1000)) {
            return;
        }

        if (isPageForApply()) {
            if (!hasCheckedWares()) {
                showAlertToast("请选择商品");
                return;
            }
            if (!hasSelectedProblemType()) {
                showAlertToast("请选择售后问题");
                return;
            }
        } else {
            // Modify mode submits every loaded ware. From here the checked list and mWares are the
            // same list object.
            mCheckedItemList = mWares;
        }
        List<String> imgUrls = mEditTextCanUploadImg.getImgUrls();

        if(selectedProblemType != null && selectedProblemType.uploadImg && (imgUrls == null || imgUrls.size() == 0)){
            showAlertToast("必须上传图片");
            return;
        }

        Editable content = mEditTextCanUploadImg.getContentEditText().getText();
        if (TextUtils.isEmpty(content)) {
            showAlertToast("内容不能为空");
            return;
        }
        // Counts characters, so "abc" is rejected and "abcd" passes.
        if (!isValid(content)) {
            showAlertToast("最少输入4个字");
            return;
        }

        SaveApplyOrderParam param = new SaveApplyOrderParam();

        param.applyOrderNum = applyOrderNum;
        param.content = String.valueOf(content);
        param.imgs = imgUrls;
        param.orderId = orderId;
        // In apply mode this is the ticked subset; in modify mode it is the full ware list.
        param.wares = mCheckedItemList;

        if (null != selectedProblemType) {
            param.problemTypeId = selectedProblemType.id; // 设置问题类型
        }

        RequestManager.getInstance()
                .post(ApiEndpoints.AfterSaleUrls.saveApplyOrderUrl, param.toJsonString(),
                        SaveApplyOrder.class,
                        new RequestListener() {
                            @SuppressWarnings("ConstantConditions")
                            @Override
                            public void onSuccess(Object entity) {
                                handleSubmitResult((SaveApplyOrder) entity);
                            }

                            @Override
                            public void onLoading() {
                                showLoadingDialog();
                            }

                            // A null body only dismisses the loading dialog. On success, apply
                            // mode hides the keyboard and shows the success dialog; modify mode
                            // shows a toast and leaves without the exit confirmation.
                            public void handleSubmitResult(SaveApplyOrder e) {
                                dismissLoadingDialog();

                                if (e != null) { // 申请成功
                                    if (isPageForApply()) {
                                        CommonUtils2.toggleSoftInput(getContext(), mEditTextCanUploadImg.getContentEditText(), false);
                                        showSubmitSuccessDialog(e, orderId);
                                    } else { // 修改售后成功
                                        showSuccessToast("提交成功");
                                        back(false);
                                    }
                                }
                            }

                            @Override
                            public void onError(String errorCode, String errorMsg) {
                                dismissLoadingDialog();
                                // The server's message is shown as the toast text.
                                showAlertToast(errorMsg);
                            }
                        });
    }

    /**
     * 售后申请提交成功后显示的弹出框
     */
    private AfterSaleApplySuccessDialog mSubmitSuccessDialog;
    /**
     * The left button replaces this page with the detail URL from the response. The right button
     * goes back when the page one below the top is DMOrderListPage. Otherwise it replaces this
     * page with an order list page, passing orderId as mCurrentOrderStatus.
     */
    private void showSubmitSuccessDialog(final SaveApplyOrder saveApplyOrder, final String orderId) {
        mSubmitSuccessDialog = new AfterSaleApplySuccessDialog(context, saveApplyOrder.createTime);
        mSubmitSuccessDialog.setListener(new AfterSaleApplySuccessDialog.ButtonClickListener() {
            @Override
            public void onLeftClick() {
                startAfaterSaleDetailPage(saveApplyOrder.applyOrderDetailUrl);
            }

            @Override
            public void onRightClick() {
                if(GANavigator.getInstance().getTopPage(1) instanceof DMOrderListPage) {
                    back(false);
                } else {
                    GANavigator.getInstance().replace("app://DMOrderListPage?mCurrentOrderStatus=" + orderId, null, null);
                }
            }
        });
        mSubmitSuccessDialog.show();
    }

    /**
     * needAlert true asks first through showExitEditDialog. False hides the keyboard and leaves at
     * once.
     */
    private void back(boolean needAlert) {
        if (needAlert) {
            showExitEditDialog();
        } else {
            CommonUtils2.toggleSoftInput(getContext(), mEditTextCanUploadImg.getContentEditText(), false);
            backward();
        }
    }

    /**
     * Cancel only closes the dialog. Confirm closes it, hides the keyboard, then leaves the page.
     */
    private void showExitEditDialog() {
        final CommonDialog dialog = new CommonDialog(context);
        dialog.setContent(getResources().getString(R.string.click_back_tip));
        dialog.setLeftButton("取消", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }

        });
        dialog.setRightButton("确定", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                CommonUtils2.toggleSoftInput(getContext(), mEditTextCanUploadImg.getContentEditText(), false);
                backward();
            }

        });
        dialog.show();
    }

    /**
     * Uses replace rather than forward to open the detail page.
     */
    private void startAfaterSaleDetailPage(String url) {
        GANavigator.getInstance().replace(url, null, null);
    }

    /**
     * Set by setQuestionLable on load or by the wheel picker, and read by submitAction.
     */
    private ProblemTypeVO selectedProblemType;
    /**
     * Assigned only from the apply response; null means ticks are handled one ware at a time.
     */
    private AftersaleItemRuleEntity aftersaleItemRule;

    private boolean isValid(CharSequence content) {
        return 4 <= content.length();
    }

    private boolean hasSelectedProblemType() {
        return selectedProblemType != null;
    }

    private List<ProblemTypeVO> mQuestionsList;
    private String mPolicyUrl;
    /**
     * Loaded wares, shared with the adapter through setWares. The isChecked flags live on these
     * objects, so list and adapter see the same state.
     */
    private List<ApplyOrderWareVO> mWares;

    private boolean hasCheckedWares() {
        return mCheckedItemList != null && mCheckedItemList.size() > 0;
    }
}
