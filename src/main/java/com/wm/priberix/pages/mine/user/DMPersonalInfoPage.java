/*
 * A page that shows and edits the user's profile: name, gender, birthday, education, marital
 * status and email. On init it posts a request for the profile, and the response fills the
 * dictionary lists and cached strings, then binds every row. Each click handler collects one new
 * value through an edit page, action sheet, date wheel or option wheel. It passes that value to
 * savePersonalInfo and leaves every other argument null or zero. When the save succeeds,
 * updateItems redraws only the rows whose fields were set, using the dictionary lists to turn ids
 * back into labels.
 */
package com.wm.priberix.pages.mine.user;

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
import com.priberix.ui.dialog.CommonDialog;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;
import com.wm.priberix.base.BaseActivity;
import com.wm.priberix.business.dto.Dict;
import com.wm.priberix.business.dto.LabelItem;
import com.wm.priberix.business.dto.PersonalInfoBean;
import com.wm.priberix.business.http.api.ApiEndpoints;
import com.wm.priberix.business.http.param.PersonalInfoParams;
import com.wm.priberix.views.common.dialog.ActionSheetDialog;
import com.wm.priberix.views.common.dialog.DateWheelDialog;
import com.wm.priberix.views.common.dialog.WheelDialog;

import java.util.ArrayList;
import java.util.Map;

public class DMPersonalInfoPage extends BasePage implements CustomActionBar.BackListener {
    /**
     * Id/name dictionaries copied from the profile response; updateItems uses them to turn a saved
     * id back into display text, so they must be filled before any id-based save can show a label.
     */
    private ArrayList<Dict> mGenderArray;
    private ArrayList<Dict> mDegreeArray;
    private ArrayList<Dict> mMarriageArray;

    private CustomActionBar mCustomActionBar;
    /**
     * Placeholder shown by bindTextView for picker rows with no value ("please choose"); the write
     * variant below is for free-text rows ("please fill").
     */
    private static final String DEFAULT_CHOOSE_STR = "请选择";
    private static final String DEFAULT_WRITE_STR = "请填写";

    private String mRealNameStr;
    private String mDegreeStr;
    private String mMarriageStr;
    private String mEmailStr;
    /**
     * Display strings for the gender action sheet; a clicked position indexes into this array, and
     * the matching id is then looked up in mGenderArray.
     */
    private String[] mGenderChoose;
    /**
     * Locks the birthday row once a birthday exists, either from the loaded profile or after a
     * successful save.
     */
    private boolean isBirthdaySet;
    private TextView tvInfoName;
    private TextView tvInfoGender;
    private TextView tvInfoBirthday;
    private TextView tvInfoDegree;
    private TextView tvInfoMarriage;
    private TextView tvInfoEmail;

    public DMPersonalInfoPage(Context context) {
        super(context);
    }

