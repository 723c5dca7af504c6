/*
 * Runs a feedback form: the user types a message while a live counter tracks MAX_INPUT, may attach
 * one image, and gives an 11-character phone number when the app has no user info. An image
 * arrives through updateImg, which shows it and starts uploading at once. isUploadImg records that
 * an image is attached, and uploadImgUrl stays null until the upload returns a URL. The submit
 * button validates the fields and refuses while an attached image has no URL yet. sendCallback
 * then posts text, image URL and phone, and on success closes the activity.
 */
package com.wm.priberix.activity.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.material.widget.PaperButton;
import com.umeng.analytics.MobclickAgent;
import com.wm.priberix.R;
import com.wm.priberix.activity.my.ChangePhotoActivity;
import com.wm.priberix.base.BaseFragment;
import com.wm.priberix.dto.BaseDto;
import com.wm.priberix.dto.UploadIconBean1;
import com.wm.priberix.util.DMLog;
import com.wm.priberix.util.StringUtil;
import com.wm.priberix.util.http.ApiData;
import com.wm.priberix.util.http.ApiManager;
import com.wm.priberix.util.http.ApiRequest;
import com.wm.priberix.util.http.OnResultListener;
import com.wm.priberix.util.http.param.SuggestCallBackParams;
import com.wm.priberix.view.LoadingPage;
import com.wm.priberix.view.OrderHoriListLayout;

