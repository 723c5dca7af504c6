/*
 * Lets the user rate an order and each of its wares, then posts the result. onPageInit wires the
 * listeners and requests the order's evaluation info; LoadCallback stores it and builds one
 * WareEvaluateView per ware, at most two until the switch expands the list. Star changes rebuild
 * the low-score reason tags, and a photo goes from the picker through onActivityResult, a JPEG
 * file in the cache dir and an upload before it joins photoUploadBeans. Per-ware ratings live in
 * the shown views keyed by sku and in the mWareRateVOs snapshot taken before rows are rebuilt;
 * onSubmit merges them with the order score, reasons, comment and photo urls into one request.
 */
package com.wm.priberix.pages.category.evalute;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.priberix.appframework.base.ThreadUtils;
import com.priberix.appframework.navigator.Navigator;
import com.wm.priberix.R;
import com.wm.priberix.base.BaseActivity;
import com.wm.priberix.business.prefs.SpUtil;
import com.wm.priberix.business.dto.BaseDto;
import com.wm.priberix.business.dto.OrderWareListBean;
import com.wm.priberix.business.dto.evalute.EvaluateParam;
import com.wm.priberix.business.dto.evalute.WareRateVO;
import com.wm.priberix.business.dto.evalute.WaresOrderEvaluteInfo;
import com.wm.priberix.business.util.DensityUtils;
import com.wm.priberix.business.util.KeyboardUtils;
import com.wm.priberix.business.http.HttpCallback;
import com.wm.priberix.business.http.HttpManager;
import com.wm.priberix.business.util.CommonUtils2;
import com.wm.priberix.business.dto.evalute.WareOrderNormVOList;
import com.wm.priberix.pages.mine.order.OrderServiceNavigator;
import com.wm.priberix.business.http.api.ApiUrls;
import com.wm.priberix.business.http.param.evalute.OrderWareRateParams;
import com.wm.priberix.business.http.param.evalute.WareEvaluteParams;
import com.wm.priberix.pages.category.evalute.view.WareEvaluateView;
import com.wm.priberix.pages.main.BasePage;
import com.wm.priberix.pages.main.Main;
import com.wm.priberix.pages.mine.user.PhotoUploadBean;
import com.wm.priberix.waredetail.view.AutoChangeLineViewGroup;
import com.wm.priberix.views.common.CustomActionBar;
import com.wm.priberix.views.common.ImageClearView;
import com.wm.priberix.views.common.dialog.ActionSheetDialog;
import com.wm.priberix.views.common.dialog.CommonDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WaresEvaluatePage extends BasePage implements CustomActionBar.BackListener {

    public static void actionPageIn(String orderId, Navigator.Callback callback) {
        final String url = "app://" + WaresEvaluatePage.class.getSimpleName() + "?orderId=" + orderId;
        if (callback != null) {
            Main.getInstance().getNavigator().forward(url, callback);
        } else {
            Main.getInstance().getNavigator().forward(url);
        }
    }

    public static final String PHOTO = "comment";
    public static final String EXTENSION = ".png";
    /**
     * Labels for one to five stars, read at index stars minus one, so 3 stars shows STRINGS[2].
     */
    static final String[] STRINGS = new String[]{"非常不满意", "不满意", "一般", "满意", "非常满意"};

    private CustomActionBar mActionBar;

    RatingBar mOrderRatingBar;
    TextView mOrderScoreTV;
    TextView mLowScoreTips;
    AutoChangeLineViewGroup mLowScoreWords;
    private RelativeLayout mOrderCommentLowScoreReasonsLayout;

    EditText mOrderCommentEdit;
    LinearLayout mViewUploadPic;
    LinearLayout mViewOrderEvaluate;
    ImageView mImageAdd;
    TextView onSubmit;

    ScrollView mScrollView;

    private LinearLayout mViewMoreSwitch;
    private LinearLayout mViewSwitch;
    private ImageView mSwitchImage;
    private TextView mSwitchLabel;
    private LinearLayout mViewWares;
    private LinearLayout mViewWareEvaluate;

    boolean isShowOrderComment;
    /**
     * Camera output file, created just before the capture intent starts and decoded in
     * handlerTakePhoto when request 0 returns.
     */
    File mFile;
    String orderId;
    boolean mNeedJumpToDetail;
    /**
     * Photos in upload order; their urls are sent in this order, while their views sit in reverse
     * order, newest first.
     */
    List<PhotoUploadBean> photoUploadBeans;
    WaresOrderEvaluteInfo waresOrderEvaluteInfo;
    /**
     * False while the ware list is collapsed to its first two rows.
     */
    private boolean isSwitchShowMore;
    /**
     * Per-ware ratings copied from the rows before they are rebuilt, indexed by item position;
     * setWaresView restores them by that index.
     */
    private List<WareRateVO> mWareRateVOs;
    /**
     * Holds only the rows now on screen; setWaresView clears and refills it, and a repeated sku
     * keeps only the later row.
     */
    private Map<String, WareEvaluateView> skuToWareEvaluateView;

    public WaresEvaluatePage(Context context) {
        super(context);
    }

    @Override
    public void onPageInit() {
        super.onPageInit();
        mActionBar.setBackListener(this);
        // The collections must exist before the load is posted, because LoadCallback leads into
        // setWaresView, which writes to skuToWareEvaluateView; the reason group must likewise
        // exist before the rating listener can refresh it.
        photoUploadBeans = new ArrayList<>();
        mWareRateVOs = new ArrayList<>();
        skuToWareEvaluateView = new HashMap<>();
        addLowScoreReasonsView();
        mOrderRatingBar.setOnRatingBarChangeListener(new RatingListener(this));
        mOrderCommentEdit.addTextChangedListener(new CommentWatcher(this));
        loadWaresEvaluteInfo();
    }

    private void showKefuTips() {
        // The dialog cannot be cancelled, so one of its two buttons closes it, and both store this
        // flag; after that the tip does not show again.
        if (!SpUtil.getBoolean("TIP_EVALUTE_ONE_STAR_KEFU")) {
            CommonDialog dialog = new CommonDialog(getContext());
            dialog.setTitleText("");
            dialog.setContent("商品质量如有问题，可以反馈给示例客服， 我们努力为您解决问题。");
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setRightButtonColor(getResources().getColor(R.color.color_red_ff5000));
            dialog.setRightButton("在线客服", new KefuListener(this, dialog));
            dialog.setLeftButton("取消", new CancelListener(this, dialog));
            dialog.setContentCentered(true);
            dialog.show();
        }
    }

    private void actionSwitchMore() {
        // The snapshot is taken before setWaresView clears the map, so ratings entered in the
        // shown rows survive. With five wares collapsed, rows 0 and 1 come from their views and 2
        // to 4 from the older snapshot or the defaults; expanding then rebuilds all five rows from
        // it.
        mWareRateVOs = getWareRateVO();
        isSwitchShowMore = !isSwitchShowMore;

        if (isSwitchShowMore) {
            setWaresView(waresOrderEvaluteInfo.frontOrderVO.itemList);
            mSwitchLabel.setText("收起");
            mSwitchImage.setImageResource(R.drawable.order_detail_up_arrow);
        } else {
            // Collapsing reuses updateWaresViews, which cuts the list back to two rows and
            // restores their saved ratings.
            updateWaresViews();
            mSwitchLabel.setText("共" + waresOrderEvaluteInfo.frontOrderVO.itemList.size() + "件商品可评价");
            mSwitchImage.setImageResource(R.drawable.order_detail_down_arrow);
        }
    }

    private void loadWaresEvaluteInfo() {
        WareEvaluteParams params = new WareEvaluteParams(orderId,  "1");
        HttpManager.getInstance().post(ApiUrls.waresEvaluate.queryUrl, params.toJsonString(), WaresOrderEvaluteInfo.class, new LoadCallback(this));
    }

    final void updateWaresViews() {
        // Example: five wares show the switch, a label counting 5 and rows 0 and 1; two or fewer
        // hide the switch and show every row. subList is a view of the first two items, not a
        // copy.
        if (waresOrderEvaluteInfo.frontOrderVO != null && waresOrderEvaluteInfo.frontOrderVO.itemList != null) {
            List<OrderWareListBean> wareVOs = waresOrderEvaluteInfo.frontOrderVO.itemList;
            if (wareVOs.size() <= 2) {
                mViewMoreSwitch.setVisibility(View.GONE);
            } else if (wareVOs.size() > 2) {
                mViewMoreSwitch.setVisibility(View.VISIBLE);
                mSwitchLabel.setText("共" + wareVOs.size() + "件商品可评价");
                wareVOs = wareVOs.subList(0, 2);
            }
            setWaresView(wareVOs);
            // mViewSwitch hides only for an order with a single ware, since a truncated list
            // always has two.
            if (wareVOs.size() == 1) {
                mViewSwitch.setVisibility(View.GONE);
            } else {
                mViewSwitch.setVisibility(View.VISIBLE);
            }
        }
    }

    private void setWaresView(List<OrderWareListBean> wareVOs) {
        // Removing the old rows and clearing the map together keeps the map in step with what is
        // on screen.
        mViewWares.removeAllViews();
        skuToWareEvaluateView.clear();
        for (int i = 0; i < wareVOs.size(); i++) {
            OrderWareListBean wareListBean = wareVOs.get(i);
            WareEvaluateView evaluateView = new WareEvaluateView(getContext());
            evaluateView.setWareListBean(wareListBean);
            evaluateView.setNormVOList(waresOrderEvaluteInfo.wareNormVOList);
            // Every row but the last gets a divider line.
            evaluateView.setViewLineVisible(i != wareVOs.size() - 1);
            skuToWareEvaluateView.put(wareListBean.sku, evaluateView);
            // Saved data is matched by position, which lines up because both the collapsed and the
            // full list start at item 0.
            if (mWareRateVOs != null && mWareRateVOs.size() > i) {
                evaluateView.setEvaluteData(mWareRateVOs.get(i));
            }
            mViewWares.addView(evaluateView);
        }
    }

    @Override
    public View getActionBarView() {
        return mActionBar;
    }

    @Override
    public void back() {
        backward();
    }

    private void addLowScoreReasonsView() {
        mLowScoreWords = new AutoChangeLineViewGroup(getContext());
        mLowScoreWords.setHorizontalSpacing(16);
        mLowScoreWords.setVerticalSpacing(18);
        mOrderCommentLowScoreReasonsLayout.addView(mLowScoreWords);
    }

    final void refreshLowScoreView(List<EvaluateParam> params) {
        // Rebuilding drops every earlier pick, so changing the stars clears the chosen reasons.
        mLowScoreWords.removeAllViews();
        int verPadding = DensityUtils.dpToPx(getContext(), 5);
        int horPadding = DensityUtils.dpToPx(getContext(), 8);
        for (int i = 0; i < params.size(); i++) {
            TextView textView = new TextView(getContext());
            textView.setText(params.get(i).normName);
            // Each reason starts unpicked; onSubmit later skips every child whose tag is still
            // "0".
            textView.setTag("0");
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            int green = 0x888888;
            // Integer.toHexString(0x888888) gives "888888", so the text starts as #888888, the
            // same color ReasonClickListener restores when a reason is unpicked.
            String colStr = Integer.toHexString(green);
            textView.setTextColor(Color.parseColor("#" + colStr));
            textView.setGravity(Gravity.CENTER);
            textView.setPadding(horPadding, verPadding, horPadding, verPadding);
            textView.setBackgroundResource(R.drawable.warelist_filter_tag_normal);
            textView.setOnClickListener(new ReasonClickListener(this, textView));
            mLowScoreWords.addView(textView);
        }
    }

    private void actionUpdatePic() {
        // The context must be a BaseActivity; the two items reach PhotoPickListener as positions 0
        // and 1.
        ActionSheetDialog actionSheetDialog = new ActionSheetDialog((BaseActivity) getContext());
        actionSheetDialog.setCancelText("取消");
        actionSheetDialog.addItems("拍照", "从相册选择");
        actionSheetDialog.setOnItemClickListener(new PhotoPickListener(this));
        actionSheetDialog.setCancelable(true);
        actionSheetDialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled; request codes 0 and 1 match those PhotoPickListener starts,
        // and a cancelled pick adds nothing.
        switch (resultCode) {
            case Activity.RESULT_OK:
                switch (requestCode) {
                    case 0://拍照
                        handlerTakePhoto();
                        break;

                    case 1://相册
                        handlerPhoto(data.getData());
                        break;
                }
                break;
        }
    }

    public void handlerTakePhoto() {
        try {
            // The camera file is decoded at reduced size; BitmapFactory rounds inSampleSize down
            // to a power of two, so 5 acts as 4 and a 4000x3000 shot becomes 1000x750. Any
            // exception, a null bitmap included, is printed and no photo is added.
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 5;
            Bitmap bitmap = BitmapFactory.decodeFile(mFile.getAbsolutePath(), options);
            // Each call names a new timestamped file under the external cache dir; compress writes
            // JPEG bytes into it whatever the extension.
            compress(bitmap, new File(getContext().getExternalCacheDir().getPath() + File.separator + PHOTO + "_" + System.currentTimeMillis() + EXTENSION));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void handlerPhoto(Uri uri) {
        try {
            // The album image is loaded at full size; only IOException is caught here.
            Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContext().getContentResolver(), uri);
            compress(bitmap, new File(getContext().getExternalCacheDir().getPath() + File.separator + PHOTO + "_" + System.currentTimeMillis() + EXTENSION));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void compress(Bitmap bitmap, File file) {

        // The add button's visibility is set from the current child count before the upload;
        // addPhoto sets it again once the photo is in.
        if (mViewUploadPic.getChildCount() >= 3) {
            mImageAdd.setVisibility(View.GONE);
        } else {
            mImageAdd.setVisibility(View.VISIBLE);
        }

        try {
            // The stream is closed in finally before the upload starts, so the uploaded file is
            // complete; JPEG quality 20 keeps it small, and a failed write skips the upload.
            FileOutputStream outputStream = new FileOutputStream(file);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 20, outputStream);
            } finally {
                outputStream.close();
            }
            // The photo is only added after the upload returns its url, through CompressCallback.
            KeyboardUtils.uploadImage("/feedbackSnapshoot", file, new CompressCallback(this, bitmap, file));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    final void addPhoto(Bitmap bitmap, File file, String imageUrl) {
        PhotoUploadBean uploadBean = new PhotoUploadBean();
        uploadBean.view = new ImageClearView(getContext(), 65);
        uploadBean.view.setImageView(bitmap);
        uploadBean.view.setPadding(0, 0, 0, DensityUtils.dpToPx(getContext(), 15));
        uploadBean.file = file;
        uploadBean.imageUrl = imageUrl;
        // Inserting at index 0 keeps any view added last, such as the add button, in last place.
        mViewUploadPic.addView(uploadBean.view, 0);
        // At four or more children the add button hides.
        if (mViewUploadPic.getChildCount() >= 4) {
            mImageAdd.setVisibility(View.GONE);
        } else {
            mImageAdd.setVisibility(View.VISIBLE);
        }
        photoUploadBeans.add(uploadBean);
        uploadBean.view.setOnClearPicListener(new ClearPicListener(this, uploadBean));
    }

    private void onSubmit() {
        // The float rating is truncated, so 2.5 stars counts as 2; zero means no star was set.
        int score = (int) mOrderRatingBar.getRating();
        if (score == 0) {
            showAlertToast("请对我们的服务进行评价");
            // Posting the scroll lets it run after the current UI work has finished.
            ThreadUtils.postOnUIThread(new SubmitFailCallback(this));
            return;
        }
        List<String> tags = new ArrayList<>();
        int childCount = mLowScoreWords.getChildCount();
        boolean hasSelected = false;
        // Only picked reasons carry a tag other than "0"; for four or five stars the group is
        // empty because RatingListener passes it no reasons.
        for (int i = 0; i < childCount; i++) {
            String tag = mLowScoreWords.getChildAt(i).getTag().toString();
            if (tag.equalsIgnoreCase("0")) {//标签为"0"表示未选中
                continue;
            }
            hasSelected = true;
            tags.add(tag);
        }

        if (score <= 3 && !hasSelected) {
            showAlertToast("请选择您不满意的原因");
            return;
        }

        StringBuilder sb = new StringBuilder();
        // Joins the picked reasons with "|", so A, B and C become "A|B|C"; no reasons gives an
        // empty string.
        for (int i = 0; i < tags.size(); i++) {
            if (i >= 1) {
                sb.append("|");
                sb.append(tags.get(i));
            } else {
                sb.append(tags.get(i));
            }
        }
        List<String> attachments = new ArrayList<>();
        // Urls follow photoUploadBeans, oldest photo first.
        for (int i = 0; i < photoUploadBeans.size(); i++) {
            attachments.add(photoUploadBeans.get(i).imageUrl);
        }
        OrderWareRateParams.OrderRateParams orderRateParams = new OrderWareRateParams.OrderRateParams();
        orderRateParams.orderId = orderId;
        orderRateParams.attachments = attachments;
        orderRateParams.content = mOrderCommentEdit.getText().toString().trim();
        orderRateParams.score = score;
        orderRateParams.normTags = sb.toString();

        // Covers every ware in the order, including rows hidden while the list is collapsed.
        orderRateParams.wareRateVOs = getWareRateVO();
        OrderWareRateParams params = new OrderWareRateParams();
        // The order rate is serialized to a JSON string and nested as one field inside the outer
        // request JSON.
        params.orderWareRate = orderRateParams.toJsonString();
        HttpManager.getInstance().post(ApiUrls.waresEvaluate.submitUrl, params.toJsonString(), BaseDto.class, new SubmitCallback(this));
    }

    private List<WareRateVO> getWareRateVO() {
        // Builds one entry per ware in item order: the shown row's current data, else the snapshot
        // at the same index, else a default of 5 stars with empty content and tags. Without loaded
        // info it returns an empty list.
        List<WareRateVO> wareRateVOs = new ArrayList<>();
        if (waresOrderEvaluteInfo == null || waresOrderEvaluteInfo.frontOrderVO == null
                || waresOrderEvaluteInfo.frontOrderVO.itemList == null) {
            return wareRateVOs;
        }
        for (int i = 0; i < waresOrderEvaluteInfo.frontOrderVO.itemList.size(); i++) {
            OrderWareListBean wareListBean = waresOrderEvaluteInfo.frontOrderVO.itemList.get(i);
            String sku = wareListBean.sku;
            WareEvaluateView evaluateView = skuToWareEvaluateView.get(sku);
            if (evaluateView != null) {
                wareRateVOs.add(evaluateView.getEvaluteData());
            } else if (mWareRateVOs != null && i < mWareRateVOs.size()) {
                wareRateVOs.add(mWareRateVOs.get(i));
            } else {
                WareRateVO rateVO = new WareRateVO();
                rateVO.sku = wareListBean.sku;
                rateVO.content = "";
                rateVO.score = 5;
                rateVO.tags = "";
                wareRateVOs.add(rateVO);
            }
        }
        return wareRateVOs;
    }

    /** Shows the words for the star score, and below 4 stars the tags to pick; 1 star offers the service. */
    static class RatingListener implements RatingBar.OnRatingBarChangeListener {
        private final WaresEvaluatePage page;

        RatingListener(WaresEvaluatePage page) {
            this.page = page;
        }

        @Override
        public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
            // Truncates the rating; a cleared bar gives 0 and leaves the label and reasons as they
            // were.
            int score = (int) rating;
            if (score < 1) {
                return;
            }
            page.mOrderScoreTV.setText(STRINGS[score - 1]);
            List<EvaluateParam> params = new ArrayList<>();
            // Reasons come from every delivery-service entry whose score equals the stars, so two
            // entries scored 2 are joined into one list for 2 stars.
            if (score <= 3 && page.waresOrderEvaluteInfo != null && page.waresOrderEvaluteInfo.deliveryService != null) {
                for (WareOrderNormVOList normVOList : page.waresOrderEvaluteInfo.deliveryService) {
                    if (normVOList.score == score && normVOList.normVOs != null) {
                        params.addAll(normVOList.normVOs);
                    }
                }
            }
            // The refresh runs for every score, so moving up to four or five stars empties the
            // reasons.
            page.refreshLowScoreView(params);
            page.mLowScoreTips.setVisibility(score <= 3 ? View.VISIBLE : View.GONE);
            // Only a change made by the user to one star opens the tip, not a rating set in code.
            if (score == 1 && fromUser) {
                page.showKefuTips();
            }
        }
    }

    /** The comment is read at submit; while typing the field stays in view. */
    static class CommentWatcher implements TextWatcher {
        private final WaresEvaluatePage page;

        CommentWatcher(WaresEvaluatePage page) {
            this.page = page;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Set to whether the comment field is non-empty after each edit.
            page.isShowOrderComment = s.length() > 0;
        }
    }

    /** Opens the online service; the tip is not shown again. */
    static class KefuListener implements View.OnClickListener {
        private final WaresEvaluatePage page;
        private final CommonDialog dialog;

        KefuListener(WaresEvaluatePage page, CommonDialog dialog) {
            this.page = page;
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            dialog.dismiss();
            // The flag is stored before the chat opens.
            SpUtil.putBoolean("TIP_EVALUTE_ONE_STAR_KEFU", true);
            OrderServiceNavigator.openChatService(page.getContext());
        }
    }

    /** Closes the tip; it is not shown again. */
    static class CancelListener implements View.OnClickListener {
        private final WaresEvaluatePage page;
        private final CommonDialog dialog;

        CancelListener(WaresEvaluatePage page, CommonDialog dialog) {
            this.page = page;
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            dialog.dismiss();
            SpUtil.putBoolean("TIP_EVALUTE_ONE_STAR_KEFU", true);
        }
    }

    /** Keeps the order's wares and shows them. */
    static class LoadCallback extends HttpCallback<WaresOrderEvaluteInfo> {
        private final WaresEvaluatePage page;

        LoadCallback(WaresEvaluatePage page) {
            this.page = page;
        }

        @Override
        public void onSuccess(WaresOrderEvaluteInfo data) {
            // The info is stored before updateWaresViews runs, because that method reads the
            // field.
            page.waresOrderEvaluteInfo = data;
            page.updateWaresViews();
        }

        @Override
        public void onFailure(int code, String msg) {
            // Only the error message is shown.
            page.showAlertToast(msg);
        }
    }

    /** Picks or drops a low-score reason: the tag holds its name while picked, "0" otherwise. */
    static class ReasonClickListener implements View.OnClickListener {
        private final WaresEvaluatePage page;
        private final TextView textView;

        ReasonClickListener(WaresEvaluatePage page, TextView textView) {
            this.page = page;
            this.textView = textView;
        }

        @Override
        public void onClick(View v) {
            // The tag is compared with equals, since getTag returns an Object.
            if ("0".equals(textView.getTag())) {
                // onSubmit sends this shown text as the reason tag.
                textView.setTag(textView.getText().toString());
                textView.setTextColor(page.getResources().getColor(R.color.color_red_ff5000));
                textView.setBackgroundResource(R.drawable.warelist_filter_tag_selected);
            } else {
                textView.setTag("0");
                textView.setTextColor(Color.parseColor("#888888"));
                textView.setBackgroundResource(R.drawable.warelist_filter_tag_normal);
            }
        }
    }

    /** Position 0 takes a photo into mFile (request 0), 1 picks one from the album (request 1). */
    static class PhotoPickListener implements ActionSheetDialog.OnItemClickListener {
        private final WaresEvaluatePage page;

        PhotoPickListener(WaresEvaluatePage page) {
            this.page = page;
        }

        @Override
        public void onItemClick(int position) {
            BaseActivity activity = (BaseActivity) page.getContext();
            if (position == 0) {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                try {
                    // mFile is set before the camera starts so onActivityResult can read it; if
                    // the file cannot be created, nothing is launched.
                    page.mFile = CommonUtils2.createTempImageFile(activity);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(page.mFile));
                    activity.startActivityForResult(intent, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (position == 1) {
                Intent intent = new Intent(Intent.ACTION_PICK);
                // Limits the album pick to images; the result returns under request 1 with the
                // image's Uri in its data.
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                activity.startActivityForResult(intent, 1);
            }
        }
    }

    /** Adds the uploaded photo with its url. */
    static class CompressCallback implements KeyboardUtils.UploadImageCallback {
        private final WaresEvaluatePage page;
        private final Bitmap bitmap;
        private final File file;

        CompressCallback(WaresEvaluatePage page, Bitmap bitmap, File file) {
            this.page = page;
            this.bitmap = bitmap;
            this.file = file;
        }

        @Override
        public void onUploadSuccess(String imagePath, String imageUrl) {
            page.addPhoto(bitmap, file, imageUrl);
        }

        @Override
        public void onUploadFailure(String errorCode, String errorMsg) {
            // No photo is added; the add button follows the same four-children rule as addPhoto.
            page.mImageAdd.setVisibility(page.mViewUploadPic.getChildCount() >= 4 ? View.GONE : View.VISIBLE);
            page.showAlertToast(errorMsg);
        }
    }

    /** Drops the photo; the add button shows again. */
    static class ClearPicListener implements ImageClearView.OnClearPicListener {
        private final WaresEvaluatePage page;
        private final PhotoUploadBean uploadBean;

        ClearPicListener(WaresEvaluatePage page, PhotoUploadBean uploadBean) {
            this.page = page;
            this.uploadBean = uploadBean;
        }

        @Override
        public void onClear() {
            // The button shows again unconditionally, since one photo fewer always leaves room.
            page.mViewUploadPic.removeView(uploadBean.view);
            page.photoUploadBeans.remove(uploadBean);
            page.mImageAdd.setVisibility(View.VISIBLE);
        }
    }

    /** Scrolls back to the rating that is still missing. */
    static class SubmitFailCallback implements Runnable {
        private final WaresEvaluatePage page;

        SubmitFailCallback(WaresEvaluatePage page) {
            this.page = page;
        }

        @Override
        public void run() {
            page.mScrollView.fullScroll(View.FOCUS_UP);
        }
    }

    /** The rating is sent: the page closes. */
    static class SubmitCallback extends HttpCallback<BaseDto> {
        private final WaresEvaluatePage page;

        SubmitCallback(WaresEvaluatePage page) {
            this.page = page;
        }

        @Override
        public void onSuccess(BaseDto data) {
            // On success the page closes with no further message.
            page.backward();
        }

        @Override
        public void onFailure(int code, String msg) {
            page.showAlertToast(msg);
        }
    }
}