    @Override
    public void onPageInit() {
        super.onPageInit();

        // The three lists are created before the profile request because handlePersonalInfo clears
        // and refills them in place.
        mCustomActionBar.setBackListener(this);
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
     * 姓名点击
     */
    public void onInfoName() {
        // The current name is URI-encoded into the query so characters such as & or spaces cannot
        // break the parameters; an empty name is sent as an empty default.
        getNavigator().forward("app://MyInfoChangeEditPage?mEditType=1" + "&mDefaultStr=" + (StringUtil.isEmpty(mRealNameStr) ? "" : Uri.encode(mRealNameStr)), new PageCallback() {
            @Override
            public void callback(Map<String, String> map) {
                // The edit page returns its text under the "params" key; a null, empty or blank
                // result is ignored and nothing is saved.
                if (map != null && !map.isEmpty()) {
                    String realName = map.get("params");

                    if (!StringUtil.isEmpty(realName)) {
                        // The cached name is replaced before the request is sent, so the next edit
                        // opens with this value even if the save fails.
                        mRealNameStr = realName;
                        savePersonalInfo(mRealNameStr, 0, null, 0, 0, null);
                    }
                }
            }
        });
    }

    /**
     * 性别点击
     */
    public void onInfoGender() {
        ActionSheetDialog actionSheetDialog = new ActionSheetDialog((BaseActivity) getContext());
        actionSheetDialog.setCancelText("取消");
        actionSheetDialog.setItems(mGenderChoose);
        actionSheetDialog.setOnItemClickListener(new ActionSheetDialog.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                //性别更改
                savePersonalInfo(null, Dict.getDictIdFromArray(mGenderChoose[position], mGenderArray), null, 0, 0, null);
            }
        });
        actionSheetDialog.setCancelable(true);
        actionSheetDialog.showSheet();
    }

    /**
     * 生日点击
     */
    public void onInfoBirthday() {
        if (isBirthdaySet) {
            ToastUtil.showNormalToast(getContext(), "生日已经设置不能修改哦", Toast.LENGTH_SHORT);
            return;
        }

        // Initial wheel position only (15 June 1980); the real value arrives as the string passed
        // to onDateSelected.
        DateWheelDialog.DateValue date = new DateWheelDialog.DateValue(1980, 6, 15);
        DateWheelDialog dialog = new DateWheelDialog((Activity) getContext(), date, new DateWheelDialog.OnDateSelectedListener() {
            @Override
            public void onDateSelected(final String date) {
                // A second confirmation is required because, once saved, isBirthdaySet blocks any
                // further edits from this page.
                final CommonDialog cDialog = new CommonDialog(getContext());
                cDialog.setContent("生日信息一经提交后，将不支持更改，请确保信息无误后再提交。");
                cDialog.setLeftButtonColor(getResources().getColor(R.color.color_ff680a));
                cDialog.setRightButtonColor(getResources().getColor(R.color.color_ff680a));
                cDialog.setLeftButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The enter/exit calls bracket the click body; dismissing, and saving on
                        // the right button, happen between them.
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        cDialog.dismiss();
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
                cDialog.setRightButton("确定提交", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        savePersonalInfo(null, 0, date, 0, 0, null);
                        cDialog.dismiss();
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });

                cDialog.show();
            }
        });
        dialog.show();
    }

    /**
     * 学历点击
     */
    public void onInfoDegree() {
        ArrayList<LabelOption> labelOptions = getLabelArray(mDegreeArray);
        // With no education dictionary loaded, for example before the profile response arrives,
        // the click does nothing.
        if (labelOptions == null || labelOptions.size() == 0) {
            return;
        }

        // The current label is passed along with the options so the wheel can relate the selection
        // to what the row shows.
        WheelDialog<LabelOption> dialog = new WheelDialog<LabelOption>((Activity) getContext(), labelOptions, mDegreeStr, new WheelDialog.OnItemSelectListener() {
            @Override
            public void onItemSelected(LabelItem item) {
                if (item != null) {
                    LabelOption option = (LabelOption) item;

                    mDegreeStr = option.getLabel();
                    //学历修改
                    savePersonalInfo(null, 0, null, (Long) option.getId(), 0, null);
                }
            }
        });
        dialog.show();
    }

    /**
     * 婚恋状况点击
     */
    public void onInfoMarriage() {
        ArrayList<LabelOption> labelOptions = getLabelArray(mMarriageArray);
        if (labelOptions == null || labelOptions.size() == 0) {
            return;
        }

        WheelDialog<LabelOption> dialog = new WheelDialog<LabelOption>((Activity) getContext(), labelOptions, mMarriageStr, new WheelDialog.OnItemSelectListener() {
            @Override
            public void onItemSelected(LabelItem item) {
                LabelOption option = (LabelOption) item;

                // The cached label is updated before saving so the next wheel opens with it, even
                // though the row text changes only after success.
                mMarriageStr = option.getLabel();
                //婚恋状况
                savePersonalInfo(null, 0, null, 0, (Long) option.getId(), null);
            }
        });
        dialog.show();
    }

    /**
     * 邮箱点击
     */
    public void onInfoEmail() {
        // Same flow as the name edit, with mEditType=2 and the cached email as the encoded
        // default.
        getNavigator().forward("app://MyInfoChangeEditPage?mEditType=2" + "&mDefaultStr=" + (StringUtil.isEmpty(mEmailStr) ? "" : Uri.encode(mEmailStr)), new PageCallback() {
            @Override
            public void callback(Map<String, String> map) {
                if (map != null && !map.isEmpty()) {
                    String email = map.get("params");

                    if (!StringUtil.isEmpty(email)) {
                        mEmailStr = email;
                        savePersonalInfo(null, 0, null, 0, 0, mEmailStr);
                    }
                }
            }
        });
    }

    /**
     * Wraps each Dict's id and dictName in a LabelOption for the wheel dialogs; an empty input
     * gives an empty list, which both callers treat as "nothing to show".
     */
    private ArrayList<LabelOption> getLabelArray(ArrayList<Dict> array) {
        ArrayList<LabelOption> labels = new ArrayList<>();

        for (int i = 0; i < array.size(); i++) {
            labels.add(new LabelOption(array.get(i).id, array.get(i).dictName));
        }

        return labels;
    }

    //获取个人信息
    private void getPersonalInfo() {
        // Sends a body-less post; success parses a PersonalInfoBean and hands it to
        // handlePersonalInfo, and errors only show the server message.
        RequestManager.getInstance().post(ApiEndpoints.PersonInfoUrls.personInfoUrl,
                null, PersonalInfoBean.class, new RequestListener<PersonalInfoBean>() {
                    @Override
                    public void onSuccess(PersonalInfoBean data) {
                        handlePersonalInfo(data);
                    }

                    @Override
                    public void onLoading() {
                    }

                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        showAlertToast(errorMsg);
                    }
                });
    }

    private void handlePersonalInfo(PersonalInfoBean bean) {
        // Order matters: the lists are refilled before the labels are looked up, and updateItems
        // later relies on these same lists.
        mGenderChoose = bean.getSexStringArray();

        mGenderArray.clear();
        mGenderArray.addAll(bean.sexDict);

        mDegreeArray.clear();
        mDegreeArray.addAll(bean.educationDict);

        mMarriageArray.clear();
        mMarriageArray.addAll(bean.civilStateDict);

        mRealNameStr = bean.realName;
        // Education and civil state are stored as ids; each is resolved to its display name
        // through its own dictionary from the same response.
        mDegreeStr = Dict.getDictValueFromArray(bean.education, bean.educationDict);
        mMarriageStr = Dict.getDictValueFromArray(bean.civilState, bean.civilStateDict);
        mEmailStr = bean.email;

        bindTextView(mRealNameStr, DEFAULT_WRITE_STR, tvInfoName);
        bindTextView(Dict.getDictValueFromArray(bean.sex, bean.sexDict), DEFAULT_CHOOSE_STR, tvInfoGender);
        // An empty birthday leaves the row untouched and unlocks editing; a present one is
        // displayed and locks it.
        if (!StringUtil.isEmpty(bean.birthday)) {
            bindTextView(bean.birthday, DEFAULT_WRITE_STR, tvInfoBirthday);
            isBirthdaySet = true;
        } else {
            isBirthdaySet = false;
        }
        bindTextView(mDegreeStr, DEFAULT_CHOOSE_STR, tvInfoDegree);
        bindTextView(mMarriageStr, DEFAULT_CHOOSE_STR, tvInfoMarriage);
        bindTextView(mEmailStr, DEFAULT_WRITE_STR, tvInfoEmail);
    }

    private void savePersonalInfo(String realName, long sex, String birthday, long education, long civilState, String email) {
        // Null/empty strings and zero ids mean "unchanged", so a call with nothing set sends no
        // request, and an id of 0 can never be saved. For example, choosing a gender whose id is 2
        // gives (null, 2, null, 0, 0, null): the guard passes, and on success only the gender row
        // updates.
        if (StringUtil.isEmpty(realName) && sex == 0
                && StringUtil.isEmpty(birthday) && education == 0
                && civilState == 0 && StringUtil.isEmpty(email)) {
            return;
        }

        // The params object is final so the success callback can pass the exact submitted values
        // to updateItems.
        final PersonalInfoParams params = new PersonalInfoParams(realName, sex, birthday, education, civilState, email);
        RequestManager.getInstance().post(ApiEndpoints.PersonInfoUrls.savePersonInfoUrl,
                params.toJsonString(), BasePo.class, new RequestListener<BasePo>() {
                    @Override
                    public void onSuccess(BasePo data) {
                        updateItems(params);
                    }

                    @Override
                    public void onLoading() {
                    }

                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        showAlertToast(errorMsg);
                    }
                });
    }

    /**
     * A non-empty value is shown in the secondary title color; otherwise the hint appears in the
     * placeholder color, so an empty field always reads as a prompt.
     */
    private void bindTextView(String str, String hint, TextView textView) {
        if (!StringUtil.isEmpty(str)) {
            textView.setText(str);
            textView.setTextColor(getColor(R.color.color_title_secondary));
        } else {
            textView.setText(hint);
            textView.setTextColor(getColor(R.color.color_icon_background));
        }
    }

    /**
     * Each non-empty or non-zero field refreshes its own row and shows its own success toast, so a
     * single-field save produces one toast.
     */
    private void updateItems(PersonalInfoParams params) {
        if (params == null) return;

        if (!StringUtil.isEmpty(params.realName)) {
            bindTextView(params.realName, DEFAULT_WRITE_STR, tvInfoName);
            showSuccessToast("姓名修改成功");
        }

        // Ids are shown as names through the dictionary loaded with the profile.
        if (params.sex != 0) {
            bindTextView(Dict.getDictValueFromArray(params.sex, mGenderArray), DEFAULT_CHOOSE_STR, tvInfoGender);
            showSuccessToast("性别修改成功");
        }

        if (!StringUtil.isEmpty(params.birthday)) {
            bindTextView(params.birthday, DEFAULT_CHOOSE_STR, tvInfoBirthday);
            // Setting the flag here locks the birthday row right after a successful first save,
            // without reloading the profile.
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

    /**
     * Adapter that lets wheel dialogs show dictionary entries; getLabel provides the visible text
     * and getId returns the id boxed, which callers cast back to Long.
     */
    class LabelOption implements LabelItem {
        public LabelOption(long id, String label) {
            this.id = id;
            this.label = label;
        }

        @Override
        public String getLabel() {
            return this.label;
        }

        public long id;
        public String label;

        public Object getId() {
            return this.id;
        }
    }
}
