/*
 * Loads the user's personal information once when the page initialises, keeps the gender,
 * education and marital-status dictionaries plus the current values, and shows each field in its
 * TextView, with a prompt text when the field is empty. Each on* handler opens an editor: an edit
 * page through the navigator, an action sheet, a date wheel or a single wheel. On confirm, the
 * handler calls savePersonalInfo with only its own field set and every other field zero or null.
 * When the server accepts the request, updateItems rebinds only the fields that were sent and
 * shows a success toast for each.
 */
package com.priberix.mine.pages;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.priberix.framework.BasePage;
import com.priberix.framework.network.RequestManager;
import com.priberix.framework.network.http.BasePo;
import com.priberix.framework.network.listener.RequestListener;
import com.priberix.framework.utils.StringUtil;
import com.priberix.framework.utils.ToastUtil;
import com.priberix.framework.views.CustomActionBar;
import com.priberix.gacommon.common.PageCallback;
import com.priberix.mine.R;
import com.priberix.mine.constant.ApiData;
import com.wm.priberix.business.http.param.PersonalInfoParams;
import com.wm.priberix.business.dto.Dict;
import com.wm.priberix.business.dto.PersonalInfoBean;
import com.priberix.mine.view.card.ActionSheet;
import com.priberix.mine.view.personalinfo.SingleWheelViewDialog;
import com.wm.priberix.views.common.dialog.DateWheelDialog;
import com.priberix.mine.view.user.WheelData;
import com.priberix.ui.dialog.CommonDialog;

import java.util.ArrayList;
import java.util.Map;

/**
 * <p>个人信息</p>
 */
public class DMPersonalInfoPage extends BasePage implements CustomActionBar.BackListener {

    // 默认选择和填写
    private static final String DEFAULT_CHOOSE_STR = "请选择";
    /**
     * Prompt text bound to the free-text fields (name, email, and birthday on load) when they are
     * empty; the choose text above is used for the picker fields.
     */
    private static final String DEFAULT_WRITE_STR = "请填写";

    private CustomActionBar mCustomActionBar;

    // 个人信息
    private TextView tvInfoName;
    private TextView tvInfoGender;
    private TextView tvInfoBirthday;
    private TextView tvInfoDegree;
    private TextView tvInfoMarriage;
    private TextView tvInfoEmail;

    /**
     * Becomes true when the loaded birthday is non-empty or after a successful birthday save;
     * while it is true, onInfoBirthday shows a toast instead of opening the picker, so the
     * birthday can be set only once from this page.
     */
    private boolean isBirthdaySet;     // 生日是否已经设置过

    // 接口获取数据
    private String[] mGenderChoose;
    /**
     * These lists are created in onPageInit and are cleared and refilled in place on each load. A
     * gender is chosen by its display name in mGenderChoose and mapped back to its id through
     * mGenderArray.
     */
    private ArrayList<Dict> mGenderArray;
    private ArrayList<Dict> mDegreeArray;
    private ArrayList<Dict> mMarriageArray;
    /**
     * Current values cached from the load. The edit pages receive them as default text, and the
     * wheels receive them as the preselected label.
     */
    private String mRealNameStr;
    private String mDegreeStr;
    private String mMarriageStr;
    private String mEmailStr;

    public DMPersonalInfoPage(Context context) {
        super(context);
    }

    @Override
    public void onPageInit() {
        super.onPageInit();
        mCustomActionBar.setBackListener(this);
        // The lists must exist before getPersonalInfo's success callback clears them and before
        // getLabelArray iterates them in the degree and marriage handlers.
        mGenderArray = new ArrayList<>();
        mDegreeArray = new ArrayList<>();
        mMarriageArray = new ArrayList<>();
        getPersonalInfo();
    }

    @Override
    public void back() {
        backward();
    }

    @Override
    public View getActionBarView() {
        return mCustomActionBar;
    }