public class ExperienceFragment extends BaseFragment implements View.OnClickListener,
        OrderHoriListLayout.OnImgClickListener {
    private TextView tvNotice;
    private TextView tvNoticeCount;
    private EditText etMessEdt;
    private PaperButton btnSubmit;
    private EditText etUserPhone;
    private ImageView addImg;
    private ImageView delImg;
    private RelativeLayout rlImgLayout;
    private ImageView uploadImg;
    /**
     * True from the start of an image's upload while it stays attached; cleared by the delete
     * button or an upload error.
     */
    private boolean isUploadImg;
    /**
     * Server URL of the uploaded image; null until the upload responds, which the submit check
     * uses to detect an upload still running.
     */
    private String uploadImgUrl;
    private String sendStrContent;
    private String userPhone;
    private OrderHoriListLayout mHoriListLayout;
    private static final String TAG = ExperienceFragment.class.getSimpleName();
    /**
     * Limit used only for the counter text and its color, not enforced on input.
     */
    private static final int MAX_INPUT = 200;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.callback_img_add:
                // Opens ChangePhotoActivity with a slide-in animation.
                ChangePhotoActivity.actionChangePhotoAct(mActivity, 1);
                mActivity.overridePendingTransition(R.anim.take_photo_anim_in, 0);
                break;
            case R.id.callback_delete:
                // Hides the preview but keeps uploadImgUrl; sendCallback drops that URL because
                // isUploadImg is now false.
                isUploadImg = false;
                updateViewState(isUploadImg);
                break;
            case R.id.callback_submit:
                // The content is trimmed, so whitespace-only input counts as empty.
                sendStrContent = etMessEdt.getText().toString().trim();
                if (StringUtil.isEmpty(sendStrContent)) {
                    mActivity.showToastSafe("请输入意见反馈的内容", 2000);
                    return;
                }
                userPhone = etUserPhone.getText().toString();
                // A phone number is required only when there is no user info; it must then have
                // exactly 11 characters, with no check that they are digits.
                if (mActivity.app.getUserInfo() == null) {
                    if (StringUtil.isEmpty(userPhone)) {
                        mActivity.showToastSafe("请输入您的手机号，方便我们联系您.", 2000);
                        return;
                    } else if (userPhone.length() != 11) {
                        mActivity.showToastSafe("输入的手机号必须为11位", 2000);
                        return;
                    }
                }
                // An image is attached but its upload has not returned a URL yet, so submitting
                // now would send the text without it.
                if (isUploadImg && uploadImgUrl == null) {
                    mActivity.showToastSafe("图片正在上传，请稍候", 2000);
                    return;
                }
                sendCallback();
                break;
        }
    }

    @Override
    public void onImgClick(int index) {
    }

    @Override
    protected void loadMain() {
        mContentView.setState(99);
    }

    @Override
    protected LoadingPage.LoadResult load() {
        return null;
    }

    @Override
    protected View createLoadedView() {
        // initView runs before initListener because the listeners are attached to the fields
        // initView sets.
        View rootView = View.inflate(mActivity, R.layout.expierence_fratment_layout,
                null);
        initView(rootView);
        initListener();
        return rootView;
    }

    private void initView(View rootView) {
        etMessEdt = (EditText) rootView.findViewById(R.id.callback_edt);
        rlImgLayout = (RelativeLayout) rootView
                .findViewById(R.id.upload_img_layout);
        tvNoticeCount = (TextView) rootView
                .findViewById(R.id.callbac_mess_notice_count);
        etUserPhone = (EditText) rootView.findViewById(R.id.user_connect_phone);
        tvNoticeCount.setText("还可输入" + MAX_INPUT + "个字符");
        btnSubmit = (PaperButton) rootView.findViewById(R.id.callback_submit);
        addImg = (ImageView) rootView.findViewById(R.id.callback_img_add);
        delImg = (ImageView) rootView.findViewById(R.id.callback_delete);
        uploadImg = (ImageView) rootView.findViewById(R.id.callback_img);
        // Same condition as in onClick: the phone field is shown only when there is no user info.
        if (mActivity.app.getUserInfo() == null) {
            etUserPhone.setVisibility(View.VISIBLE);
        } else {
            etUserPhone.setVisibility(View.GONE);
        }
    }

    private void initListener() {
        btnSubmit.setOnClickListener(this);
        addImg.setOnClickListener(this);
        etMessEdt.addTextChangedListener(new TextChangeWatcher(mActivity));
        delImg.setOnClickListener(this);
    }

    /**
     * The argument is a local file path; an empty path or a file that fails to decode leaves
     * everything unchanged.
     */
    public void updateImg(String url) {
        if (!StringUtil.isEmpty(url)) {
            Bitmap scalBitmap = BitmapFactory.decodeFile(url);
            if (scalBitmap != null) {
                uploadImg.setImageBitmap(scalBitmap);
                // Clearing the old URL before the new upload makes submit wait for this upload
                // instead of sending the previous image.
                uploadImgUrl = null;
                // Uploads the file cache's "portrait.png", not the path passed in; the result
                // arrives later through the request's listener.
                uploadImg();
                isUploadImg = true;
                updateViewState(isUploadImg);
            }
        }
    }
    class TextChangeWatcher implements TextWatcher {
        private Context context;

        public TextChangeWatcher(Context context) {
            this.context = context;
        }

        @Override
        public void afterTextChanged(Editable arg0) {
        }

        @Override
        public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                      int arg3) {
        }

        /**
         * Counts trimmed text: 150 characters shows 50 remaining in the normal color, 200 or more
         * turns the counter red, and empty or whitespace-only text shows the full 200 again.
         */
        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int arg3) {
            String str = s.toString().trim();
            if (str == null || "".equalsIgnoreCase(str)) {

                tvNoticeCount.setText("还可输入" + MAX_INPUT + "个字符");
                tvNoticeCount.setTextColor(mActivity
                        .getColor(R.color.text_black_light));
                return;
            } else {
                tvNoticeCount.setText("还可输入" + (MAX_INPUT - str.length()) + "个字符");
                if (str.length() >= MAX_INPUT) {
                    tvNoticeCount.setTextColor(Color.RED);
                } else {
                    tvNoticeCount.setTextColor(mActivity
                            .getColor(R.color.text_black_light));
                }
            }

        }
    }

    private void uploadImg() {
        DMLog.i(TAG, "____: " + mActivity.mFileCache.getFile("portrait.png"));
        String url = "https://api.store.example/app/image";
        ApiManager api = ApiManager.getInstance(mActivity);
        // The file is sent under the "/feedbackSnapshoot" parameter built by ApiData.UploadIcon.
        ApiRequest<UploadIconBean1> r = new ApiRequest<UploadIconBean1>(mActivity,
                url, UploadIconBean1.class, ApiData.UploadIcon.setParams(
                "/feedbackSnapshoot",
                mActivity.mFileCache.getFile("portrait.png")),
                new OnResultListener<UploadIconBean1>() {

                    @Override
                    public void onResult(UploadIconBean1 response) {
                        DMLog.i(TAG, "成功上传图片!");
                        if (response != null) {
                            DMLog.i(TAG, "path1: " + response.imagePath);
                            DMLog.i(TAG, "path2: " + response.imageUrl);
                            // Set only on a non-null response. After an error it is cleared.
                            uploadImgUrl = response.imageUrl;
                            DMLog.i(TAG, "____地址:" + uploadImgUrl);
                        }
                    }

                    @Override
                    public void onResultError(String msg, int errorCode) {
                        // On failure the attachment is dropped entirely and the add button
                        // returns, so the user can attach again.
                        mActivity.showToastSafe(msg, 2000);
                        uploadImgUrl = null;
                        isUploadImg = false;
                        updateViewState(isUploadImg);
                    }
                });
        api.send(r);
    }

    private void sendCallback() {
        // The progress dialog is dismissed in both listener branches.
        mActivity.showDialog();
        if (!isUploadImg) {
            // A URL left from an image that was deleted after uploading is not sent.
            uploadImgUrl = null;
        }
        String url = "https://api.store.example/app/feedback/add";
        ApiManager api = ApiManager.getInstance(mActivity);
        ApiRequest<BaseDto> r = new ApiRequest<BaseDto>(
                mActivity,
                url,
                BaseDto.class,
                ApiData.SuggestCallBack.setParams(new SuggestCallBackParams(
                        sendStrContent, uploadImgUrl, userPhone)),
                new OnResultListener<BaseDto>() {

                    @Override
                    public void onResult(BaseDto response) {
                        MobclickAgent.onEvent(mActivity,
                                "setting_feedback_success");
                        mActivity.dismissDialog();
                        mActivity.showToastSafe("提交成功,谢谢您珍贵的意见反馈。", 2000);
                        // Closes the host activity after a successful submit.
                        mActivity.finish();
                    }

                    @Override
                    public void onResultError(String msg, int errorCode) {
                        MobclickAgent.onEvent(mActivity,
                                "setting_feedback_fail");
                        mActivity.dismissDialog();
                        // On error the form keeps its content, so the user can submit again.
                        mActivity.showToastSafe(msg, 2000);
                    }
                });
        api.send(r);
    }

    /**
     * true shows the preview layout with its delete button and hides the add button; false does
     * the reverse.
     */
    private void updateViewState(boolean flag) {
        if (flag) { // 已上传图片
            addImg.setVisibility(View.GONE);
            rlImgLayout.setVisibility(View.VISIBLE);
        } else {
            addImg.setVisibility(View.VISIBLE);
            rlImgLayout.setVisibility(View.GONE);
        }
    }
}