    /**
     * 姓名
     */
    public void onInfoName() {
        // Opens the edit page in type 1 with the current name URI-encoded as its default text, or
        // an empty string when there is no name.
        getNavigator().forward("app://MyInfoChangeEditPage?mEditType=1&mDefaultStr=" + (StringUtil.isEmpty(mRealNameStr) ? "" : Uri.encode(mRealNameStr)), new PageCallback() {
            @Override
            public void callback(Map<String, String> result) {
                // An empty result, or an empty "params" value, leaves the cache untouched and
                // sends nothing, so an empty name is never saved.
                if (result == null || result.isEmpty()) {
                    return;
                }
                String realName = result.get("params");
                if (!StringUtil.isEmpty(realName)) {
                    mRealNameStr = realName;
                    // Only the name argument is set; savePersonalInfo and updateItems treat zero
                    // and null as "not changed".
                    savePersonalInfo(mRealNameStr, 0, null, 0, 0, null);
                }
            }
        });
    }

    /**
     * 性别
     */
    public void onInfoGender() {
        ActionSheet actionSheet = new ActionSheet(getContext());
        actionSheet.setCancelButtonTitle("取消");
        actionSheet.addItems(mGenderChoose);
        actionSheet.setItemClickListener(new ActionSheet.MenuItemClickListener() {
            @Override
            public void onItemClick(int index) {
                // The tapped index selects the display name, and Dict.getDictIdFromArray turns
                // that name into the dictionary id that is sent.
                savePersonalInfo(null, Dict.getDictIdFromArray(mGenderChoose[index], mGenderArray), null, 0, 0, null);
            }
        });
        actionSheet.setCancelableOnTouchMenuOutside(true);
        actionSheet.showMenu();
    }

    /**
     * 生日
     */
    public void onInfoBirthday() {
        if (isBirthdaySet) {
            ToastUtil.showNormalToast(getContext(), "生日已经设置不能修改哦", Toast.LENGTH_SHORT);
            return;
        }

        // The wheel always starts at 1980-06-15; this path runs only while no birthday is stored.
        DateWheelDialog.DateValue dateRecord = new DateWheelDialog.DateValue(1980, 6, 15);
        // The cast requires the page context to be an Activity; any other context throws
        // ClassCastException here.
        DateWheelDialog dateWheelDialog = new DateWheelDialog((Activity) getContext(), dateRecord, new DateWheelDialog.OnDateSelectedListener() {
            @Override
            public void onDateSelected(final String dateStr) {
                // A confirmation dialog sits between picking a date and saving it, because the
                // birthday is locked afterwards. Cancel only dismisses the dialog; "确定提交" sends
                // the picked date string unchanged.
                final CommonDialog commonDialog = new CommonDialog(getContext());
                commonDialog.setContent("生日信息一经提交后，将不支持更改，请确保信息无误后再提交。");
                commonDialog.setLeftButtonColor(getResources().getColor(R.color.color_ff680a));
                commonDialog.setRightButtonColor(getResources().getColor(R.color.color_ff680a));
                commonDialog.setLeftButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        commonDialog.dismiss();
                    }
                });
                commonDialog.setRightButton("确定提交", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        savePersonalInfo(null, 0, dateStr, 0, 0, null);
                        commonDialog.dismiss();
                    }
                });
                commonDialog.show();
            }
        });
        dateWheelDialog.show();
    }

    /**
     * 学历
     */
    public void onInfoDegree() {
        ArrayList<PersonalInfoLable> arrayList = getLabelArray(mDegreeArray);
        // An empty dictionary, as before the load has returned, opens nothing.
        if (arrayList == null || arrayList.size() == 0) {
            return;
        }

        SingleWheelViewDialog<PersonalInfoLable> singleWheelViewDialog = new SingleWheelViewDialog<>((Activity) getContext(), arrayList, mDegreeStr, new SingleWheelViewDialog.ClickSureListener() {
            @Override
            public void onConfirm(WheelData data) {
                if (data != null) {
                    PersonalInfoLable personalInfoLabel = (PersonalInfoLable) data;
                    // The cached label changes as soon as the user confirms, before the request
                    // returns; the TextView changes only in updateItems after the server accepts
                    // the request.
                    mDegreeStr = personalInfoLabel.getLabel();
                    // getKey returns the code boxed as a Long; the cast and unboxing give
                    // savePersonalInfo its long id.
                    savePersonalInfo(null, 0, null, (Long) personalInfoLabel.getKey(), 0, null);
                }
            }
        });
        singleWheelViewDialog.show();
    }

    /**
     * 婚姻情况
     */
    public void onInfoMarriage() {
        ArrayList<PersonalInfoLable> arrayList = getLabelArray(mMarriageArray);
        if (arrayList == null || arrayList.size() == 0) {
            return;
        }

        SingleWheelViewDialog<PersonalInfoLable> singleWheelViewDialog = new SingleWheelViewDialog<>((Activity) getContext(), arrayList, mMarriageStr, new SingleWheelViewDialog.ClickSureListener() {
            @Override
            public void onConfirm(WheelData data) {
                PersonalInfoLable personalInfoLabel = (PersonalInfoLable) data;
                mMarriageStr = personalInfoLabel.getLabel();
                // The selected dictionary id goes in the civilState position; all other fields are
                // zero or null.
                savePersonalInfo(null, 0, null, 0, (Long) personalInfoLabel.getKey(), null);
            }
        });
        singleWheelViewDialog.show();
    }

    /**
     * 邮箱
     */
    public void onInfoEmail() {
        // Same flow as the name editor, using edit type 2 with the cached email as the default.
        getNavigator().forward("app://MyInfoChangeEditPage?mEditType=2&mDefaultStr=" + (StringUtil.isEmpty(mEmailStr) ? "" : Uri.encode(mEmailStr)), new PageCallback() {
            @Override
            public void callback(Map<String, String> result) {
                if (result == null || result.isEmpty()) {
                    return;
                }
                String email = result.get("params");
                if (!StringUtil.isEmpty(email)) {
                    mEmailStr = email;
                    savePersonalInfo(null, 0, null, 0, 0, mEmailStr);
                }
            }
        });
    }

    /**
     * Turns each Dict into a wheel item from its id and dictName, keeping the order; an empty list
     * gives an empty list.
     */
    private ArrayList<PersonalInfoLable> getLabelArray(ArrayList<Dict> dicts) {
        ArrayList<PersonalInfoLable> arrayList = new ArrayList<>();
        for (int i = 0; i < dicts.size(); i++) {
            arrayList.add(new PersonalInfoLable(dicts.get(i).id, dicts.get(i).dictName));
        }
        return arrayList;
    }

    /**
     * Wheel item for the picker dialogs: the wheel shows getLabel, and getKey returns the
     * dictionary id.
     */
    class PersonalInfoLable implements WheelData {

        public long code;
        public String name;

        public PersonalInfoLable(long code, String name) {
            this.code = code;
            this.name = name;
        }

        @Override
        public String getLabel() {
            return this.name;
        }

        @Override
        public Object getKey() {
            return code;
        }
    }

    private void getPersonalInfo() {
        // Sends a request with no body. On success, it refills the dictionaries, caches the values
        // and binds every field; on error, it shows the second error string.
        RequestManager.getInstance().post(ApiData.PersonalInfo.URL_GET_PERSONAL_INFO, null, PersonalInfoBean.class, new RequestListener<PersonalInfoBean>() {
            @Override
            public void onSuccess(PersonalInfoBean data) {
                mGenderChoose = data.getSexStringArray();
                mGenderArray.clear();
                mGenderArray.addAll(data.sexDict);
                mDegreeArray.clear();
                mDegreeArray.addAll(data.educationDict);
                mMarriageArray.clear();
                mMarriageArray.addAll(data.civilStateDict);
                mRealNameStr = data.realName;
                // The stored education and marital-status ids are turned into display names by
                // looking them up in their dictionaries.
                mDegreeStr = Dict.getDictValueFromArray(data.education, data.educationDict);
                mMarriageStr = Dict.getDictValueFromArray(data.civilState, data.civilStateDict);
                mEmailStr = data.email;

                // 绑定
                bindTextView(mRealNameStr, DEFAULT_WRITE_STR, tvInfoName);
                bindTextView(Dict.getDictValueFromArray(data.sex, data.sexDict), DEFAULT_CHOOSE_STR, tvInfoGender);
                // The birthday is bound only when it is non-empty; otherwise its TextView keeps
                // its current text and no prompt is bound.
                if (!StringUtil.isEmpty(data.birthday)) {
                    bindTextView(data.birthday, DEFAULT_WRITE_STR, tvInfoBirthday);
                    isBirthdaySet = true;
                } else {
                    isBirthdaySet = false;
                }
                bindTextView(mDegreeStr, DEFAULT_CHOOSE_STR, tvInfoDegree);
                bindTextView(mMarriageStr, DEFAULT_CHOOSE_STR, tvInfoMarriage);
                bindTextView(mEmailStr, DEFAULT_WRITE_STR, tvInfoEmail);
            }

            @Override
            public void onLoading() {

            }

            @Override
            public void onError(String s, String s1) {
                showAlertToast(s1);
            }
        });
    }

    /**
     * 保存个人信息
     * <p>
     * realName 姓名
     * sex 性别
     * birthday 生日
     * education 学历
     * civilState 婚姻状态
     * email 邮箱
     */
    private void savePersonalInfo(final String realName, final long sex, final String birthday, final long education, final long civilState, final String email) {
        // A request is sent only if at least one field is non-empty or non-zero; for example,
        // savePersonalInfo(null, 0, null, 0, 0, null) does nothing, so an id of 0 can never be
        // saved.
        if (!StringUtil.isEmpty(realName) || sex != 0 || !StringUtil.isEmpty(birthday) || education != 0
                || civilState != 0 || !StringUtil.isEmpty(email)) {
            // The params object is final and captured, so onSuccess updates exactly the fields
            // that were sent.
            final PersonalInfoParams personalInfoParams = new PersonalInfoParams(realName, sex, birthday, education, civilState, email);
            RequestManager.getInstance().post(ApiData.PersonalInfo.URL_SAVE_INFO_OTHERS, personalInfoParams.toJsonString(), BasePo.class, new RequestListener<BasePo>() {
                @Override
                public void onSuccess(BasePo data) {
                    // 更新保存信息UI
                    updateItems(personalInfoParams);
                }

                @Override
                public void onLoading() {

                }

                @Override
                public void onError(String s, String s1) {
                    showAlertToast(s1);
                }
            });
        }
    }

    /**
     * A non-empty value is shown in the secondary title colour; an empty or null value shows
     * defaultStr in the icon background colour instead.
     */
    private void bindTextView(String str, String defaultStr, TextView textView) {
        if (!StringUtil.isEmpty(str)) {
            textView.setText(str);
            textView.setTextColor(getColor(R.color.color_title_secondary));
        } else {
            textView.setText(defaultStr);
            textView.setTextColor(getColor(R.color.color_icon_background));
        }
    }

    /**
     * Rebinds only the fields set in params and shows one toast for each. Dictionary ids are
     * turned back into names through the cached lists, and each handler sends a single field, so
     * there is usually one toast.
     */
    private void updateItems(PersonalInfoParams params) {
        if(params == null){
            return;
        }
        if (!StringUtil.isEmpty(params.realName)) {
            bindTextView(params.realName, DEFAULT_WRITE_STR, tvInfoName);
            showSuccessToast("姓名修改成功");
        }
        if (params.sex != 0) {
            bindTextView(Dict.getDictValueFromArray(params.sex, mGenderArray), DEFAULT_CHOOSE_STR, tvInfoGender);
            showSuccessToast("性别修改成功");
        }
        if (!StringUtil.isEmpty(params.birthday)) {
            bindTextView(params.birthday, DEFAULT_CHOOSE_STR, tvInfoBirthday);
            // Locks the birthday against further changes for the rest of this page's life.
            isBirthdaySet = true;
            showSuccessToast("生日修改成功");
        }
        if (params.education != 0) {
            bindTextView(Dict.getDictValueFromArray(params.education, mDegreeArray), DEFAULT_CHOOSE_STR, tvInfoDegree);
            showSuccessToast("学历修改成功");
        }
        if (params.civilState != 0) {
            bindTextView(Dict.getDictValueFromArray(params.civilState, mMarriageArray), DEFAULT_CHOOSE_STR, tvInfoMarriage);
            showSuccessToast("婚姻状况修改成功");
        }
        if (!StringUtil.isEmpty(params.email)) {
            bindTextView(params.email, DEFAULT_WRITE_STR, tvInfoEmail);
            showSuccessToast("邮箱修改成功");
        }
    }
}
